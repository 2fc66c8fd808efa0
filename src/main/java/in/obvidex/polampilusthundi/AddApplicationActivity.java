/*
 * Collects one application record through a form: village, date, male and female counts, villages
 * covered, minister, MLA, departments, actions, remarks and up to three photo paths. Launched with
 * extras, it fills the form from the passed ApplicationInfo and locks the date, and a save goes to
 * UpdateApplicationDate; without them, InsertData inserts a new row keyed by the current time in
 * milliseconds. Department checkboxes keep mCheckedDepartMentList in step through onClick,
 * getDepartmentString joins that list with the "others" text into one comma-separated string, and
 * setDepartments splits such a string back onto the form. The village comes from a database list
 * filtered by the stored "Mandal" preference, and the date comes from a DatePickerDialog through
 * onDateSet.
 */
package in.obvidex.polampilusthundi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import in.obvidex.polampilusthundi.beans.ApplicationInfo;
import in.obvidex.polampilusthundi.beans.Info;
import in.obvidex.polampilusthundi.database.DBAdapter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class AddApplicationActivity extends Activity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {
    /**
     * Request codes for the image picker; onActivityResult uses them to decide which of the three
     * photo fields receives the chosen path.
     */
    private static final int RESULT_PIC_IMAGE_ONE = 161;
    private static final int RESULT_PIC_IMAGE_TWO = 162;
    private static final int RESULT_PIC_IMAGE_THREE = 163;
    EditText Actions_et, Remarks_et, Departments_et, Villages_Covered_et, Minister_et, Mla_et;
    EditText Male_et, Female_et, Date_et;
    TextView Photos_et1, Photos_et2, Photos_et3, Village_sp;
    CheckBox KVKScientists, Sericulture, Horticulture, PanhayatRaj, Revenue, Marketing, AnimalHusbandry,
            Agriculture, Sugarcane, others;
    String text = "";
    SharedPreferences sharedpreferences;
    /**
     * onDateSet writes the picked date into Date_et only while this is false; the date field's
     * click handler resets it to false before opening the picker.
     */
    boolean datetype = false;
    private DBAdapter db = null;
    /**
     * Department names in the order they were checked, filled by setDepartments and by the
     * checkbox clicks; getDepartmentString joins them in this order.
     */
    private ArrayList<String> mCheckedDepartMentList = new ArrayList<>();
    private AlertDialog labSelectionAlert = null, villageSelectionAlert = null;
    /**
     * Entry i is the stored name for the checkbox at index i of mCheckBoxList, and these exact
     * strings are what setDepartments matches against when reading a saved record.
     */
    private String[] mDepartmentsList = {"KVKScientists", "Sericulture", "Horticulture", "PanhayatRaj", "Revenue",
            "Marketing", "AnimalHusbandry", "Agriculture", "Sugarcane"};
    private ArrayList<CheckBox> mCheckBoxList = new ArrayList<>();
    /**
     * Replaced on each SelectVillage call; the index of the tapped dialog item is used directly as
     * an index into this list.
     */
    ArrayList<Info> Villagelist = new ArrayList<>();
    /**
     * Holds the day after the chosen date; set in onDateSet and read by ShowCaleader(false) as the
     * opening and minimum date.
     */
    Calendar sampledatecal;
    /**
     * An empty unique_Id marks a new record; it is set from the extras when editing or to the
     * current milliseconds at insert. date holds the bean's date when editing, otherwise the last
     * value from onDateSet.
     */
    String unique_Id = "", date;
    ApplicationInfo bean;
    TextView update;
    utils util = new utils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_application);


        // The "LoginData" preferences are read only in SelectVillage, to filter villages by the
        // "Mandal" value.
        sharedpreferences = getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        Village_sp = findViewById(R.id.village_sp);
        Village_sp.setOnClickListener(this);
        Date_et = findViewById(R.id.date_et);
        Date_et.setOnClickListener(this);
        Male_et = findViewById(R.id.male_et);
        Female_et = findViewById(R.id.female_et);
        Villages_Covered_et = findViewById(R.id.villages_covered_et);
        Minister_et = findViewById(R.id.minister_et);
        Mla_et = findViewById(R.id.mla_et);
        Departments_et = findViewById(R.id.departments_et);
        Actions_et = findViewById(R.id.actions_et);
        Remarks_et = findViewById(R.id.remarks_et);
        Photos_et1 = findViewById(R.id.photos_et1);
        Photos_et2 = findViewById(R.id.photos_et2);
        Photos_et3 = findViewById(R.id.photos_et3);

        // The order of mCheckBoxList matches mDepartmentsList
        KVKScientists = findViewById(R.id.checkBox);
        // The view ids do not follow the list order (checkBox, checkBox2, checkBox4, ...), so a
        // new department must be added at the same position here and in mDepartmentsList, because
        // onClick maps a box to its name through indexOf on this list.
        mCheckBoxList.add(KVKScientists);
        Sericulture = findViewById(R.id.checkBox2);
        mCheckBoxList.add(Sericulture);
        Horticulture = findViewById(R.id.checkBox4);
        mCheckBoxList.add(Horticulture);
        PanhayatRaj = findViewById(R.id.checkBox6);
        mCheckBoxList.add(PanhayatRaj);
        Revenue = findViewById(R.id.checkBox8);
        mCheckBoxList.add(Revenue);
        Marketing = findViewById(R.id.checkBox1);
        mCheckBoxList.add(Marketing);
        AnimalHusbandry = findViewById(R.id.checkBox3);
        mCheckBoxList.add(AnimalHusbandry);
        Agriculture = findViewById(R.id.checkBox5);
        mCheckBoxList.add(Agriculture);
        Sugarcane = findViewById(R.id.checkBox7);
        mCheckBoxList.add(Sugarcane);
        // "others" is kept out of mCheckBoxList; its departments come from the free text in
        // Departments_et instead of from a fixed name.
        others = findViewById(R.id.checkBox9);

        KVKScientists.setOnClickListener(this);
        Sericulture.setOnClickListener(this);
        Horticulture.setOnClickListener(this);
        PanhayatRaj.setOnClickListener(this);
        Revenue.setOnClickListener(this);
        Marketing.setOnClickListener(this);
        AnimalHusbandry.setOnClickListener(this);
        Agriculture.setOnClickListener(this);
        Sugarcane.setOnClickListener(this);
        others.setOnClickListener(this);
        update = findViewById(R.id.update_bt);

        // If the adapter throws SQLException or IOException, the trace is printed and db stays
        // null, so SelectVillage skips the query and shows an empty list.
        try {
            db = new DBAdapter(AddApplicationActivity.this);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        update.setVisibility(View.VISIBLE);

        Bundle extras = getIntent().getExtras();
        // Extras mark edit mode: the record's id and the serialized bean arrive together, and each
        // field is filled from the bean.
        if (extras != null) {
            unique_Id = extras.getString("Uniqueid");
            Log.e("", "unique_Id in if ::" + unique_Id);
            bean = (ApplicationInfo) getIntent().getSerializableExtra("bean");
            Village_sp.setText(bean.getVillage_Name());
            // The tag carries the village id, which InsertData checks against "-1" and stores; the
            // text is only the shown name.
            Village_sp.setTag(bean.getVillage_Id());

            date = bean.getDate();
            Date_et.setText(date);
            // The date cannot be changed while editing; the update call sends the field date,
            // loaded here, rather than the text box.
            Date_et.setEnabled(false);
            Male_et.setText(bean.getMale());
            Female_et.setText(bean.getFemale());
            Villages_Covered_et.setText(bean.getVillages_Covered());
            Minister_et.setText(bean.getMinister());
            Mla_et.setText(bean.getMla());

            // Checks the matching boxes and moves unknown names into the "others" text, so a save
            // without changes rebuilds the same department string.
            setDepartments(bean.getDepartments());

            Actions_et.setText(bean.getActions());
            Remarks_et.setText(bean.getRemarks());
            // The first photo is read without a size check; the second and third are set only when
            // the list holds that many entries.
            Photos_et1.setText(bean.getPhotos().get(0));
            if (bean.getPhotos().size() >= 2) {
                Photos_et2.setText(bean.getPhotos().get(1));
            }
            if (bean.getPhotos().size() >= 3) {
                Photos_et3.setText(bean.getPhotos().get(2));
            }

        }
    }

    /**
     * For a new record InsertData saves the form and then opens FarmerListActivity; for an
     * existing record the farmer list opens at once with the stored id and date, and edits on this
     * form are not saved first.
     */
    public void Addfarmers_click(View v) {
        if (unique_Id.equalsIgnoreCase("")) {
            InsertData("Addfarmers_click");
        } else {
            Intent i = new Intent(AddApplicationActivity.this, FarmerListActivity.class);
            i.putExtra("unique_Id", unique_Id);
            i.putExtra("app_date", date);
            startActivity(i);
            finish();

        }


    }

    /**
     * The three photo views open the image picker for their slot; any other view saves the form,
     * as an update when unique_Id is set and as an insert ("new") when it is empty.
     */
    public void Updates_click(View v) {

        switch (v.getId()) {


            case R.id.photos_et1:
                selectPhoto(RESULT_PIC_IMAGE_ONE);
                break;
            case R.id.photos_et2:
                selectPhoto(RESULT_PIC_IMAGE_TWO);
                break;
            case R.id.photos_et3:
                selectPhoto(RESULT_PIC_IMAGE_THREE);
                break;
            default:
                if (!unique_Id.equalsIgnoreCase("")) {
                    InsertData("");

                } else {
                    InsertData("new");

                }

                break;

        }


    }


    /**
     * Picks from the shared external images collection; result_code comes back in onActivityResult
     * to choose the photo slot.
     */
    private void selectPhoto(int result_code) {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, result_code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case RESULT_PIC_IMAGE_ONE:
                    Uri selectedImage = data.getData();
                    // The DATA column yields the file path of the picked image, which is stored as
                    // text and later saved as is.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().
                            query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    Photos_et1.setText(picturePath);
                    // Picking the first photo enables the second field, and picking the second
                    // enables the third, so the slots fill in order.
                    Photos_et2.setEnabled(true);
                    cursor.close();
                    break;
                case RESULT_PIC_IMAGE_TWO:
                    Uri selectedImage1 = data.getData();
                    String[] filePathColumn1 = {MediaStore.Images.Media.DATA};
                    Cursor cursor1 = getContentResolver().
                            query(selectedImage1, filePathColumn1, null, null, null);
                    cursor1.moveToFirst();
                    int columnIndex1 = cursor1.getColumnIndex(filePathColumn1[0]);
                    String picturePath1 = cursor1.getString(columnIndex1);
                    Photos_et2.setText(picturePath1);
                    // The third field is enabled only once a second photo has been picked.
                    Photos_et3.setEnabled(true);
                    cursor1.close();
                    break;
                case RESULT_PIC_IMAGE_THREE:
                    Uri selectedImage2 = data.getData();
                    String[] filePathColumn2 = {MediaStore.Images.Media.DATA};
                    Cursor cursor2 = getContentResolver().
                            query(selectedImage2, filePathColumn2, null, null, null);
                    cursor2.moveToFirst();
                    int columnIndex2 = cursor2.getColumnIndex(filePathColumn2[0]);
                    String picturePath2 = cursor2.getString(columnIndex2);
                    Photos_et3.setText(picturePath2);
                    // The third slot enables nothing further; no more than three photos are kept.
                    cursor2.close();

                    break;
            }
        }
    }

    /**
     * Saves only when the date, the village tag (not "-1"), both counts, villages covered,
     * minister, MLA, departments, actions, remarks and the first photo are all non-empty; photos
     * two and three are optional. The argument, compared case-insensitively, picks the path:
     * "Addfarmers_click" inserts and opens the farmer list, "new" inserts and closes, and anything
     * else updates the record unique_Id.
     */
    private void InsertData(String addfarmers_click) {
        String departments = getDepartmentString();
        if (!Date_et.getText().toString().equalsIgnoreCase("") && !Village_sp.getTag().toString().equalsIgnoreCase("-1") && !Male_et.getText().toString()
                .equalsIgnoreCase("") && !Female_et.getText().toString().equalsIgnoreCase("") && !Villages_Covered_et.getText().toString().equalsIgnoreCase("")
                && !Minister_et.getText().toString().equalsIgnoreCase("") && !Mla_et.getText().toString().equalsIgnoreCase("") && !departments
                .isEmpty() && !Actions_et.getText().toString().equalsIgnoreCase("")
                && !Remarks_et.getText().toString().equalsIgnoreCase("") && !Photos_et1.getText().toString()
                .equalsIgnoreCase("")) {

            if (addfarmers_click.equalsIgnoreCase("Addfarmers_click")) {
                // The new id is the decimal string of System.currentTimeMillis(), and the same
                // value is passed on to FarmerListActivity.
                unique_Id = "" + System.currentTimeMillis();
                db.InsertApplicationdata(unique_Id, Date_et.getText().toString(),
                        Village_sp.getTag().toString(), Male_et.getText().toString(),
                        Female_et.getText().toString(), Villages_Covered_et.getText().toString(),
                        Minister_et.getText().toString(), Mla_et.getText().toString(),
                        departments, Actions_et.getText().toString(),
                        Remarks_et.getText().toString(), Photos_et1.getText().toString(),
                        Photos_et2.getText().toString(), Photos_et3.getText().toString());
                Intent i = new Intent(this, FarmerListActivity.class);
                i.putExtra("unique_Id", unique_Id);
                // The farmer list gets the date as shown in the text box, which is the y-M-d form
                // written by onDateSet.
                i.putExtra("app_date", Date_et.getText().toString());
                startActivity(i);
                finish();


            } else if (addfarmers_click.equalsIgnoreCase("new")) {

                unique_Id = "" + System.currentTimeMillis();
                db.InsertApplicationdata(unique_Id, Date_et.getText().toString(),
                        Village_sp.getTag().toString(), Male_et.getText().toString(),
                        Female_et.getText().toString(), Villages_Covered_et.getText().toString(),
                        Minister_et.getText().toString(), Mla_et.getText().toString(),
                        departments, Actions_et.getText().toString(),
                        Remarks_et.getText().toString(), Photos_et1.getText().toString(),
                        Photos_et2.getText().toString(), Photos_et3.getText().toString());
                Intent i = getIntent();
                // The caller gets the same code after a save as after pressing back.
                setResult(RESULT_CANCELED, i);
                finish();


            } else {

                // The update takes the village before the date and receives no photo paths, so
                // photos picked while editing are not passed to this call.
                db.UpdateApplicationDate(unique_Id, Village_sp.getTag().toString(),
                        date, Male_et.getText().toString(), Female_et.getText().toString(),
                        Villages_Covered_et.getText().toString(), Minister_et.getText().toString(),
                        Mla_et.getText().toString(), departments, Actions_et.getText().toString(),
                        Remarks_et.getText().toString());
                Intent i = getIntent();
                setResult(RESULT_CANCELED, i);
                finish();
            }
        } else {
            // Nothing is saved and the activity stays open, so the user can fill the missing
            // fields and save again.
            Toast.makeText(AddApplicationActivity.this, "Please Fill the total Application Form!", Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * Splits the stored string on commas and checks each box whose exact name appears, adding the
     * names in mDepartmentsList order rather than stored order. Leftover parts are joined back
     * with commas into Departments_et and "others" is checked. Example:
     * "Revenue,Agriculture,Fisheries" checks Revenue (index 4) and Agriculture (index 7) and puts
     * "Fisheries" in the others field. An empty input splits into one empty part, so "others" ends
     * up checked with empty text.
     */
    private void setDepartments(String departmentsString) {
        ArrayList<String> selectedList = new ArrayList<>();
        selectedList.addAll(Arrays.asList(departmentsString.split(",")));
        for (int i = 0; i < mDepartmentsList.length; i++) {
            if (selectedList.contains(mDepartmentsList[i])) {
                mCheckBoxList.get(i).setChecked(true);
                mCheckedDepartMentList.add(mDepartmentsList[i]);
                // remove(Object) drops only the first match, so a name stored twice leaves one
                // copy to fall into the "others" text.
                selectedList.remove(mDepartmentsList[i]);
            }
        }
        // Whatever is left over goes into the "others" field
        if (selectedList.size() > 0) {
            StringBuilder otherDepart = new StringBuilder();
            for (int i = 0; i < selectedList.size(); i++) {
                if (otherDepart.length() > 0) {
                    otherDepart.append("," + selectedList.get(i));
                } else {
                    otherDepart.append(selectedList.get(i));
                }
            }
            Departments_et.setEnabled(true);
            Departments_et.setText(otherDepart.toString());
            others.setChecked(true);
        }
    }

    /**
     * Joins the checked names with commas, then appends the others text when "others" is checked.
     * Example: checked [Revenue, Agriculture] plus others "Fisheries" gives
     * "Revenue,Agriculture,Fisheries"; others checked with empty text and no boxes gives "", which
     * fails validation in InsertData.
     */
    private String getDepartmentString() {
        StringBuilder ds = new StringBuilder();
        for (int i = 0; i < mCheckedDepartMentList.size(); i++) {
            if (ds.length() > 0) {
                ds.append("," + mCheckedDepartMentList.get(i));
            } else {
                ds.append(mCheckedDepartMentList.get(i));
            }
        }
        if (others.isChecked()) {
            if (ds.length() > 0) {
                ds.append("," + Departments_et.getText().toString());
            } else {
                ds.append(Departments_et.getText().toString());
            }
        }
        return ds.toString();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Opens the picker on today's date with no minimum, and resets datetype so the chosen
            // date is written to Date_et.
            case R.id.date_et:
                datetype = false;
                ShowCaleader(true);
                break;
            case R.id.village_sp:
                SelectVillage();
                break;
            // A CheckBox toggles its state before its click listener runs, so isChecked here is
            // already the new state: checking adds the name and unchecking removes it.
            case R.id.checkBox:
                String departmentname1 = mDepartmentsList[mCheckBoxList.indexOf(KVKScientists)];
                if (KVKScientists.isChecked()) {
                    mCheckedDepartMentList.add(departmentname1);
                } else {
                    mCheckedDepartMentList.remove(departmentname1);
                }
                break;
            case R.id.checkBox1:
                String departmentname2 = mDepartmentsList[mCheckBoxList.indexOf(Marketing)];
                if (Marketing.isChecked()) {
                    mCheckedDepartMentList.add(departmentname2);
                } else {
                    mCheckedDepartMentList.remove(departmentname2);
                }
                break;
            case R.id.checkBox2:
                String departmentname3 = mDepartmentsList[mCheckBoxList.indexOf(Sericulture)];
                if (Sericulture.isChecked()) {
                    mCheckedDepartMentList.add(departmentname3);
                } else {
                    mCheckedDepartMentList.remove(departmentname3);
                }
                break;
            case R.id.checkBox3:
                String departmentname4 = mDepartmentsList[mCheckBoxList.indexOf(AnimalHusbandry)];
                if (AnimalHusbandry.isChecked()) {
                    mCheckedDepartMentList.add(departmentname4);
                } else {
                    mCheckedDepartMentList.remove(departmentname4);
                }
                break;
            case R.id.checkBox4:
                String departmentname5 = mDepartmentsList[mCheckBoxList.indexOf(Horticulture)];
                if (Horticulture.isChecked()) {
                    mCheckedDepartMentList.add(departmentname5);
                } else {
                    mCheckedDepartMentList.remove(departmentname5);
                }
                break;
            case R.id.checkBox5:
                String departmentname6 = mDepartmentsList[mCheckBoxList.indexOf(Agriculture)];
                if (Agriculture.isChecked()) {
                    mCheckedDepartMentList.add(departmentname6);
                } else {
                    mCheckedDepartMentList.remove(departmentname6);
                }
                break;
            case R.id.checkBox6:
                String departmentname7 = mDepartmentsList[mCheckBoxList.indexOf(PanhayatRaj)];
                if (PanhayatRaj.isChecked()) {
                    mCheckedDepartMentList.add(departmentname7);
                } else {
                    mCheckedDepartMentList.remove(departmentname7);
                }
                break;
            case R.id.checkBox7:
                String departmentname8 = mDepartmentsList[mCheckBoxList.indexOf(Sugarcane)];
                if (Sugarcane.isChecked()) {
                    mCheckedDepartMentList.add(departmentname8);
                } else {
                    mCheckedDepartMentList.remove(departmentname8);
                }
                break;
            case R.id.checkBox8:
                String departmentname9 = mDepartmentsList[mCheckBoxList.indexOf(Revenue)];
                if (Revenue.isChecked()) {
                    mCheckedDepartMentList.add(departmentname9);
                } else {
                    mCheckedDepartMentList.remove(departmentname9);
                }
                break;
            // "others" only toggles whether the free-text field can be edited; its text is read at
            // save time and only while this box is checked.
            case R.id.checkBox9:
                if (others.isChecked()) {
                    Departments_et.setEnabled(true);
                } else Departments_et.setEnabled(false);
                break;
            default:
                break;


        }
    }


    /**
     * Loads the villages for the stored "Mandal" (empty string if none is stored) and lists their
     * names; tapping one puts the name in Village_sp and the id in its tag.
     */
    private void SelectVillage() {
        Villagelist.clear();
        try {
            if (db != null) {


                Villagelist = db.getVillagesList(sharedpreferences.getString("Mandal", ""));
                Log.i("SelectVillage", "Villagelist size" + Villagelist.size());


            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        CharSequence[] items = new String[Villagelist.size()];
        for (int i = 0; i < Villagelist.size(); i++) {
            Info model = Villagelist.get(i);
            items[i] = model.getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select the Village.");
        builder.setCancelable(false);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Info model = Villagelist.get(item);
                Village_sp.setText(model.getName());
                Village_sp.setTag(model.getId());

            }
        });

        // The dialog is built only on the first call and reused afterwards, and the isShowing
        // check keeps a second tap from showing it twice.
        if (villageSelectionAlert == null) {
            villageSelectionAlert = builder.create();
        }
        // Overrides the builder's setCancelable(false), so the dialog can be dismissed without a
        // choice.
        villageSelectionAlert.setCancelable(true);
        if (!villageSelectionAlert.isShowing()) {
            villageSelectionAlert.show();
        }
    }


    /**
     * useCurrentDate true opens on today with no bounds. False opens on sampledatecal, which is
     * the day after the chosen date, uses it as the minimum, and requires a date to be set
     * already.
     */
    private void ShowCaleader(boolean useCurrentDate) {

        if (!useCurrentDate) {
            Calendar now = sampledatecal;
            DatePickerDialog dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            // The bounded picker needs a date already chosen; without one only a toast is shown.
            if (!Date_et.getText().toString().equalsIgnoreCase("")) {
                dpd.setMinDate(sampledatecal);
                dpd.setCancelable(true);
                dpd.show(getFragmentManager(), "Datepickerdialog");
            } else {
                Toast.makeText(this, "Please select the Sampling date!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Calendar now = Calendar.getInstance();
            DatePickerDialog dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            dpd.setCancelable(true);
            dpd.show(getFragmentManager(), "Datepickerdialog");
        }

    }


    @Override
    public void onBackPressed() {
        // Back returns RESULT_CANCELED with the original intent, the same code as a successful save.
        Intent i = getIntent();
        setResult(RESULT_CANCELED, i);
        finish();
    }

    /**
     * Builds a day-month-year string and parses it with "dd-MM-yyyy"; SimpleDateFormat accepts
     * one-digit day and month fields, so day 5 with monthOfYear 2 gives "5-3-Y" and parses. The
     * parsed date is at midnight and today includes the current time, so today's date passes the
     * check.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar now = Calendar.getInstance();
        Date today = now.getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String d = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
        Date clientDate = null;
        try {
            clientDate = df.parse(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Stored without zero padding, for example "Y-3-5"; this is set before the future-date
        // check, so a rejected pick still overwrites date.
        date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        // Future dates are rejected
        if (today.compareTo(clientDate) > 0 || today.compareTo(clientDate) == 0) {
            if (!datetype) {
                Date_et.setText(date);
                // The next day is set by adding one to the day of month; Calendar's default
                // lenient mode rolls day 31 + 1 over into the next month.
                sampledatecal = Calendar.getInstance();
                sampledatecal.set(year, monthOfYear, dayOfMonth + 1);
            }
        } else {
            Toast.makeText(AddApplicationActivity.this, "Please select less than Today's Date or select Today's Date", Toast.LENGTH_SHORT).show();
            // Clearing the text also blocks ShowCaleader(false) until a valid date is chosen.
            Date_et.setText("");
        }


    }
}
