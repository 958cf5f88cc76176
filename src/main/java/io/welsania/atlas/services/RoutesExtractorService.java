package io.welsania.atlas.services;

import android.app.IntentService;
import android.content.Intent;

import com.app.util.AppHelper;

import io.welsania.atlas.util.AppUtils;

/**
 * Unpacks the walking routes graph shipped in the assets (the GraphHopper files in routes.zip) into
 * the "routes" folder of the app's files directory, which MapActivity loads GraphHopper from, then
 * records that it is there (AppHelper.isRoutesDataExtracted).
 */
public class RoutesExtractorService extends IntentService {

    public RoutesExtractorService() {
        super("RoutesExtractorService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppHelper.unzipFromAssets(this, "routes.zip", AppUtils.getFilesDirectoryPath(this) + "routes/");
        AppHelper.setRoutesDataExtracted(this);
    }
}
