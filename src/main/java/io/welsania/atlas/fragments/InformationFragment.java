/*
 * Shows the bundled about.html asset in a custom web view and hides the progress bar once loading
 * reports 70 or more.
 */
package io.welsania.atlas.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.welsania.atlas.listeners.PositionListener;
import io.welsania.atlas.nyc.R;

import views.CustomWebView;

public class InformationFragment extends Fragment {
    /**
     * Kept in a field so the progress callback can find the progress bar.
     */
    View rootView;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_item_information, null);

        CustomWebView informationWebView = rootView.findViewById(R.id.informationWebView);
        informationWebView.loadUrl("file:///android_asset/about.html");
        informationWebView.setProgressListener(new PositionListener() {
            @Override
            public void onProgressChanged(int progress) {
                // The bar goes at 70, before the page has fully loaded: 65 keeps it, 70 hides it,
                // and each later report sets GONE again.
                if (progress >= 70) {
                    rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                }
            }
        });

        return rootView;
    }
}
