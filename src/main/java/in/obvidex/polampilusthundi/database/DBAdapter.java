/*
 * Owns the app's SQLite database and every read and write to it. Constructing it opens or creates
 * the database through the inner helper and, while the villages table is empty, fills it from a
 * bundled asset in one transaction. Meeting records live in applications keyed by unique_id;
 * farmers rows point back to a record through the same unique_id, and the record list joins
 * villages in to supply the village name. All methods share the one writable handle held in db.
 */
package in.obvidex.polampilusthundi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.obvidex.polampilusthundi.beans.ApplicationInfo;
import in.obvidex.polampilusthundi.beans.FarmerInfo;
import in.obvidex.polampilusthundi.beans.Info;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The app's own SQLite store: the village master data (loaded from the asset villages.txt), the
 * meeting records not yet synced and the farmers met at each of them.
 */
public class DBAdapter {

    private static final String DATABASE_NAME = "polampilusthundi.db";
    private static final int DATABASE_VERSION = 1;
    private static final String VILLAGES_ASSET = "villages.txt";

    private final Context context;
    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public DBAdapter(Context context) throws IOException {
        this.context = context;
        helper = new DatabaseHelper(context);
        db = helper.getWritableDatabase();
        // Loads only while the table has no rows, so the asset is read once rather than on every
        // construction. A load that fails midway rolls back, which leaves the table empty, so the
        // next construction tries again.
        if (DatabaseUtils.queryNumEntries(db, "villages") == 0) {
            loadVillages();
        }
    }

    public DBAdapter open() throws SQLException {
        db = helper.getWritableDatabase();
        return this;
    }

    private void loadVillages() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(VILLAGES_ASSET), "UTF-8"));
        // One transaction for the whole file: every row is kept on success, and none if reading
        // throws.
        db.beginTransaction();
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                // split drops trailing empty strings, so a line such as a,b, yields two parts and
                // is skipped. A fourth or later field is ignored, and a name containing a comma
                // keeps only its first piece.
                String[] parts = line.split(",");
                // Lines starting with # and lines with fewer than three fields, blank ones
                // included, are skipped rather than failing the load.
                if (line.startsWith("#") || parts.length < 3) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("mandal_id", parts[0].trim());
                values.put("village_id", parts[1].trim());
                values.put("village_name", parts[2].trim());
                // insert returns -1 instead of throwing when a village_id repeats, so a duplicate
                // line leaves the first line's row in place.
                db.insert("villages", null, values);
            }
            // Reached only when the whole file was read; without this call endTransaction would
            // roll every insert back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            reader.close();
        }
    }

    /**
     * Returns the villages of one mandal sorted by name; an unknown mandal gives an empty list.
     * The mandal value is bound as a query argument.
     */
    public ArrayList<Info> getVillagesList(String mandal) {
        ArrayList<Info> list = new ArrayList<Info>();
        Cursor c = db.rawQuery("SELECT village_id, village_name FROM villages WHERE mandal_id = ? ORDER BY village_name",
                new String[]{mandal});
        while (c.moveToNext()) {
            Info info = new Info();
            info.setId(c.getString(0));
            info.setName(c.getString(1));
            list.add(info);
        }
        c.close();
        return list;
    }

    /**
     * unique_id is the primary key, so inserting an id that already exists is rejected: insert
     * returns -1 and the stored row is untouched. Edits therefore go through
     * UpdateApplicationDate.
     */
    public void InsertApplicationdata(String uniqueId, String date, String villageId, String male, String female,
                                      String villagesCovered, String minister, String mla, String departments,
                                      String actions, String remarks, String photo1, String photo2, String photo3) {
        ContentValues values = applicationValues(villageId, date, male, female, villagesCovered, minister, mla,
                departments, actions, remarks);
        values.put("unique_id", uniqueId);
        values.put("photo1", photo1);
        values.put("photo2", photo2);
        values.put("photo3", photo3);
        db.insert("applications", null, values);
    }

    /**
     * Rewrites the form fields of the row with this id. Photo columns are not in the values, so
     * stored photos stay as they were, and an id with no row updates nothing without error. Unlike
     * the insert, villageId comes before date in the arguments.
     */
    public void UpdateApplicationDate(String uniqueId, String villageId, String date, String male, String female,
                                      String villagesCovered, String minister, String mla, String departments,
                                      String actions, String remarks) {
        ContentValues values = applicationValues(villageId, date, male, female, villagesCovered, minister, mla,
                departments, actions, remarks);
        db.update("applications", values, "unique_id = ?", new String[]{uniqueId});
    }

    private ContentValues applicationValues(String villageId, String date, String male, String female,
                                            String villagesCovered, String minister, String mla,
                                            String departments, String actions, String remarks) {
        ContentValues values = new ContentValues();
        values.put("village_id", villageId);
        values.put("date", date);
        values.put("male", male);
        values.put("female", female);
        values.put("villages_covered", villagesCovered);
        values.put("minister", minister);
        values.put("mla", mla);
        values.put("departments", departments);
        values.put("actions", actions);
        values.put("remarks", remarks);
        return values;
    }

    /**
     * Reads every record with its village name joined in. The LEFT JOIN keeps a record whose
     * village_id has no villages row, and its village name is then null.
     */
    public ArrayList<ApplicationInfo> GetApplicationList() {
        ArrayList<ApplicationInfo> list = new ArrayList<ApplicationInfo>();
        // unique_id is TEXT, so the order is character by character: 1002 follows 1001, but 999
        // would follow 1002.
        Cursor c = db.rawQuery("SELECT a.unique_id, a.date, a.village_id, v.village_name, a.male, a.female, "
                + "a.villages_covered, a.minister, a.mla, a.departments, a.actions, a.remarks, a.photo1, a.photo2, "
                + "a.photo3 FROM applications a LEFT JOIN villages v ON v.village_id = a.village_id "
                + "ORDER BY a.unique_id", null);
        while (c.moveToNext()) {
            ApplicationInfo info = new ApplicationInfo();
            info.setUnigueId(c.getString(0));
            info.setDate(c.getString(1));
            info.setVillage_Id(c.getString(2));
            info.setVillage_Name(c.getString(3));
            info.setMale(c.getString(4));
            info.setFemale(c.getString(5));
            info.setVillages_Covered(c.getString(6));
            info.setMinister(c.getString(7));
            info.setMla(c.getString(8));
            info.setDepartments(c.getString(9));
            info.setActions(c.getString(10));
            // The form has no issues field of its own: the issues sent to the server are the actions text.
            info.setIssues(c.getString(10));
            info.setRemarks(c.getString(11));
            // Columns 12 to 14 are photo1 to photo3. Null and empty ones are skipped, so a record
            // saved with a.jpg, b.jpg and an empty third gets a two-item list.
            for (int i = 12; i <= 14; i++) {
                String photo = c.getString(i);
                if (photo != null && photo.length() > 0) {
                    info.getPhotos().add(photo);
                }
            }
            list.add(info);
        }
        c.close();
        return list;
    }

    /**
     * Only the applications table is touched.
     */
    public void deleteaplication(String uniqueId) {
        db.delete("applications", "unique_id = ?", new String[]{uniqueId});
    }

    public void InsertFarmersdata(String uniqueId, String farmerName, String aadharNo, String issues,
                                  String mobileNo, String planToAddressDate) {
        ContentValues values = new ContentValues();
        values.put("unique_id", uniqueId);
        values.put("farmer_name", farmerName);
        values.put("aadhar_no", aadharNo);
        values.put("issues", issues);
        values.put("mobile_no", mobileNo);
        values.put("plan_date", planToAddressDate);
        db.insert("farmers", null, values);
    }

    /**
     * Returns the farmers of one record in the order they were added; farmers of other records are
     * excluded by the unique_id filter.
     */
    public ArrayList<FarmerInfo> GetTotalFarmersList(String uniqueId) {
        ArrayList<FarmerInfo> list = new ArrayList<FarmerInfo>();
        Cursor c = db.rawQuery("SELECT farmer_id, farmer_name, aadhar_no, issues, mobile_no, plan_date FROM farmers "
                + "WHERE unique_id = ? ORDER BY farmer_id", new String[]{uniqueId});
        while (c.moveToNext()) {
            FarmerInfo info = new FarmerInfo();
            info.setFarmerid(c.getString(0));
            info.setFarmerName(c.getString(1));
            info.setAadharNo(c.getString(2));
            info.setIssues_pointed_ByFarmer(c.getString(3));
            info.setMom_mobileNumber(c.getString(4));
            info.setMom_PlanToAddress_Date(c.getString(5));
            list.add(info);
        }
        c.close();
        return list;
    }

    public void deletefarmer(String farmerId) {
        db.delete("farmers", "farmer_id = ?", new String[]{farmerId});
    }

    /**
     * Runs onCreate only when the database file does not exist yet, so the table definitions below
     * apply to new installs.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every column except farmer_id is TEXT, so counts and dates are stored and compared
            // as strings.
            db.execSQL("CREATE TABLE villages (village_id TEXT PRIMARY KEY, village_name TEXT, mandal_id TEXT)");
            db.execSQL("CREATE TABLE applications (unique_id TEXT PRIMARY KEY, date TEXT, village_id TEXT, "
                    + "male TEXT, female TEXT, villages_covered TEXT, minister TEXT, mla TEXT, departments TEXT, "
                    + "actions TEXT, remarks TEXT, photo1 TEXT, photo2 TEXT, photo3 TEXT)");
            // AUTOINCREMENT never reuses ids after deletes, so farmer_id order is insertion order.
            db.execSQL("CREATE TABLE farmers (farmer_id INTEGER PRIMARY KEY AUTOINCREMENT, unique_id TEXT, "
                    + "farmer_name TEXT, aadhar_no TEXT, issues TEXT, mobile_no TEXT, plan_date TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
