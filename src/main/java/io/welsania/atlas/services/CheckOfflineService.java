package io.welsania.atlas.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.app.util.AppHelper;

import io.welsania.atlas.net.HttpClientFactory;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppRaterHelper;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Started at every app start: asks the content server for the time of its offline data. When that
 * is newer than the data saved on the device, it is kept as the incoming time (Settings then shows
 * "new version") and the update card in the list is raised.
 */
public class CheckOfflineService extends IntentService {

    public CheckOfflineService() {
        super("CheckOfflineService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            long version = requestOfflineVersion(this);
            if (version > AppHelper.getSavedOfflineTimestamp(this)) {
                AppHelper.saveIncomingOfflineTimestamp(this, version);
                AppRaterHelper.setNeedShowUpdateDialog(this, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The time of the server's offline data, in seconds, from {"version": seconds}.
     */
    static long requestOfflineVersion(Context context) throws Exception {
        Request request = new Request.Builder()
                .url(AppHelper.getUrl(AppHelper.getHost(context), context.getString(R.string.get_offline_version)))
                .build();
        Response response = HttpClientFactory.getClient(context).newCall(request).execute();
        try {
            return new JSONObject(response.body().string()).getLong("version");
        } finally {
            response.close();
        }
    }
}
