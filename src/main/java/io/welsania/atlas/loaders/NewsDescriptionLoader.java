/*
 * Loads one news item's description and renders it as HTML by putting its body into a layout
 * template at the %%content%% marker. The item path comes from the extraData1 extra. When a local
 * data directory exists, the JSON and the layout are read from files under it, and any failure
 * there falls back to the network path in loadNewsDescription. On success, newsUnit holds the
 * parsed root, html holds the rendered page, and loaded tells the callbacks which outcome
 * happened.
 */
package io.welsania.atlas.loaders;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import okhttp3.Response;

import io.welsania.atlas.util.AppUtils;
import io.welsania.atlas.models.news.NewsElement;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;

import java.io.IOException;

import com.app.util.AppHelper;

public final class NewsDescriptionLoader extends BaseLoader {

    public String html;
    public NewsUnit newsUnit;
    private String rawJson;
    private NewsElement newsElement;
    private Activity activity;

    public NewsDescriptionLoader(Activity context, Bundle extras) {
        super(context, extras);
        this.activity = context;
    }

    /**
     * Fetches the JSON description, then its layout. Returns true only if not cancelled, the first
     * response's code() is 200, and html or the parsed element is present.
     */
    private boolean loadNewsDescription(String dataUrl) throws IOException {
        String newDataUrl = dataUrl;
        // A URL that starts with any saved base URL is shortened with stripBaseUrl before it goes
        // into the description request. Any other value is used as given.
        if (AppUtils.startsWithAny(AppHelper.getBaseUrls(getContext()), dataUrl)) {
            newDataUrl = AppUtils.stripBaseUrl(getContext(), dataUrl);
        }

        Response response = fetch(AppHelper.getUrl(host, getContext().getString(R.string.get_news_description, newDataUrl)));
        // The body is read into rawJson before the layout fetch below, because that second fetch
        // closes this response's body.
        rawJson = response.body().string();
        newsElement = AppHelper.getObjectMapper().readValue(rawJson, NewsElement.class);

        NewsUnit root = newsElement.getRoot();
        // The layout is requested only when the element has a root. Its path is the root's
        // possible layout, formatted through the same description resource.
        Response layout = root != null ? fetch(AppHelper.getUrl(host, getContext().getString(R.string.get_news_description, root.getPossibleLayout()))) : null;

        String layoutString = layout != null ? layout.body().string() : null;
        String content = null;
        if (root != null && root.getContent() != null &&
                !TextUtils.isEmpty(root.getContent().getBody())) {
            content = root.getContent().getBody();
        }
        if (!TextUtils.isEmpty(content)) {
            html = layoutString.replace("%%content%%", content);
        } else {
            // When there is no body, html holds the raw JSON text, so the result check below can
            // still pass.
            html = rawJson;
        }

        // response is the first (description) response here, and its code stays readable after
        // fetch has closed its body.
        return !cancelled.get() && response != null && response.code() == 200 &&
                (!TextUtils.isEmpty(html) || newsElement != null);
    }

    @Override
    public final void load() throws Exception {
        String dataUrl = extras.getString("extraData1");

        if (hasLocalData()) {
            String newDataUrl = dataUrl;
            if (AppUtils.startsWithAny(AppHelper.getBaseUrls(getContext()), dataUrl)) {
                newDataUrl = AppUtils.stripBaseUrl(getContext(), dataUrl);
            }

            try {
                String fileNewsDescription = AppUtils.readFileText(AppUtils.getRootDirectory(activity) +
                        getContext().getString(R.string.get_news_description, newDataUrl));
                newsUnit = AppHelper.getObjectMapper().readValue(fileNewsDescription, NewsElement.class).getRoot();
                String layout = AppUtils.readFileText(AppUtils.getRootDirectory(activity) +
                        getContext().getString(R.string.api_prefix) + "/" + newsUnit.getPossibleLayout());
                html = layout.replace("%%content%%", newsUnit.getContent().getBody());
                loaded = !TextUtils.isEmpty(html);
            } catch (Exception e) {
                // Local copy is missing or broken, fall back to the network
                loaded = loadNewsDescription(newDataUrl);
                if (loaded) {
                    // newsElement is set inside loadNewsDescription, so newsUnit is taken from it
                    // only after a successful network load.
                    newsUnit = newsElement.getRoot();
                }
            }
        } else {
            loaded = loadNewsDescription(dataUrl);
            if (loaded) {
                newsUnit = newsElement.getRoot();
            }
        }
    }
}
