package io.welsania.atlas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.util.AppHelper;

import io.welsania.atlas.activities.base.BaseActivity;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppUtils;
import io.welsania.atlas.util.patterns.ListUrlPatterns;

import java.util.regex.Matcher;

import org.json.JSONObject;

/**
 * Catches external links that come from other sources
 */
public class DeepLinkingActivity extends BaseActivity {

    String url, targetUrl;
    BaseActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // get data from url
        try {

            // we check what way user came here
            String extra = getIntent().getStringExtra("extraDeepLinkData");
            // Sources are tried in order: extraDeepLinkData or the intent data URI, then
            // extraDataUrl, then the launch URI's appsite_data JSON.
            String parsedUrl = parseDeepLink(TextUtils.isEmpty(extra) ? getIntent().getDataString() : extra);

            // we check if we have some additional data which should be there on outer links
            if (TextUtils.isEmpty(parsedUrl)) {
                parsedUrl = targetUrl = getIntent().getStringExtra("extraDataUrl");
            }

            // parsing url from the launch uri data
            if (TextUtils.isEmpty(parsedUrl)) {
                // A missing extra, key or JSON field throws here and reaches the outer catch,
                // which shows the error toast and finishes.
                String launchUri = getIntent().getExtras().getString("extra_launch_uri");
                JSONObject data = new JSONObject(AppUtils.parseQuery(launchUri).get("appsite_data").get(0));
                url = parseDeepLink(data.getJSONArray("android").getJSONObject(0).getString("appsite_url"));
            } else {
                url = parsedUrl;
            }

            // if still no data given
            if (TextUtils.isEmpty(url)) {
                throw new RuntimeException("Url is empty");
            }

            // checking route destination:: lists or articles
            Matcher listMatcher = ListUrlPatterns.listUrlPattern.matcher(targetUrl);
            // List links get the loading layout; all other links get the image splash.
            if (listMatcher.matches()) {
                setContentView(R.layout.activity_splash_loading_layout);
            } else {
                setContentView(R.layout.activity_splash_image_layout);
            }

            try {
                if (listMatcher.matches()) {
                    // opening in app, loading the specified article list
                    getSupportLoaderManager().restartLoader(1, new Bundle(), new DeepLinkLoaderCallbacks(this));
                    // Returns before finish() so the activity stays alive while the loader runs.
                    return;
                }
                if (!TextUtils.isEmpty(targetUrl)) {
                    // launching browser
                    targetUrl = AppHelper.getUrl(getString(R.string.website_host), targetUrl);

                    // calling our own web view activity
                    Intent intent = new Intent(this, BrowserActivity.class);
                    intent.putExtra("extraData1", targetUrl);
                    AppUtils.startActivityWithTracking(activity, intent, getString(R.string.analytics_browser), targetUrl);
                }
            } catch (Exception ignored) {
                Toast.makeText(this, R.string.toast_error_app_link, Toast.LENGTH_LONG).show();
            }

            // Reached after opening the browser, when targetUrl is empty, or after an inner error.
            finish();

        } catch (Exception ignored) {
            Toast.makeText(this, R.string.toast_error_app_link, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Returns the link with the base URL stripped and stores the unstripped link in targetUrl. It
     * also writes this.url. Null or empty input is returned unchanged and leaves both fields
     * untouched.
     */
    private String parseDeepLink(String url) {
        // we need url part in url string
        if (!TextUtils.isEmpty(url)) {

            if (AppUtils.startsWithBaseUrl(this, url)) {
                // cutting off everything after the link
                if (url.contains("?")) {
                    // Keeps only the part before the query, so "a/b?c=1" becomes "a/b".
                    this.url = url.split("\\?")[0];
                } else if (url.contains("&")) {
                    this.url = url.split("&")[0];
                } else {
                    this.url = url;
                }
            } else {
                // we try to parse url from string
                final String equalsSign = "=";
                final String ampersand = "&";
                final String questionMark = "?";

                Integer valueStart = null, ampersandIndex = null, questionMarkIndex = null;
                if (url.contains(equalsSign)) {
                    // Example "a?u=p/q&z=1": '=' is at 3, so valueStart is 4; '&' is at 7, so the
                    // value cut below is "p/q".
                    valueStart = url.indexOf(equalsSign) + equalsSign.length();
                }
                if (url.contains(ampersand)) {
                    ampersandIndex = url.indexOf(ampersand);
                }

                if (url.contains(questionMark)) {
                    questionMarkIndex = url.lastIndexOf(questionMark);
                }

                // The '&' must come after the value start, or the range would be reversed.
                if (valueStart != null && ampersandIndex != null && ampersandIndex > valueStart) {
                    // cut first
                    this.url = url.substring(valueStart, ampersandIndex);
                }

                // in case ampersandIndex was not good
                if (this.url == null && valueStart != null && questionMarkIndex != null && questionMarkIndex > valueStart) {
                    // Used when there is no '&' after the value: cuts up to the last '?'.
                    this.url = url.substring(valueStart, questionMarkIndex);
                }

                // Otherwise takes everything after the first '='.
                if (this.url == null && valueStart != null && url.length() > valueStart) {
                    this.url = url.substring(valueStart, url.length());
                }
            }

            targetUrl = this.url;
            url = AppUtils.stripBaseUrl(this, this.url);
        }

        return url;
    }
}
