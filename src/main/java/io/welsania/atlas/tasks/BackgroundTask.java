/*
 * Runs doWork off the main thread through AsyncTask, then onFinished on the main thread. Anything
 * either one throws, errors included, is printed and swallowed, so onFinished runs even after
 * doWork fails.
 */
package io.welsania.atlas.tasks;

import android.os.AsyncTask;

public abstract class BackgroundTask
        extends AsyncTask<Void, Void, Void> {

    protected abstract void doWork() throws Exception;

    protected void onFinished() throws Exception { }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            doWork();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        try {
            onFinished();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
