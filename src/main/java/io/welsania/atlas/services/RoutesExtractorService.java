package io.welsania.atlas.services;

import android.app.IntentService;
import android.content.Intent;

import com.app.util.AppHelper;

import io.welsania.atlas.util.AppUtils;

/**
 * Unpacks the walking routes graph shipped in the assets (routes.zip, made from
 * src/main/routes/nyc-routes.osm by scripts/make-routes.sh) into the "routes" folder MapActivity
 * loads GraphHopper from, then records that it is there.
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
