/*
 * Handles sign-in. onCreate binds the two input fields, loads the private "LoginData" preferences
 * and opens the local database. Login_Button, wired from the layout, hashes the password and posts
 * the credentials to the server's /authLogin endpoint. A reply whose status is anything but
 * "Failed" stores a login flag, the mandal details and the username in those preferences, then
 * moves on to ApplicationHistoryActivity. onResume reads the same flag, so once it is set every
 * later return to this screen forwards straight to the history screen.
 */
package in.obvidex.polampilusthundi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import in.obvidex.polampilusthundi.Services.ServiceHelper;
import in.obvidex.polampilusthundi.database.DBAdapter;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends Activity {

    EditText username_et, password_et;

    /**
     * Set in onCreate, which the lifecycle runs before onResume and before any click, so both can
     * read it without a null check.
     */
    SharedPreferences sharedpreferences;
    utils util = new utils();

    URLs ul;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        username_et = findViewById(R.id.username_et);
        password_et = findViewById(R.id.password_et);
        sharedpreferences = getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        ul = new URLs();
        try {

            DBAdapter db = new DBAdapter(getApplicationContext());

            // Opens the local database once at start-up; failures are only logged, so the screen
            // still loads when it cannot be opened.
            db.open();

        } catch (SQLException e) {

            Log.e("KAR", "SQLException@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@111");
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
            Log.e("KAR", "IOException@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@222");
        }

    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or null if the MD5 algorithm is unavailable.
     */
    public String md5(final String s) {
        final String MD5 = "MD5";
        String password = null;
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            // Signum 1 keeps the 16-byte digest positive, and toString(16) drops leading zeros: a
            // digest starting with byte 0x0a gives 31 digits, so the loop below adds one '0'.
            String pass = new BigInteger(1, digest.digest()).toString(16);
            // While the length of the hex < 32 append necessary 0's to beginning of string
            while (pass.length() < 32){
                pass = "0" +  pass;
            }

            password = pass;
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        return password;
    }

    public void Login_Button(View v) {

        // Base URL for the Retrofit service; the endpoint path declared in ServiceHelper, such as
        // /authLogin, is appended to it.
        String url = "http://" + ul.ip + ":" + ul.port + "/" + ul.url + "/rest/userDetails";


        // Checks the untrimmed lengths, so a field of only spaces passes here and is then sent
        // trimmed to an empty string.
        if ((username_et.getText().length() > 0) && (password_et.getText().length() > 0)) {

            // Both callbacks below dismiss this dialog, so it closes whether the request succeeds
            // or fails.
            util.showProgressDialog(LoginActivity.this);

            final String password = md5(password_et.getText().toString().trim());
            // The device's Android ID is sent to the server under the ImeId key.
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            JsonObject obj = new JsonObject();
            JsonObject sobj = new JsonObject();
            sobj.addProperty("userName", username_et.getText().toString().trim());
            sobj.addProperty("password", password);
            sobj.addProperty("ImeId", android_id);

            // The request body has the shape {"Users": {"userName", "password", "ImeId"}}.
            obj.add("Users", sobj);
            ServiceHelper Service = util.getBaseClassService(url,null);
            Service.Login(obj, new Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {
                    util.dismissDialog();
                    Log.i("KAR", "Login_Button success" + jsonObject.get("status").getAsString());

                    // Any status other than "Failed", ignoring case, counts as success; Mandal and
                    // MandalName are then read from the same reply.
                    if (!jsonObject.get("status").getAsString().equalsIgnoreCase("Failed")) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putBoolean("loginstatus", true);
                        editor.putString("Mandal", jsonObject.get("Mandal").getAsString());
                        editor.putString("MandalName", jsonObject.get("MandalName").getAsString());
                        editor.putString("username", username_et.getText().toString().trim());

                        // commit writes synchronously, so the flag is stored before finish and the
                        // next onResume sees it.
                        editor.commit();

                        Intent historyIntent = new Intent(LoginActivity.this, ApplicationHistoryActivity.class);
                        startActivity(historyIntent);
                        // Removing this screen keeps the back button from returning to the login
                        // form.
                        finish();

                    } else {
                        Log.i("KAR", "Login_Button Something went wrong.Please try again");
                        util.singelButtonAlertDialog(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.app_name), "Invalid User Name or Password.Please try again.");
                    }

                }

                @Override
                public void failure(RetrofitError error) {

                    util.dismissDialog();
                    // Reached on network or server errors, which are kept apart from a rejected
                    // login: a rejected login arrives in success with status "Failed".
                    util.singelButtonAlertDialog(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.app_name), "Unable to connect. Please try again.");
                }
            });


        } else {
            util.singelButtonAlertDialog(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.app_name), "Please enter Username and Password.");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Defaults to false when the key is absent, which is the case until the first successful
        // login.
        boolean loginstatus = sharedpreferences.getBoolean("loginstatus", false);

        if (loginstatus) {
            Intent intent = new Intent(LoginActivity.this, ApplicationHistoryActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
