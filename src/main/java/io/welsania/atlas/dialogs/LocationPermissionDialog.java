/*
 * Dialog that explains location use: declining only closes it, while accepting closes it and then
 * asks the system for coarse and fine location together with request code 0, so the result arrives
 * in the hosting activity's onRequestPermissionsResult.
 */
package io.welsania.atlas.dialogs;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.welsania.atlas.nyc.R;

public final class LocationPermissionDialog extends AtlasDialogFragment {
    @Nullable
    @Override
    public final View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_location_layout, null);
        view.findViewById(R.id.declineView).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.acceptView).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                dismissAllowingStateLoss();
                // Both permissions go in one request; the host activity tells this result apart
                // from other requests only by code 0.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            }
        });
        return view;
    }
}
