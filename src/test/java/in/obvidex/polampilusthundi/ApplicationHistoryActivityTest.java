/*
 * Checks the screen listing saved meeting records: its rows, the tap that reopens a record for
 * editing, and the logout and back confirmations. Records are written straight through DBAdapter
 * before the activity starts, and dialog answers are given by clicking a button on the latest
 * alert and then running the main looper.
 */
package in.obvidex.polampilusthundi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import in.obvidex.polampilusthundi.beans.ApplicationInfo;
import in.obvidex.polampilusthundi.database.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ApplicationHistoryActivityTest {

    private Context context;

    @Before
    public void logIn() {
        context = RuntimeEnvironment.getApplication();
        TestSupport.loggedIn(context, "501");
    }

    private ApplicationHistoryActivity open() {
        return Robolectric.buildActivity(ApplicationHistoryActivity.class).setup().get();
    }

    private void saveRecord(String id, String villageId) throws Exception {
        // The date takes the id from its fourth character on: 1001 gives 2026-12-1 and 1002 gives
        // 2026-12-2.
        new DBAdapter(context).InsertApplicationdata(id, "2026-12-" + id.substring(3), villageId, "4", "2", "1",
                "0", "1", "Revenue", "seeds", "ok", "/p/" + id + ".jpg", "", "");
    }

    private void answer(String button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton("YES".equals(button) ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs whatever the click posted to the main thread, so its effects are in place before
        // the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsTheSavedRecordsAndATapOpensOneForEditing() throws Exception {
        saveRecord("1001", "50101");
        saveRecord("1002", "50102");
        ApplicationHistoryActivity activity = open();

        ListView list = activity.findViewById(R.id.applicationhistory_lv);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is record 1002, since the list follows unique_id order; its village 50102
        // shows as Chinnapadu.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2026-12-2", ((TextView) row.findViewById(R.id.date_tv)).getText().toString());
        assertEquals("Chinnapadu", ((TextView) row.findViewById(R.id.village_tv)).getText().toString());

        shadowOf(list).performItemClick(1);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddApplicationActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1002", edit.getStringExtra("Uniqueid"));
        // The whole record travels as the serializable bean extra alongside its id.
        assertEquals("1002", ((ApplicationInfo) edit.getSerializableExtra("bean")).getUnigueId());
    }

    @Test
    public void logoutIsRefusedWhileRecordsAreUnsynced() throws Exception {
        saveRecord("1001", "50101");
        ApplicationHistoryActivity activity = open();
        activity.findViewById(R.id.logout).performClick();
        assertEquals("Please sync your data before logout.", TestSupport.alertMessage());
        // With one unsynced record, logout shows only a message and the login flag stays set.
        assertTrue(TestSupport.loginData(context).getBoolean("loginstatus", false));
    }

    @Test
    public void logoutAfterYesClearsTheLoginAndReturnsToLogin() {
        ApplicationHistoryActivity activity = open();
        activity.findViewById(R.id.logout).performClick();
        // NO leaves the login in place, so the same button can be pressed again.
        answer("NO");
        assertTrue(TestSupport.loginData(context).getBoolean("loginstatus", false));

        activity.findViewById(R.id.logout).performClick();
        answer("YES");
        // YES empties the login preferences entirely, not just the flag, then finishes and opens
        // LoginActivity.
        assertTrue(TestSupport.loginData(context).getAll().isEmpty());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeavingTheApp() {
        ApplicationHistoryActivity activity = open();
        activity.onBackPressed();
        answer("NO");
        assertFalse(activity.isFinishing());
        // After NO the activity stays open, and a second press asks the same exit question.
        activity.onBackPressed();
        assertEquals("Do you wish to exit the app?", TestSupport.alertMessage());
        answer("YES");
        assertTrue(activity.isFinishing());
    }
}
