/*
 * Drives the meeting form under Robolectric against the real database. A new form is filled as a
 * user would fill it, then saved and read back through DBAdapter; incomplete forms and future
 * dates are checked for refusal; and an existing record opened with its bean is checked for
 * prefilled fields and an in-place update. Each test logs in for mandal 501 and registers a fake
 * gallery provider, so picking a photo yields a known path.
 */
package in.obvidex.polampilusthundi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import in.obvidex.polampilusthundi.beans.ApplicationInfo;
import in.obvidex.polampilusthundi.database.DBAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddApplicationActivityTest {

    private Context context;
    private DBAdapter db;

    @Before
    public void logIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestSupport.loggedIn(context, "501");
        Robolectric.buildContentProvider(TestSupport.Gallery.class).create(TestSupport.Gallery.AUTHORITY);
        // Constructing DBAdapter here also loads the villages, so the form's chooser has entries
        // before the activity starts.
        db = new DBAdapter(context);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fills a new form as an officer does: picker, chooser, fields, boxes and one gallery photo. */
    static AddApplicationActivity fillNewForm() {
        AddApplicationActivity activity = Robolectric.buildActivity(AddApplicationActivity.class).setup().get();
        // The picker's months are zero-based: 2026, 10, 5 is saved as 2026-11-5, with no zero
        // padding.
        TestSupport.pickDate(activity, R.id.date_et, 2026, 10, 5);
        activity.findViewById(R.id.village_sp).performClick();
        // The chooser lists mandal 501's villages, and the save test expects its second entry to
        // be Kothapalle.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, chooser.getListView().getCount());
        shadowOf(chooser.getListView()).performItemClick(1);
        TestSupport.type(activity, R.id.male_et, "12");
        TestSupport.type(activity, R.id.female_et, "7");
        TestSupport.type(activity, R.id.villages_covered_et, "2");
        TestSupport.type(activity, R.id.minister_et, "1");
        TestSupport.type(activity, R.id.mla_et, "0");
        // Ticks Revenue, KVKScientists and then the others box, whose text Fisheries is typed
        // next; the saved departments keep that order.
        activity.findViewById(R.id.checkBox8).performClick();
        activity.findViewById(R.id.checkBox).performClick();
        activity.findViewById(R.id.checkBox9).performClick();
        TestSupport.type(activity, R.id.departments_et, "Fisheries");
        TestSupport.type(activity, R.id.actions_et, "Seeds supplied");
        TestSupport.type(activity, R.id.remarks_et, "Good turnout");
        activity.findViewById(R.id.photos_et1).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The fake gallery answers the pick with a content URI, which the record later holds as
        // the path /sdcard/DCIM/meeting1.jpg.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(TestSupport.Gallery.picture("meeting1.jpg")));
        // The second photo slot is enabled only once the first one holds a photo.
        assertTrue(activity.findViewById(R.id.photos_et2).isEnabled());
        return activity;
    }

    @Test
    public void newRecordIsSavedWithEveryField() {
        AddApplicationActivity activity = fillNewForm();
        activity.findViewById(R.id.update_bt).performClick();

        // The form closes only after a successful save, so isFinishing shows the save went
        // through.
        assertTrue(activity.isFinishing());
        ArrayList<ApplicationInfo> saved = db.GetApplicationList();
        assertEquals(1, saved.size());
        ApplicationInfo record = saved.get(0);
        assertEquals("2026-11-5", record.getDate());
        assertEquals("Kothapalle", record.getVillage_Name());
        assertEquals("12", record.getMale());
        assertEquals("7", record.getFemale());
        assertEquals("Revenue,KVKScientists,Fisheries", record.getDepartments());
        assertEquals("Seeds supplied", record.getActions());
        assertEquals(Arrays.asList("/sdcard/DCIM/meeting1.jpg"), record.getPhotos());
    }

    @Test
    public void incompleteFormsAndFutureDatesAreRefused() {
        AddApplicationActivity activity = fillNewForm();
        // Clearing any single required field, here remarks, is enough to get the refusal toast.
        TestSupport.type(activity, R.id.remarks_et, "");
        activity.findViewById(R.id.update_bt).performClick();
        assertEquals("Please Fill the total Application Form!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // "others" unticked: its text no longer counts, and with no box ticked the form is refused.
        TestSupport.type(activity, R.id.remarks_et, "Good turnout");
        // Unticking all three boxes leaves no department chosen, and the save is refused even
        // though every text field is filled.
        activity.findViewById(R.id.checkBox8).performClick();
        activity.findViewById(R.id.checkBox).performClick();
        activity.findViewById(R.id.checkBox9).performClick();
        activity.findViewById(R.id.update_bt).performClick();
        assertFalse(activity.isFinishing());
        assertTrue(db.GetApplicationList().isEmpty());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        TestSupport.pickDate(activity, R.id.date_et, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
                tomorrow.get(Calendar.DAY_OF_MONTH));
        // A future date is not kept: the field is emptied and the toast asks for today or earlier.
        assertEquals("", text(activity, R.id.date_et));
        assertEquals("Please select less than Today's Date or select Today's Date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedRecordComesBackFilledInAndIsUpdatedInPlace() {
        // The third photo is empty, so the record holds two photos; the departments mix two boxes
        // with the free text Fisheries.
        db.InsertApplicationdata("1001", "2026-11-3", "50103", "4", "2", "1", "0", "1",
                "Revenue,Fisheries,Sugarcane", "Seeds", "Fine", "/p/a.jpg", "/p/b.jpg", "");
        ApplicationInfo bean = db.GetApplicationList().get(0);
        // With both Uniqueid and bean the form opens on the existing row; the save below confirms
        // it stays one row with the same id.
        Intent edit = new Intent(context, AddApplicationActivity.class).putExtra("Uniqueid", "1001").putExtra("bean", bean);
        AddApplicationActivity activity = Robolectric.buildActivity(AddApplicationActivity.class, edit).setup().get();

        assertEquals("2026-11-3", text(activity, R.id.date_et));
        assertEquals("Kothapalle", text(activity, R.id.village_sp));
        assertEquals("4", text(activity, R.id.male_et));
        assertEquals("Seeds", text(activity, R.id.actions_et));
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBox8)).isChecked());
        // Revenue and Sugarcane tick their boxes, KVKScientists is absent so its box stays clear,
        // and the unlisted name Fisheries ticks others and fills its text.
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBox7)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.checkBox)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBox9)).isChecked());
        assertEquals("Fisheries", text(activity, R.id.departments_et));
        // Each stored photo path is shown in its own slot, in stored order.
        assertEquals("/p/b.jpg", text(activity, R.id.photos_et2));

        TestSupport.type(activity, R.id.male_et, "9");
        activity.findViewById(R.id.checkBox5).performClick();
        activity.findViewById(R.id.update_bt).performClick();
        assertTrue(activity.isFinishing());
        ArrayList<ApplicationInfo> saved = db.GetApplicationList();
        assertEquals(1, saved.size());
        assertEquals("1001", saved.get(0).getUnigueId());
        assertEquals("9", saved.get(0).getMale());
        // Agriculture is added after the ticked boxes and before the free text, and the photos
        // survive because updates never write the photo columns.
        assertEquals("Revenue,Sugarcane,Agriculture,Fisheries", saved.get(0).getDepartments());
        assertEquals(Arrays.asList("/p/a.jpg", "/p/b.jpg"), saved.get(0).getPhotos());
    }
}
