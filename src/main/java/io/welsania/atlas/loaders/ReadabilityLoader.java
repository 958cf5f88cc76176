/*
 * Asks the server whether the page named by the extraDataUrl extra is readable. If it is, fetches
 * the readable version and renders its content into the layout template at the %%content%% marker.
 * Results are left in content and readable. loaded is set true whenever load reaches its end, so
 * readable, not loaded, tells whether content can be used.
 */
package io.welsania.atlas.loaders;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import okhttp3.Response;

import io.welsania.atlas.models.Readability;
import io.welsania.atlas.nyc.R;

import java.io.InputStreamReader;

import com.app.util.AppHelper;

public final class ReadabilityLoader extends BaseLoader {

    private String dataUrl;
    public String content;
    public boolean readable;

    public ReadabilityLoader(FragmentActivity context, Bundle extras) {
        super(context, extras);
        this.dataUrl = extras.getString("extraDataUrl");
    }

    @Override
    public final void load() throws Exception {
        String checkReadabilityUrl = getContext().getString(R.string.get_check_readability, dataUrl);
        Response response = fetch(AppHelper.getUrl(host, checkReadabilityUrl));
        // The check body is streamed into the mapper before any further fetch, because the next
        // fetch closes this response.
        Readability readabilityStatus = AppHelper.getObjectMapper().
                readValue(new InputStreamReader(response.body().byteStream()), Readability.class);

        boolean wifiConnected = ((ConnectivityManager) getContext().
                getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        // The Wi-Fi state is queried on every load. The pause happens only when that network is
        // connected, and it runs on the loader's background thread.
        if (wifiConnected) {
            Thread.sleep(1500);
        }

        Boolean isReadable = response.code() == 200 && readabilityStatus != null && readabilityStatus.isReadable();
        if (isReadable) {
            String readabilityPath = getContext().getString(R.string.get_readability, dataUrl);
            String readabilityUrl = AppHelper.getUrl(host, readabilityPath);
            Response responseReadable = fetch(readabilityUrl);

            Readability readability = AppHelper.getObjectMapper().
                    readValue(responseReadable.body().string(), Readability.class);

            // When the readable content is empty, readable stays false and content stays null, but
            // loaded still becomes true.
            if (!TextUtils.isEmpty(readability.getContent())) {
                String layoutUrl = AppHelper.getUrl(host, getContext().getString(R.string.get_news_description, readability.getLayout()));
                Response resp = fetch(layoutUrl);

                content = resp.body().string().replace("%%content%%", readability.getContent());
                readable = true;
            }
        }
        loaded = true;
    }
}
