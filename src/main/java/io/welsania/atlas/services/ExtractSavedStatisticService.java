package io.welsania.atlas.services;

import android.app.IntentService;
import android.content.Intent;

import io.realm.Realm;

import io.welsania.atlas.models.StatisticFailedConnection;
import io.welsania.atlas.tasks.StatisticSendTask;
import io.welsania.atlas.util.AppUtils;

import java.util.ArrayList;

/**
 * Started at every app start: sends again each statistic ping that failed before. A confirmed
 * task deletes its saved record once the server answers; a ping that fails again stays saved.
 */
public class ExtractSavedStatisticService extends IntentService {

    public ExtractSavedStatisticService() {
        super("ExtractSavedStatisticService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<String> paths = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        try {
            for (StatisticFailedConnection connection : realm.where(StatisticFailedConnection.class).findAll()) {
                paths.add(connection.getCustomDimension());
            }
        } finally {
            realm.close();
        }

        for (String path : paths) {
            // Not stored on failure: the record is still there to be sent next time.
            StatisticSendTask task = new StatisticSendTask(getApplicationContext(), path, false);
            task.setConfirmed(true);
            AppUtils.executeAsyncTask(task);
        }
    }
}
