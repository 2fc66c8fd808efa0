/*
 * Opens a single screen whose WebView loads the reports site as soon as it is created.
 */
package in.obvidex.polampilusthundi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** The department's reports site, kept inside a WebView by MyAppWebViewClient. */
public class Reports extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        WebView reports_wv = findViewById(R.id.reports_wv);
        // Set before loading, so pages the site links to open in this WebView instead of being
        // handed to another app.
        reports_wv.setWebViewClient(new MyAppWebViewClient());
        reports_wv.loadUrl("http://www.agrifms.ap.gov.in/OLMS/");
    }
}
