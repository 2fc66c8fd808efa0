/*
 * Checks DBAdapter's rules against a Robolectric database in one test. It covers village lookup by
 * mandal, how a record keeps its non-empty photo paths through an update, and how farmers stay
 * tied to their record across deletes.
 */
package in.obvidex.polampilusthundi.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.obvidex.polampilusthundi.beans.ApplicationInfo;
import in.obvidex.polampilusthundi.beans.FarmerInfo;
import in.obvidex.polampilusthundi.beans.Info;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

    @Test
    public void recordsVillagesAndFarmersFollowTheStoreRules() throws Exception {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());

        // Villages of the given Mandal only, from the asset.
        ArrayList<Info> villages = db.getVillagesList("502");
        // Mandal 502 has exactly three villages, and each village id starts with the mandal code.
        // An unknown mandal gives an empty list, not null.
        assertEquals(3, villages.size());
        for (Info village : villages) {
            assertTrue(village.getId().startsWith("502"));
        }
        assertTrue(db.getVillagesList("999").isEmpty());

        // Only the non-empty photo paths, in order; an update leaves the photos as they are.
        db.InsertApplicationdata("1", "2026-12-1", "50201", "4", "2", "1", "0", "1", "Revenue", "seeds", "ok",
                "/p/a.jpg", "", "/p/c.jpg");
        // The test takes get(0) below to be record 1, so it relies on GetApplicationList returning
        // records in insertion order.
        db.InsertApplicationdata("2", "2026-12-2", "50202", "1", "1", "1", "0", "0", "Sugarcane", "water", "fine",
                "/p/d.jpg", "", "");
        // The update passes no photos and moves the village from 50201 to 50203, so the village
        // name read back belongs to 50203.
        db.UpdateApplicationDate("1", "50203", "2026-12-3", "5", "2", "1", "0", "1", "Marketing", "loans", "done");
        ApplicationInfo first = db.GetApplicationList().get(0);
        // Three paths with an empty middle one give a two-element list: a.jpg, then c.jpg.
        assertEquals(Arrays.asList("/p/a.jpg", "/p/c.jpg"), first.getPhotos());
        assertEquals("Venkatapuram", first.getVillage_Name());
        assertEquals("5", first.getMale());
        assertEquals("loans", first.getIssues());

        // Farmers belong to their record; deleting the record and its farmers leaves the other's.
        db.InsertFarmersdata("1", "Ravi", "123412341234", "pests", "9876543210", "2026-12-20");
        db.InsertFarmersdata("2", "Sita", "432143214321", "rain", "9876500000", "2026-12-21");
        ArrayList<FarmerInfo> farmers = db.GetTotalFarmersList("1");
        assertEquals(1, farmers.size());
        assertEquals("Ravi", farmers.get(0).getFarmerName());
        // deleteaplication removes the record only. The farmer is removed by its own id taken from
        // the list, so both calls are needed to clear record 1.
        db.deleteaplication("1");
        db.deletefarmer(farmers.get(0).getFarmerid());
        assertEquals(1, db.GetApplicationList().size());
        assertTrue(db.GetTotalFarmersList("1").isEmpty());
        // Record 2 and its farmer are untouched by record 1's deletes.
        assertEquals("Sita", db.GetTotalFarmersList("2").get(0).getFarmerName());
    }
}
