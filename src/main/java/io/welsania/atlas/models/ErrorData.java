/*
 * Holds what an error display needs to retry a load: a message string resource plus the loader id,
 * extras bundle and callbacks, which are the three arguments LoaderManager uses to start or
 * restart a loader. Values are fixed at construction and only read back.
 */
package io.welsania.atlas.models;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

public class ErrorData {

    private LoaderManager.LoaderCallbacks<Void> errorCallback;

    private Bundle errorExtras;
    private int errorLoaderId;
    private int errorStringResource;

    public ErrorData(int stringResource, int loaderId, Bundle extras, LoaderManager.LoaderCallbacks<Void> callback) {
        this.errorStringResource = stringResource;
        this.errorLoaderId = loaderId;
        this.errorExtras = extras;
        this.errorCallback = callback;
    }

    public LoaderManager.LoaderCallbacks<Void> getErrorCallback() {
        return errorCallback;
    }

    public Bundle getErrorExtras() {
        return errorExtras;
    }

    public int getErrorLoaderId() {
        return errorLoaderId;
    }

    public int getErrorStringResource() {
        return errorStringResource;
    }

}
