/*
 * Lists by name the farmers saved for one meeting record and opens the farmer form for that
 * record. The record id and date arrive as intent extras and are passed on unchanged to the form,
 * which checks the plan date against the meeting date. When the form returns, the list is rebuilt
 * from the database.
 */
package in.obvidex.polampilusthundi;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import in.obvidex.polampilusthundi.beans.FarmerInfo;
import in.obvidex.polampilusthundi.database.DBAdapter;

import java.io.IOException;
import java.util.ArrayList;

/** The farmers met at one meeting record ("unique_Id", dated "app_date"), and the way to add one. */
public class FarmerListActivity extends Activity {
    private DBAdapter db = null;
    /**
     * Read once in onCreate; both stay null if the launching intent lacks the extras.
     */
    String unique_Id, appDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_list);
        unique_Id = getIntent().getStringExtra("unique_Id");
        appDate = getIntent().getStringExtra("app_date");
        try {
            db = new DBAdapter(FarmerListActivity.this);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SetAdapter();
    }

    public void AddFarmer_click(View v) {
        Intent i = new Intent(FarmerListActivity.this, AddFarmerActivity.class);
        i.putExtra("unique_Id", unique_Id);
        i.putExtra("app_date", appDate);
        startActivityForResult(i, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: any return from the form rereads the list, even one
        // without a save.
        SetAdapter();
    }

    /**
     * Builds a fresh adapter on every call rather than updating the old one; rows follow farmer_id
     * order, so the newest farmer comes last.
     */
    private void SetAdapter() {
        ArrayList<String> names = new ArrayList<String>();
        for (FarmerInfo farmer : db.GetTotalFarmersList(unique_Id)) {
            names.add(farmer.getFarmerName());
        }
        ListView farmers_lv = findViewById(R.id.farmers_lv);
        farmers_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
