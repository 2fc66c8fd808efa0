/*
 * Collects one farmer's details for a meeting record and stores them in the local database. The
 * calling screen passes the meeting's unique id and its date as extras. The unique id ties the
 * saved row to that meeting, and the date is the lower bound for the plan-to-address date. Tapping
 * the date field opens a picker, and onDateSet checks the pick against the meeting date before
 * writing it into the field. Save_Cleck inserts the row only when all five fields are filled, then
 * closes the screen.
 */
package in.obvidex.polampilusthundi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import in.obvidex.polampilusthundi.beans.Info;
import in.obvidex.polampilusthundi.database.DBAdapter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AddFarmerActivity extends Activity implements View.OnClickListener, DatePickerDialog.OnDateSetListener{
	   EditText Farmer_et,Aadhar_et,Issuesbyfarmer_et,Mobileno_et,Addressdate_et;
	   /**
	    * Reset to false before every picker opening, so onDateSet always takes the branch that
	    * writes the chosen date into the field.
	    */
	   boolean datetype=false;
	   /**
	    * Set in onDateSet to the day after the accepted pick; it is only read when the picker is
	    * opened with useCurrentDate false.
	    */
	   Calendar datecal;
	   String selectedDate,appDate;
	private AlertDialog SelectionAlert = null;
	 ArrayList<Info> Alertlist = new ArrayList<Info>();
	 private DBAdapter db = null;
	 String unique_Id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_farmer);
		Intent intent=getIntent();
		 // Both extras come from the caller; appDate must parse with the yyyy-MM-dd pattern in
		 // onDateSet, because the meeting-date check compares against it.
		 unique_Id=intent.getStringExtra("unique_Id");
		 appDate=intent.getStringExtra("app_date");
		Farmer_et = findViewById(R.id.farmer_et);
		Aadhar_et = findViewById(R.id.aadhar_et);
		Issuesbyfarmer_et = findViewById(R.id.issuesbyfarmer_et);
		Mobileno_et = findViewById(R.id.mobileno_et);
		Addressdate_et = findViewById(R.id.addressdate_et);
		Addressdate_et.setOnClickListener(this);
		// A failure here only prints a stack trace, which leaves db null for the later insert.
		try {
			db = new DBAdapter(AddFarmerActivity.this);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void Save_Cleck(View v)
	{
		// Only a completely empty field fails this check, so a field holding just spaces counts as
		// filled.
		if (!Farmer_et.getText().toString().equalsIgnoreCase("")&&!Aadhar_et.getText().toString().equalsIgnoreCase("")
				&&!Issuesbyfarmer_et.getText().toString().equalsIgnoreCase("")&&!Mobileno_et.getText().toString().equalsIgnoreCase("")
				&&!Addressdate_et.getText().toString().equalsIgnoreCase(""))
		{
			db.InsertFarmersdata(unique_Id, Farmer_et.getText().toString(), Aadhar_et.getText().toString(), Issuesbyfarmer_et.getText().toString(),
					Mobileno_et.getText().toString(), Addressdate_et.getText().toString());
			Intent i = getIntent();
			// The same result code is sent as on back press, so the caller cannot tell from the
			// code whether a row was saved.
			setResult(RESULT_CANCELED, i);
			finish();
		}
		else
		{
			Toast.makeText(AddFarmerActivity.this, "Please Fill the total Application Form!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.addressdate_et:
			datetype=false;
			// Always passes true, so the picker opens on today's date rather than on datecal.
			ShowCaleader(true);
			break;
		default:
			break;
		}
	}
	private void ShowCaleader(boolean useCurrentDate)
	{
		if(!useCurrentDate)
		{
			Calendar now = datecal;
			     DatePickerDialog dpd = DatePickerDialog.newInstance(this,
							now.get(Calendar.YEAR),
							now.get(Calendar.MONTH),
							now.get(Calendar.DAY_OF_MONTH)
							);
			     if (!Addressdate_et.getText().toString().equalsIgnoreCase(""))
			     {
			    	 dpd.setMinDate(datecal);
			    	 dpd.setCancelable(true);
			    	 dpd.show(getFragmentManager(), "Datepickerdialog"); 
                 }
			     else
			     {
			    	 Toast.makeText(AddFarmerActivity.this, "Please select the date!", Toast.LENGTH_SHORT).show();
 				}				
		}
		else 
		{
			Log.i("AddFarmerActivity", "showcalender esle");
			 Calendar now = Calendar.getInstance();
		     DatePickerDialog dpd = DatePickerDialog.newInstance(this,
						now.get(Calendar.YEAR),
						now.get(Calendar.MONTH),
						now.get(Calendar.DAY_OF_MONTH)
						);
		     dpd.setCancelable(true);
		     dpd.show(getFragmentManager(), "Datepickerdialog");        
		}
	}

	@Override
	public void onBackPressed()
	{
    	Intent i = getIntent();
    	setResult(RESULT_CANCELED, i);
		finish();
	}	
	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
			int dayOfMonth){
		   SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		   // monthOfYear is zero-based, hence the +1, and no zero padding is added: month index 0
		   // with day 5 gives "-1-5" after the year, which the yyyy-MM-dd pattern still parses.
		   selectedDate=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
		   Date applicationDate = null;
		   Date formatSelectedDate = null;
		try 
		{
			applicationDate = df.parse(appDate);
			formatSelectedDate = df.parse(selectedDate);
		} 
		catch (ParseException e) 
		{
			e.printStackTrace();
		}
		   // Taken together, the two conditions hold only when the meeting date is strictly later
		   // than the pick, so a date on the meeting day itself is accepted.
		   if( applicationDate.compareTo(formatSelectedDate) >= 0 &&  applicationDate.compareTo(formatSelectedDate) != 0)
		    {
			   Toast.makeText(AddFarmerActivity.this, "please select the date after meeting date", Toast.LENGTH_SHORT).show();
			   Addressdate_et.setText("");
		    }
		   else if(!datetype)
		   {
			   Addressdate_et.setText(selectedDate);
			   datecal = Calendar.getInstance();
			   datecal.set(year,
	                    monthOfYear,dayOfMonth+1);
		   } 
		
	}
}
