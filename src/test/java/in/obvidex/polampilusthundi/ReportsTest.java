/*
 * Follows the path from the meeting list to the Reports screen. A click on the reports view starts
 * Reports, and its WebView loads SITE. The page's MyAppWebViewClient keeps addresses under SITE
 * inside the WebView and hands any other address to an ACTION_VIEW intent.
 */
package in.obvidex.polampilusthundi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private static final String SITE = "http://www.agrifms.ap.gov.in/OLMS/";

    @Test
    public void reportsOpenTheSiteAndKeepOnlyItsPagesInside() {
        // Only the login preferences are written and no server is started. The shadow WebView just
        // records the last address it was asked to load.
        TestSupport.loggedIn(RuntimeEnvironment.getApplication(), "501");
        ApplicationHistoryActivity history = Robolectric.buildActivity(ApplicationHistoryActivity.class).setup().get();
        history.findViewById(R.id.reports_tv).performClick();
        Intent toReports = shadowOf(history).getNextStartedActivity();
        assertEquals(Reports.class.getName(), toReports.getComponent().getClassName());

        // The intent captured from the list is passed on unchanged, so Reports starts with
        // whatever the list put in it.
        Reports reports = Robolectric.buildActivity(Reports.class, toReports).setup().get();
        WebView page = reports.findViewById(R.id.reports_wv);
        assertEquals(SITE, shadowOf(page).getLastLoadedUrl());
        MyAppWebViewClient client = (MyAppWebViewClient) shadowOf(page).getWebViewClient();

        // false lets the WebView load the page itself, which is why no activity is started for a
        // page under SITE.
        assertFalse(client.shouldOverrideUrlLoading(page, SITE + "Reports/Mandal.aspx"));
        assertNull(shadowOf(reports).getNextStartedActivity());

        // true means the client has taken the address away from the WebView, and the intent it
        // started carries that address as its data.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://example.org/circular.pdf"));
        Intent viewer = shadowOf(reports).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("http://example.org/circular.pdf", viewer.getDataString());
    }
}
