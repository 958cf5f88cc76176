package io.welsania.atlas.services;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.app.util.AppHelper;

import io.welsania.atlas.net.HttpClientFactory;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppRaterHelper;
import io.welsania.atlas.util.AppUtils;
import io.welsania.atlas.util.ZipExtractor;

import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads the offline data archive from the content server and extracts it into the root
 * directory the loaders read offline files from. Progress goes out as "actionPercentUpdate"
 * broadcasts (percent in "extraData1": -1 on failure, 100 when done) and in notification 10001;
 * at the end the saved offline time becomes the server's version and "actionResumeMap" is sent,
 * so a map that was blanked during the download is built again.
 */
public class OfflineDownloaderService extends IntentService {

    private static final int NOTIFICATION_ID = 10001;
    private static final String CHANNEL_ID = "offlineData";

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private int lastPercent;

    public OfflineDownloaderService() {
        super("OfflineDownloaderService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.settings_offline_title), NotificationManager.IMPORTANCE_LOW));
        }
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(getString(R.string.settings_offline_title_downloading))
                .setOngoing(true);
        lastPercent = -2;

        File archive = new File(getCacheDir(), "offline_data.zip");
        try {
            publishPercent(0);
            long version = CheckOfflineService.requestOfflineVersion(this);

            Request request = new Request.Builder()
                    .url(AppHelper.getUrl(AppHelper.getHost(this), getString(R.string.get_offline_data)))
                    .build();
            Response response = HttpClientFactory.getClient(this).newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("Offline data answered " + response.code());
                }
                long total = response.body().contentLength();
                InputStream input = response.body().byteStream();
                OutputStream output = new FileOutputStream(archive);
                try {
                    byte[] buffer = new byte[8192];
                    long loaded = 0;
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                        loaded += count;
                        // 100 is kept for the end, after extraction.
                        if (total > 0) {
                            publishPercent((int) (loaded * 99 / total));
                        }
                    }
                } finally {
                    output.close();
                }
            } finally {
                response.close();
            }

            new ZipExtractor(new FileInputStream(archive), AppUtils.getRootDirectory(this)).extract();

            // Saved before 100 goes out: Settings reads both on 100 to show the loaded state.
            AppHelper.saveOfflineTimestamp(this, version);
            AppHelper.saveIncomingOfflineTimestamp(this, version);
            AppRaterHelper.setNeedShowUpdateDialog(this, false);

            notificationBuilder.setContentTitle(getString(R.string.settings_offline_title))
                    .setContentText(getString(R.string.settings_offline_desc_loaded))
                    .setProgress(0, 0, false)
                    .setOngoing(false)
                    .setAutoCancel(true);
            publishPercent(100);
        } catch (Exception e) {
            e.printStackTrace();
            publishPercent(-1);
            notificationManager.cancel(NOTIFICATION_ID);
        } finally {
            archive.delete();
        }
    }

    /**
     * The map comes back once the service is no longer running, so the broadcast goes out as it stops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sendBroadcast(new Intent("actionResumeMap"));
    }

    /**
     * Broadcasts the percent and shows it in the notification, once per change.
     */
    private void publishPercent(int percent) {
        if (percent == lastPercent) {
            return;
        }
        lastPercent = percent;

        Intent intent = new Intent("actionPercentUpdate");
        intent.putExtra("extraPackage", getPackageName());
        intent.putExtra("extraData1", percent);
        sendBroadcast(intent);

        if (percent >= 0 && percent < 100) {
            notificationBuilder.setProgress(100, percent, false).setContentText(percent + "%");
        }
        if (percent >= 0) {
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }
}
