/*
 * Exercises the upload started from ApplicationHistoryActivity. Meeting records and farmers are
 * written straight into DBAdapter, the upload view is clicked, and the results are read back from
 * the server's meetings and uploads maps and from the database. Each test logs in as mandal 501
 * and starts its own server, so MomIDs begin at 1 in the order the records are sent. One test
 * checks that the details, the farmers and every photo's bytes arrive and that everything local is
 * then cleared. The other checks the two refusals that leave the store untouched.
 */
package in.obvidex.polampilusthundi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import com.google.gson.JsonObject;

import in.obvidex.polampilusthundi.database.DBAdapter;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private StandInServer server;
    private Context context;
    private DBAdapter db;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
        TestSupport.loggedIn(context, "501");
        // The adapter is built after the login data, on the same Robolectric application that the
        // activities run in.
        db = new DBAdapter(context);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Fills each byte with i * 31 plus the name's length, wrapping past 127, so files with
     * different names hold different content. For a.jpg (length 5), byte 1 is 36 and byte 10 is
     * 315, stored as 59.
     */
    private File photo(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31 + name.length());
        }
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private void saveRecord(String id, String photo1, String photo2) {
        // The id's tail after its first three characters sets both the day of the date and the
        // village id. For 1001 the tail is 1, so the village is 50101, which the test later
        // expects as mom_village_ID.
        db.InsertApplicationdata(id, "2026-11-" + id.substring(3), "5010" + id.substring(3), "4", "2", "1", "0", "1",
                "Revenue", "Seeds " + id, "ok", photo1, photo2, "");
    }

    private ApplicationHistoryActivity syncFromTheList() {
        ApplicationHistoryActivity activity = Robolectric.buildActivity(ApplicationHistoryActivity.class).setup().get();
        // The click only starts the sync. Callers that expect a server answer must still pump the
        // looper through TestSupport.waitFor.
        activity.findViewById(R.id.upload_tv).performClick();
        return activity;
    }

    @Test
    public void recordsWithFarmersAndPhotosAreSentThenCleared() throws Exception {
        File a = photo("a.jpg", 3000);
        File b = photo("b.png", 1200);
        File c = photo("c.jpg", 5);
        saveRecord("1001", a.getPath(), b.getPath());
        // Record 1002 has one photo and an empty second path. The upload checks below expect only
        // c.jpg to be sent for it.
        saveRecord("1002", c.getPath(), "");
        db.InsertFarmersdata("1001", "Ravi", "123412341234", "pests", "9876543210", "2026-11-9");
        db.InsertFarmersdata("1002", "Sita", "432143214321", "rain", "9876500000", "2026-11-10");

        ApplicationHistoryActivity activity = syncFromTheList();
        // The test relies on the success alert appearing only after the meetings and every photo
        // upload have been answered.
        TestSupport.waitFor(() -> TestSupport.alertMessage().equals("Details Updated To server Sucessfully."));

        // The server numbers stored meetings from 1, so record 1001 is expected as MomID 1 and
        // record 1002 as MomID 2.
        assertEquals(2, server.meetings.size());
        JsonObject first = server.meetings.get("1");
        JsonObject details = first.getAsJsonObject("meatingDetails");
        assertEquals("50101", details.get("mom_village_ID").getAsString());
        assertEquals("501", details.get("mom_Mandal_Id").getAsString());
        assertEquals("Seeds 1001", details.get("mom_Issues_Actiones").getAsString());
        assertEquals("Ravi", first.getAsJsonArray("Farmers").get(0).getAsJsonObject().getAsJsonObject("details")
                .get("farmerName").getAsString());
        assertEquals("Sita", server.meetings.get("2").getAsJsonArray("Farmers").get(0).getAsJsonObject()
                .getAsJsonObject("details").get("farmerName").getAsString());
        // Upload keys are MomID, a slash and the file name, so a.jpg and b.png sit under meeting 1
        // and c.jpg under meeting 2.
        assertArrayEquals(Files.readAllBytes(a.toPath()), server.uploads.get("1/a.jpg"));
        assertArrayEquals(Files.readAllBytes(b.toPath()), server.uploads.get("1/b.png"));
        assertArrayEquals(Files.readAllBytes(c.toPath()), server.uploads.get("2/c.jpg"));

        // After success both tables are empty for both records, and the list on screen shows no
        // rows either.
        assertTrue(db.GetApplicationList().isEmpty());
        assertTrue(db.GetTotalFarmersList("1001").isEmpty());
        assertTrue(db.GetTotalFarmersList("1002").isEmpty());
        assertEquals(0, ((ListView) activity.findViewById(R.id.applicationhistory_lv)).getAdapter().getCount());
    }

    @Test
    public void nothingIsSentWithoutRecordsOrFarmers() throws Exception {
        // With an empty store the alert is read at once, without waiting on the looper.
        syncFromTheList();
        assertEquals("No data to sync.", TestSupport.alertMessage());

        saveRecord("1001", photo("a.jpg", 10).getPath(), "");
        syncFromTheList();
        // Unlike the empty-store case, the test waits here before the no-farmer alert is there.
        // Afterwards the server has kept nothing and the record is still in the store.
        TestSupport.waitFor(() -> TestSupport.alertMessage().startsWith("No Farmer Records"));
        assertEquals("No Farmer Records, Please Add at least one Farmer Details", TestSupport.alertMessage());
        assertTrue(server.meetings.isEmpty());
        assertEquals(1, db.GetApplicationList().size());
    }
}
