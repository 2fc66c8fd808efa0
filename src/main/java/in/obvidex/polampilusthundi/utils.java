/*
 * Gathers small helpers the screens share: a blocking progress dialog held in a field so a later
 * call can close it, a one-button alert, and a factory that builds the Retrofit ServiceHelper for
 * a base URL.
 */
package in.obvidex.polampilusthundi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import in.obvidex.polampilusthundi.Services.ServiceHelper;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class utils {

    private ProgressDialog progressDialog;

    public void showProgressDialog(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please Wait.......");
        // Not cancelable, so the back key cannot close it; only dismissDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissDialog() {
        // Does nothing when no dialog has been shown yet or the last one is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void singelButtonAlertDialog(Context context, String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setMessage(message);
        // A null listener means OK only closes the alert.
        alert.setPositiveButton("OK", null);
        alert.show();
    }

    public ServiceHelper getBaseClassService(String url, RequestInterceptor interceptor) {
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(url);
        // With a null interceptor the builder keeps its default, which adds nothing to requests.
        if (interceptor != null) {
            builder.setRequestInterceptor(interceptor);
        }
        return builder.build().create(ServiceHelper.class);
    }
}
