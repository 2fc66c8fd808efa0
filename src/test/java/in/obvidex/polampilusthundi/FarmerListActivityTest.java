/*
 * Follows a meeting from its form to its farmer list and on to the farmer form, then checks the
 * farmer form's refusals. The first test stores record 1001 with a farmer of its own, so an empty
 * list for the new record shows that the list is filtered by record id.
 */
package in.obvidex.polampilusthundi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import in.obvidex.polampilusthundi.beans.ApplicationInfo;
import in.obvidex.polampilusthundi.database.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FarmerListActivityTest {

    private Context context;
    private DBAdapter db;

    @Before
    public void logIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestSupport.loggedIn(context, "501");
        Robolectric.buildContentProvider(TestSupport.Gallery.class).create(TestSupport.Gallery.AUTHORITY);
        db = new DBAdapter(context);
    }

    /**
     * Fills every farmer field except the plan date, which each test picks itself.
     */
    private AddFarmerActivity farmerForm(Intent intent) {
        AddFarmerActivity form = Robolectric.buildActivity(AddFarmerActivity.class, intent).setup().get();
        TestSupport.type(form, R.id.farmer_et, "Ravi");
        TestSupport.type(form, R.id.aadhar_et, "123412341234");
        TestSupport.type(form, R.id.issuesbyfarmer_et, "Pests on cotton");
        TestSupport.type(form, R.id.mobileno_et, "9876543210");
        return form;
    }

    @Test
    public void farmersAreAddedToTheNewRecordAndListed() {
        db.InsertApplicationdata("1001", "2026-11-2", "50101", "4", "2", "1", "0", "1", "Revenue", "a", "r",
                "/p/a.jpg", "", "");
        db.InsertFarmersdata("1001", "Other meeting's farmer", "1", "i", "2", "2026-11-9");

        AddApplicationActivity meeting = AddApplicationActivityTest.fillNewForm();
        // Add farmers saves the meeting first and closes the form, handing the new record's id and
        // date to the farmer list.
        meeting.findViewById(R.id.addfarmers_bt).performClick();
        assertTrue(meeting.isFinishing());
        // Index 1 is the new record: the list follows unique_id order, and the new id sorts after
        // 1001.
        ApplicationInfo saved = db.GetApplicationList().get(1);
        Intent toList = shadowOf(meeting).getNextStartedActivity();
        assertEquals(FarmerListActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals(saved.getUnigueId(), toList.getStringExtra("unique_Id"));
        assertEquals("2026-11-5", toList.getStringExtra("app_date"));

        FarmerListActivity list = Robolectric.buildActivity(FarmerListActivity.class, toList).setup().get();
        ListView farmers = list.findViewById(R.id.farmers_lv);
        assertEquals(0, farmers.getAdapter().getCount());
        list.findViewById(R.id.addfarmer_bt).performClick();
        Intent toForm = shadowOf(list).getNextStartedActivity();
        assertEquals(AddFarmerActivity.class.getName(), toForm.getComponent().getClassName());
        assertEquals(saved.getUnigueId(), toForm.getStringExtra("unique_Id"));

        AddFarmerActivity form = farmerForm(toForm);
        // A plan date equal to the meeting date, 2026-11-5, is accepted.
        TestSupport.pickDate(form, R.id.addressdate_et, 2026, 10, 5);
        form.findViewById(R.id.save_bt).performClick();
        assertTrue(form.isFinishing());
        // Delivers the form's return by hand; the list ignores the result code and rereads the
        // farmers.
        shadowOf(list).receiveResult(toForm, 0, toForm);

        // getAdapter now returns the new adapter that SetAdapter installed after the result.
        farmers = list.findViewById(R.id.farmers_lv);
        assertEquals(1, farmers.getAdapter().getCount());
        assertEquals("Ravi", farmers.getAdapter().getItem(0));
        assertEquals("2026-11-5", db.GetTotalFarmersList(saved.getUnigueId()).get(0).getMom_PlanToAddress_Date());
    }

    @Test
    public void farmerFormRefusesAnEarlyPlanDateAndEmptyFields() {
        Intent intent = new Intent(context, AddFarmerActivity.class).putExtra("unique_Id", "1001")
                .putExtra("app_date", "2026-11-5");
        AddFarmerActivity form = farmerForm(intent);
        // One day before the meeting date is refused: the field is cleared and a toast explains
        // why.
        TestSupport.pickDate(form, R.id.addressdate_et, 2026, 10, 4);
        assertEquals("please select the date after meeting date", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) form.findViewById(R.id.addressdate_et)).getText().toString());

        form.findViewById(R.id.save_bt).performClick();
        assertEquals("Please Fill the total Application Form!", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // With the date refused, saving only shows the toast and writes no farmer row.
        assertTrue(db.GetTotalFarmersList("1001").isEmpty());
    }
}
