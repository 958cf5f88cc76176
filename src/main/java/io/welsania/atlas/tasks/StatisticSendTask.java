/*
 * Sends one statistics GET for a path after a 20-second pause, adding a stored load time and the
 * connection type as headers when a load time was recorded for that path. It runs on
 * BackgroundTask's worker thread and does nothing when AppHelper.getHost returns null. After a
 * successful response with confirmed set, it deletes the StatisticFailedConnection stored for the
 * path. After a failure with storeOnFailure set, it stores one so the call can be retried later.
 */
package io.welsania.atlas.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import okhttp3.Request;
import okhttp3.Response;

import com.app.util.AppHelper;

import java.io.IOException;

import io.welsania.atlas.models.StatisticFailedConnection;
import io.welsania.atlas.net.HttpClientFactory;
import io.welsania.atlas.nyc.R;
import io.realm.Case;
import io.realm.Realm;

public final class StatisticSendTask
        extends BackgroundTask {

    private boolean confirmed;
    private Context context;
    /**
     * doWork strips a leading slash from this field in place. The stripped form builds the URL and
     * the Realm records, while the preference key is the original: "/news/5" reads key "/news/5"
     * and requests "news/5".
     */
    private String path;
    private boolean storeOnFailure;

    public StatisticSendTask(Context context, String path, boolean storeOnFailure) {
        this.context = context;
        this.path = path;
        this.storeOnFailure = storeOnFailure;
    }

    @Override
    protected final void doWork()
            throws Exception {

        Thread.sleep(20000L);

        final String baseUrl = AppHelper.getHost(context);

        if (baseUrl != null) {
            Response response = null;
            try {
                final String originalPath = path;

                if (path.startsWith("/")) {
                    // replaceFirst treats "/" as a regex that matches a literal slash, so only the
                    // leading one is removed.
                    path = path.replaceFirst("/", "");
                }

                final Request.Builder requestBuilder = new Request.Builder();

                final SharedPreferences sharedPreferences = context
                        .getSharedPreferences("StatisticPreferences", Context.MODE_PRIVATE);
                // A missing key reads as 0, meaning no recorded load time, and then neither extra
                // header is sent.
                final int time = sharedPreferences.getInt(originalPath, 0);
                if (time != 0) {
                    requestBuilder.addHeader("Load-Time", String.valueOf(time));
                    String connectionType = "unknown";

                    // Mobile is tested before Wi-Fi; if neither helper reports a connection, the
                    // header says "unknown".
                    if (AppHelper.isConnectedMobile(context))
                        connectionType = "cellular";
                    else if (AppHelper.isConnectedWifi(context))
                        connectionType = "wifi";

                    requestBuilder.addHeader("Connection-Type", connectionType);
                    // The time is removed before the request runs, so it is sent at most once,
                    // even if this request then fails.
                    context.getSharedPreferences("StatisticPreferences", Context.MODE_PRIVATE)
                            .edit()
                            .remove(originalPath)
                            .apply();
                }
                requestBuilder.url(AppHelper.getUrl(baseUrl, context.getString(R.string.get_statistic, path)));
                // execute blocks this worker thread until a response arrives or an IOException is
                // thrown, which the catch below treats as a failed send.
                response = HttpClientFactory.getClient(context).newCall(requestBuilder.build()).execute();
                // An error status is a failed send too: it goes to the catch below, which stores it.
                if (!response.isSuccessful()) {
                    throw new IOException("Statistic request failed with " + response.code());
                }
                // The stored entry is matched on the stripped path, case-sensitively. It is
                // deleted only when confirmed is set; an error status has already gone to the catch.
                if (confirmed) {
                    // The transaction runs by hand: begin, execute, then commit. On any throwable
                    // it cancels if still open and rethrows, and the Realm is closed in every
                    // case. A rethrow reaches the outer catch, which closes the response but
                    // stores nothing, because the response was successful.
                    final Realm realmHelper = Realm.getDefaultInstance();
                    final StatisticFailedConnection connection = realmHelper
                            .where(StatisticFailedConnection.class)
                            .equalTo("customDimension", path, Case.SENSITIVE)
                            .findFirst();
                    final Realm.Transaction transaction = new Realm.Transaction() {
                        @Override
                        public final void execute(Realm realm) {
                            if (connection != null) {
                                connection.deleteFromRealm();
                            }
                        }
                    };

                    realmHelper.beginTransaction();
                    try {
                        transaction.execute(realmHelper);
                        realmHelper.commitTransaction();
                    } catch (final Throwable e) {
                        if (realmHelper.isInTransaction()) {
                            realmHelper.cancelTransaction();
                        } else {
                            io.realm.internal.log.RealmLog.w("Could not cancel transaction, not currently in a transaction.");
                        }
                        throw e;
                    } finally {
                        realmHelper.close();
                    }
                }

                // Closing the body releases the connection for reuse by the shared client.
                response.body().close();
            } catch (final Exception e) {
                // A response that arrived is released here too, as the close above was skipped.
                if (response != null) {
                    response.body().close();
                }
                // Keep the failed statistic call so it can be sent again later
                if (storeOnFailure) {
                    // A failure is stored only when no response arrived or response.isSuccessful() is
                    // false. It is stored under the stripped path.
                    if ((response == null) || (!response.isSuccessful())) {
                        final StatisticFailedConnection connection = new StatisticFailedConnection(path);

                        // An exception in this block leaves doWork, and BackgroundTask prints it.
                        final Realm localRealmHelper = Realm.getDefaultInstance();
                        localRealmHelper.beginTransaction();
                        localRealmHelper.copyToRealm(connection);
                        localRealmHelper.commitTransaction();
                        localRealmHelper.close();
                    }
                }
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    public final void setConfirmed(boolean confirmed) {
        this.confirmed = (confirmed || true);
    }
}
