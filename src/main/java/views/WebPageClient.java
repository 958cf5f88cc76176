/*
 * A navigation client for CustomWebView that keeps most clicked links out of the web view. PDFs
 * load in place. Any other URL goes to the first match among mail, list deep link, image, internal
 * city guide, the YouTube app and the in-app browser. Returning true stops the WebView from
 * loading the URL itself. After each page finishes, a redraw is posted for one second later.
 */
package views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.util.AppHelper;

import java.util.ArrayList;

import io.welsania.atlas.activities.BrowserActivity;
import io.welsania.atlas.activities.GalleryActivity;
import io.welsania.atlas.models.news.NewsGallery;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppUtils;
import io.welsania.atlas.util.patterns.ListUrlPatterns;

final class WebPageClient extends WebViewClient {
    final CustomWebView webView;
    private Runnable invalidateTask;

    WebPageClient(CustomWebView webView) {
        // One InvalidateTask per client, reused by every postDelayed call.
        invalidateTask = new InvalidateTask(this);
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.postDelayed(invalidateTask, 1000L);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        // PDF URLs are the only case that returns false and load inside the web view.
        if (url.endsWith(".pdf")) {
            return false;
        } else if(url.startsWith("mailto:")) {
            try
            {
                // Everything after "mailto:" becomes the recipient of a SENDTO intent shown in a
                // chooser. If the launch fails, the error is logged and the link is still
                // consumed.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", url.replace("mailto:", ""), null));
                view.getContext().startActivity(Intent.createChooser(emailIntent, view.getContext().getString(R.string.email_title)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ListUrlPatterns.listUrlPattern.matcher(url).matches()) {
            webView.openDeepLink(url);
        } else if (AppUtils.isImageUrl(AppHelper.getBaseUrls(view.getContext()), url)) {

            Intent intent = new Intent(webView.getContext(), GalleryActivity.class);

            // An image link opens the gallery with a one-item list passed through the static
            // AppHelper.galleryList. The URL is also sent as an extra.
            ArrayList<NewsGallery> gallery = new ArrayList<>();
            gallery.add(new NewsGallery("", url));

            AppHelper.galleryList = gallery;
            intent.putExtra("extraData2", url);
            intent.putExtra("extraAnalyticsName", webView.getContext().getString(R.string.analytics_browser));
            intent.putExtra("extraAnalyticsDimension", url);

            webView.getContext().startActivity(intent);
        } else if (AppUtils.isInternalUrl(webView.getContext(), url)) {
            webView.openCityGuide(url);
        } else if ((url.startsWith("http://www.youtube.com/watch?v=")
                || url.startsWith("https://www.youtube.com/watch?v="))
                && AppUtils.isPackageInstalled(webView.getContext(), "com.google.android.youtube")) {

            String videoId;
            if (url.startsWith("http://www.youtube.com/watch?v=")) {
                videoId = url.replace("http://www.youtube.com/watch?v=", "");
            } else {
                videoId = url.replace("https://www.youtube.com/watch?v=", "");
            }

            Intent ytIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("vnd.youtube:%s", videoId)));
            view.getContext().startActivity(ytIntent);

        } else {
            // Opens the in-app browser with the URL and the web view's analytics title and
            // section. The launch is tracked only when the context is an Activity.
            Intent intent = new Intent(view.getContext(), BrowserActivity.class);
            intent.putExtra("extraData1", url);
            intent.putExtra("extraData2", webView.analyticsTitle);
            intent.putExtra("extraData3", webView.analyticsSection);

            if (webView.getContext() instanceof Activity) {
                final Activity activity = (Activity) webView.getContext();
                AppUtils.startActivityWithTracking(activity, intent, activity.getString(R.string.analytics_browser), url);
            } else {
                webView.getContext().startActivity(intent);
            }

        }

        // Every branch except PDF ends here, including a mail link that failed to launch.
        return true;
    }
}
