/*
 * Lists locally stored meeting records and uploads them to a server one at a time. Sync_click
 * starts a chain driven by the fields i (the current record) and j (the current photo). synccall
 * posts a record's meeting details, farmers and photo metadata; on a returned MomID, uploadFile
 * sends that record's photos in turn. After the last photo succeeds, the record and its farmers
 * are deleted locally and synccall moves to the next record. Each step continues from a network
 * callback rather than a loop, so i, j, mom_id and Farmerlist must stay untouched by anything else
 * while a sync runs.
 */
package in.obvidex.polampilusthundi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import in.obvidex.polampilusthundi.adapters.ApplicationAdapter;
import in.obvidex.polampilusthundi.beans.ApplicationInfo;
import in.obvidex.polampilusthundi.beans.FarmerInfo;
import in.obvidex.polampilusthundi.database.DBAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApplicationHistoryActivity extends Activity 
{
	TextView reports_tv,upload_tv,newapplication_tv, logout;
	private DBAdapter db = null;
	ApplicationAdapter adapter;
	ArrayList<ApplicationInfo> Applicationlist = new ArrayList<ApplicationInfo>();
	utils util=new utils();
	/**
	 * i indexes Applicationlist during a sync and j indexes the current record's photo list; both
	 * are advanced only inside the network callbacks.
	 */
	int i=0,j=0;
	/**
	 * Holds the farmers of the record being synced, so that uploadFile can delete exactly those
	 * rows after the record's photos are uploaded.
	 */
	ArrayList<FarmerInfo> Farmerlist = new ArrayList<FarmerInfo>();
	ProgressDialog progress;
	SharedPreferences sharedpreferences;
	URLs urls;
	/**
	 * MomID returned by the server for the record being synced; it is attached to each photo
	 * upload so the server can link the file to that meeting.
	 */
	private String mom_id;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_history);

		sharedpreferences = getSharedPreferences("LoginData", Context.MODE_PRIVATE);
		logout = findViewById(R.id.logout);
		try
        {
            db = new DBAdapter(ApplicationHistoryActivity.this);
        } 
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        progress=new ProgressDialog(this);
        progress.setTitle("Contacting Server");
        progress.setMessage("Please Wait.......\n Uploading Data! ");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        // Uses db straight away, so this depends on the DBAdapter constructor above having
        // succeeded.
        Applicationlist=db.GetApplicationList();
        urls = new URLs();
        SetAdapter();
        reports_tv=findViewById(R.id.reports_tv);
		reports_tv.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				reports_click();
			}
		});
        upload_tv=findViewById(R.id.upload_tv);
		upload_tv.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Sync_click();
			}
		});
		newapplication_tv=findViewById(R.id.newapplication_tv);
		newapplication_tv.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				NewApplication_click();
			}
		});

		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout is refused while any record is still stored locally, so unsynced records
				// are not left behind the login screen.
				if(Applicationlist.size()>0){
					util.singelButtonAlertDialog(ApplicationHistoryActivity.this,getResources().getString(R.string.app_name),"Please sync your data before logout.");
				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							ApplicationHistoryActivity.this);
					alert.setTitle("LOGOUT");
					alert.setMessage("Do you really want to logout");
					alert.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									// Clearing the LoginData preferences removes every stored
									// value, including the Mandal and username that synccall sends
									// with each record.
									SharedPreferences.Editor editor = sharedpreferences.edit();
									editor.clear();
									editor.commit();
									finish();

									Intent i = new Intent(ApplicationHistoryActivity.this,LoginActivity.class);
									startActivity(i);
								}
							});
					alert.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
								}
							});
					alert.show();
				}
			}
		});
	}
	
	public void Sync_click()
	{
		// Every sync restarts from the first record, even if an earlier run stopped partway
		// through the list after a network failure.
		i=0;
		if(Applicationlist.size()>0)
		{
			synccall();
		}
		else
		{
			util.singelButtonAlertDialog(ApplicationHistoryActivity.this,getResources().getString(R.string.app_name),"No data to sync.");
			progress.dismiss();
		}
		
	}
	public void synccall()
	{
		progress.show();
		// Captured as final so the success callback sees this record even though i can change
		// later in the chain.
		final ApplicationInfo info=Applicationlist.get(i);
		JsonObject mainobj = new JsonObject();
		JsonObject meatingobj = new JsonObject();
		JsonObject details = new JsonObject();
					details.addProperty("mom_village_ID", info.getVillage_Id());
					details.addProperty("mom_Mandal_Id", sharedpreferences.getString("Mandal", ""));
					details.addProperty("mom_meeting_Date", info.getDate());
					details.addProperty("mom_Remarks_MAO", info.getRemarks());
					details.addProperty("mom_User_Name", sharedpreferences.getString("username",""));
					details.addProperty("mom_Farmers_Male", info.getMale());
					details.addProperty("mom_Farmers_Female", info.getFemale());
					details.addProperty("mom_NoOf_Villages", info.getVillages_Covered());
					details.addProperty("mom_MPs_Attended", info.getMinister());
					details.addProperty("mom_MLAs_Attended", info.getMla());
					details.addProperty("mom_Issues_Actiones", info.getIssues());
					details.addProperty("mom_Prev_Meting_Actn", info.getActions());
					// The other-villages and other-department counts are always sent as 0.
					details.addProperty("momOtherVillages", 0);
					details.addProperty("momOtherDept",0);
					details.addProperty("mom_Allied_Department_Attended", info.getDepartments());

		meatingobj.add("meatingDetails", details);

		Farmerlist.clear();
		// Replaces the field with a fresh list from the database, so the clear on the line before
		// has no effect on the result.
		Farmerlist=db.GetTotalFarmersList(info.getUnigueId());
		JsonArray Farray = new JsonArray();
		// This loop's i is a local variable that shadows the field; the field i still holds the
		// current record index.
		for (int i = 0; i < Farmerlist.size(); i++)
		{
			FarmerInfo bean = Farmerlist.get(i);
			JsonObject fobj = new JsonObject();
			JsonObject fdetailsobj = new JsonObject();
			fdetailsobj.addProperty("farmerName",bean.getFarmerName());
			fdetailsobj.addProperty("aadharNo",bean.getAadharNo());
			fdetailsobj.addProperty("issues_pointed_ByFarmer",bean.getIssues_pointed_ByFarmer());
			fdetailsobj.addProperty("mom_mobileNumber",bean.getMom_mobileNumber());
			fdetailsobj.addProperty("mom_PlanToAddress_Date",bean.getMom_PlanToAddress_Date());
			fobj.add("details",fdetailsobj);
			Farray.add(fobj);
		}
		meatingobj.add("Farmers", Farray);
		JsonArray momUploadObjArr = new JsonArray();
		ArrayList<String> photosList = info.getPhotos();
		for (int i=0;i<photosList.size();i++){
			JsonObject momUploadObj = new JsonObject();
			momUploadObj.addProperty("tmu_Enclosure_Name","mom_photo");
			// For "/x/y/img.jpg" this yields "jpg"; the upload later sends the file under the name
			// "img.jpg".
			momUploadObj.addProperty("tmu_Enclosure_type",getFileExtension(photosList.get(i)));
			momUploadObj.addProperty("tmu_File_Name", getFileName(photosList.get(i)));
			momUploadObjArr.add(momUploadObj);
		}
		meatingobj.add("ttMomUploads", momUploadObjArr);

		mainobj.add("Meetings", meatingobj);

		Log.e("KAR", "mainobj :: " + mainobj.toString());
		String url = "http://" + urls.ip + ":" + urls.port + "/" + urls.url + "/rest/MomDetails";
		// A record with no farmers is never posted and is kept locally; the chain skips to the
		// next record, and if it was the last one, the user is told to add farmers.
		if (Farmerlist.size() > 0)
		{
			Log.e("AHA", "requestobject    :    "+ mainobj);
			util.getBaseClassService(url, null).SaveData(mainobj, new Callback<JsonObject>() {

				@Override
				public void success(JsonObject t,	Response response2) 
				{
					j = 0;
					// A MomID whose text is "null" counts as a rejection: the spinner is hidden
					// and the chain stops without touching i.
					if (!t.get("MomID").getAsString().equalsIgnoreCase("null"))
					{
						mom_id = t.get("MomID").getAsString();
						// j was reset to 0 just above, so the photo upload starts from the first
						// photo of this record.
						uploadFile();
					}
					else
					{
						Toast.makeText(ApplicationHistoryActivity.this,"err  -  Mom id in response Null", Toast.LENGTH_SHORT).show();
						progress.dismiss();
					}
				}
				@Override
				public void failure(RetrofitError error) 
				{
					Log.e("KAR", "synccall ::  + failure");
					Toast.makeText(ApplicationHistoryActivity.this,"Unable to connect try again", Toast.LENGTH_SHORT).show();
					progress.dismiss();
				}
			});
		} 
		else
		{
			Log.e("KAR", "synccall ::  + else");

			i++;
			if (i < Applicationlist.size())
			{
				synccall();
			}
			else
			{
				progress.dismiss();
				util.singelButtonAlertDialog(ApplicationHistoryActivity.this, getResources().getString(R.string.app_name),
						"No Farmer Records, Please Add at least one Farmer Details");
				i=0;
				Applicationlist=db.GetApplicationList();
				SetAdapter();
				progress.dismiss();

			}
		}
	}


	public void uploadFile(){
		String url = "http://" + urls.ip + ":" + urls.port + "/" + urls.url + "/rest/MomDetails";
		String photoString = null;
		// This reads photo j of record i, so it needs at least one photo path in that record's
		// list.
		final ArrayList<String> photosList = Applicationlist.get(i).getPhotos();
		String path = photosList.get(j);
		// The whole file is read into memory and Base64 encoded before sending, so memory use
		// grows with photo size.
		photoString = getStringFromFile(path);
		JsonObject uploadJson = new JsonObject();
		uploadJson.addProperty("file", photoString);
		Log.e("KAR", "photoString :: " + photoString);
		uploadJson.addProperty("file_name", getFileName(path));
		Log.e("KAR", "path :: " + getFileName(path));
		uploadJson.addProperty("MomID", mom_id);
		Log.e("KAR", "mom_id :: " + mom_id);
		Log.e("KAR", "uploadJson :: " + uploadJson.toString());


		util.getBaseClassService(url, null).upload(uploadJson, new Callback<JsonObject>() {
			@Override
			public void success(JsonObject jsonObject, Response response2) {
				if(jsonObject.get("status").getAsString().equals("Success")){
					Log.e("Upload", "success");
					j=j+1;
					if(j<photosList.size()){
						uploadFile();
					}
					else
					{
						// Local rows are deleted only after every photo of the record reports
						// "Success", and Farmerlist still holds this record's farmers because
						// synccall has not run again yet.
						db.deleteaplication(Applicationlist.get(i).getUnigueId());
						for(int k=0;k<Farmerlist.size();k++)
						{
							db.deletefarmer(Farmerlist.get(k).getFarmerid());
						}
						i=i+1;
						if (i < Applicationlist.size())
						{
							synccall();
						}
						else
						{
							util.singelButtonAlertDialog(ApplicationHistoryActivity.this, getResources().getString(R.string.app_name),"Details Updated To server Sucessfully.");
							progress.dismiss();
							Applicationlist=db.GetApplicationList();
							SetAdapter();
							progress.dismiss();
						}
					}
				}
				else
				{
                    // A photo whose status is not "Success" is skipped, and the record is then
                    // kept locally instead of being deleted; reaching the end of the list in this
                    // way shows the err-3 message.
                    j=j+1;
                    if(j<photosList.size())
                    {
                        uploadFile();
                    }
                    else
                    {
                        i=i+1;
                        if (i < Applicationlist.size())
                        {
                            synccall();
                        }
                        else
                        {
                            util.singelButtonAlertDialog(ApplicationHistoryActivity.this,getResources().getString(R.string.app_name),
                                    "Something went wrong.Please try later err-3.");
                            progress.dismiss();
                            i=0;
                            Applicationlist=db.GetApplicationList();
                            progress.dismiss();
                            SetAdapter();
                        }
                    }


				}
			}

			@Override
			public void failure(RetrofitError error) {
				Log.e("Upload", "error");
				// A network failure ends the whole chain with i and j left where they were.
				progress.dismiss();
				Toast.makeText(ApplicationHistoryActivity.this,
						"unable to connect try again", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}
	private String getStringFromFile (String path) {
		Log.e("KAR", "getStringFromFile :: path " + path);
		File fl=new File(path);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		try{
			FileInputStream fis = new FileInputStream(fl);
			// Copies the file in chunks of 1024 bytes until read returns -1 at end of file.
			for (int readNum; (readNum = fis.read(buf)) != -1;) {
				bos.write(buf, 0, readNum);
			}
			// Any IOException skips this close and the rest of the read, so an unreadable file
			// gives the encoding of whatever bytes were read, or an empty string if none were.
			fis.close();
		}
		catch (IOException e2) 
		{
		}
		byte[] bytes = bos.toByteArray();
		byte[] ebytes = Base64.encode(bytes, Base64.DEFAULT);
		// Base64.DEFAULT breaks its output into lines, so the newlines are stripped to send a
		// single continuous string.
		String encodedimage = new String(ebytes).replaceAll("\n","");
		return encodedimage;
	}
	public void NewApplication_click()
	{
		Intent i = new Intent(ApplicationHistoryActivity.this, AddApplicationActivity.class);
		startActivityForResult(i, 0);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The list is reloaded for request code 0 whatever the result code, so changes saved in
		// AddApplicationActivity show up even when it reports RESULT_CANCELED.
		if (requestCode == 0) 
		{
			Applicationlist.clear();
			Applicationlist=db.GetApplicationList();
			SetAdapter();
		}
	}

	@Override
	public void onBackPressed() 
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(ApplicationHistoryActivity.this);
	    alert.setTitle("EXIT");
	    alert.setMessage("Do you wish to exit the app?");
	    alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) 
	    {
	    	finish();
	    }
	    });
	    alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) 
	    {
	    }
	    });
	    alert.show();
	}
    private void SetAdapter()
    {
    	
    	ListView Applicationhistory_lv=findViewById(R.id.applicationhistory_lv);
    	// A new adapter is built over the current list each time, because the list field is
    	// replaced rather than changed in place after each reload.
    	adapter = new ApplicationAdapter(ApplicationHistoryActivity.this,R.layout.applicationinflater_layout, Applicationlist);
    	Applicationhistory_lv.setAdapter(adapter);
         
            Applicationhistory_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
            {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) 
				{
	    				Intent i = new Intent(ApplicationHistoryActivity.this,AddApplicationActivity.class);
	    				Log.e("", "unique_Id ::" + Applicationlist.get(position).getUnigueId());
	    				i.putExtra("Uniqueid", Applicationlist.get(position).getUnigueId());
	    				// The tapped record is passed both as its unique id and as the whole bean,
	    				// so the editing screen can load and show it.
	    				i.putExtra("bean", Applicationlist.get(position));
	    				startActivityForResult(i, 0);	
	    			
				}
			});
            // Also hides any sync spinner, since every path that finishes a sync ends by calling
            // this method.
            progress.dismiss();
	}
	private String getFileName(String path)
	{
		// Keeps the text after the last slash, so "/a/b/c.jpg" gives "c.jpg"; a path with no slash
		// is returned whole, because lastIndexOf gives -1 and -1+1 is 0.
		String name = path.substring(path.lastIndexOf("/")+1);
		return name;
	}
	private String getFileExtension(String path){
		String s="";
		try{
			 // With no dot in the path, lastIndexOf gives -1, so the whole path comes back; the
			 // catch yields "" only when the substring call throws, such as for a null path.
			 s = path.substring(path.lastIndexOf(".")+1);
		}catch (Exception e){

		}
		return s;
	}
	public void reports_click()
	{
		Intent reports = new Intent(ApplicationHistoryActivity.this,Reports.class);
		startActivity(reports);
	}
}
