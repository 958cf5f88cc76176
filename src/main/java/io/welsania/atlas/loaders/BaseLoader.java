/*
 * Base class for loaders that run a subclass's load() on a background thread and leave their
 * results in public fields rather than in a return value. doLoad resolves the host before it calls
 * load(), so subclasses can build URLs from it. Any exception is printed and swallowed, so callers
 * must check loaded to see whether the load worked. fetch keeps the last response so that the next
 * fetch can close it, and it records how long each request took, per URL, in shared preferences.
 * cancelLoading sets a flag that subclasses read as well as cancelling the task.
 */
package io.welsania.atlas.loaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import io.welsania.atlas.net.HttpClientFactory;
import io.welsania.atlas.util.AppUtils;
import io.welsania.atlas.nyc.R;

import com.app.util.AppHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseLoader extends AsyncTaskLoader {

    public String host;
    public String localDataPath;
    public AtomicBoolean cancelled = new AtomicBoolean();
    private Response response;
    public boolean loaded;
    public Bundle extras;

    BaseLoader(Context context, Bundle extras) {
        super(context);
        this.extras = extras;
    }

    public abstract void load() throws Exception;

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // No cached result is checked first, so every start runs load() again.
        forceLoad();
    }

    @Override
    public Object loadInBackground() {
        return doLoad();
    }

    private Void doLoad() {
        try {
            host = AppHelper.getHost(getContext());
            load();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is always null; callers get the loaded data only from the subclass fields.
        return null;
    }

    private void closeResponse() {
        try {
            if (response != null && response.body() != null) {
                response.body().close();
                response = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The next fetch on this loader closes this response's body(), so read it before fetching again.
     */
    protected final Response fetch(String url) throws IOException {
        closeResponse();
        String username = null;
        String password = null;
        String postData = null;

        Request.Builder request = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
            request.addHeader(username, password);
        }
        if (!TextUtils.isEmpty(postData)) {
            request.post(RequestBody.create(MediaType.parse("text/plain"), postData));
        }

        long startTime = System.currentTimeMillis();
        Response result = HttpClientFactory.getClient(getContext()).newCall(request.build()).execute();
        int elapsedMillis = (int) (System.currentTimeMillis() - startTime);

        // Remember how long the request to this url took
        SharedPreferences statPrefs = getContext().getSharedPreferences("StatisticPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = statPrefs.edit();
        // The key is the full URL, so each distinct URL has its own timing entry and a repeated
        // URL overwrites its earlier value.
        editor.putInt(url, elapsedMillis);
        editor.apply();

        this.response = result;

        return result;
    }

    protected final boolean hasLocalData() {
        try {
            // This sets localDataPath as a side effect, and NewsListLoader reads files through it
            // afterwards. Any exception gives false.
            localDataPath = AppUtils.getRootDirectory(getContext()) + "/";
            return new File(localDataPath).exists();
        } catch (Exception e) {
        }
        return false;
    }

    public final void cancelLoading() {
        cancelled.set(true);
        cancelLoad();
    }
}
