/*
 * Keeps navigation inside the WebView only for URLs that start with the fixed site prefix. Any
 * other link is handed to another app through an ACTION_VIEW intent, and the WebView does not load
 * it.
 */
package in.obvidex.polampilusthundi;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyAppWebViewClient extends WebViewClient
{
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlNewString)
    {
        // This is a plain, case-sensitive prefix match, so the same site over https or under
        // another host spelling opens in an external app.
        if (!urlNewString.startsWith("http://www.agrifms.ap.gov.in/OLMS/"))
        {
            // The link is not for a page on the site, so launch
            // another Activity that handles URLs
        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
            view.getContext().startActivity(intent);
            return true;
        }
        else 
        {
            // A page on the site, so do not override; let the WebView load the page
        	return false;
        	
        	
		}
    }
}
