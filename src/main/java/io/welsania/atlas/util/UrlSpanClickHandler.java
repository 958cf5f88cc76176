/*
 * Makes a URLSpan in displayed text open in BrowserActivity when tapped. If the redirects map
 * gives a non-empty value for the span's URL, that value is opened instead. The analytics
 * dimension and name travel as extras. Tracking always uses the browser label with the span's own
 * URL, not the redirected one.
 */
package io.welsania.atlas.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import io.welsania.atlas.activities.BrowserActivity;
import io.welsania.atlas.nyc.R;

import java.util.Map;

final class UrlSpanClickHandler extends ClickableSpan {
    private Map       redirects;
    private URLSpan   span;
    private String    analyticsDimension;
    private String    analyticsName;

    UrlSpanClickHandler(Map redirects, URLSpan span, String analyticsDimension, String analyticsName) {
        this.redirects   = redirects;
        this.span        = span;
        this.analyticsDimension = analyticsDimension;
        this.analyticsName      = analyticsName;
    }

    @Override
    public final void onClick(View widget) {
        Activity     activity = (Activity) widget.getContext();
        Intent       intent   = new Intent(activity, BrowserActivity.class);
        // Example: a map entry from the span URL to another address opens that address, while a
        // missing key or an empty value keeps the span URL.
        final String dataUrl  = redirects != null && !TextUtils.isEmpty((CharSequence) redirects.get(span.getURL())) ? (String) redirects.get(span.getURL()) : span.getURL();

        intent.putExtra("extraData1", dataUrl);
        intent.putExtra("extraData2", analyticsDimension);
        intent.putExtra("extraData3", analyticsName);
        AppUtils.startActivityWithTracking(activity, intent, activity.getString(R.string.analytics_browser), span.getURL());
    }
}
