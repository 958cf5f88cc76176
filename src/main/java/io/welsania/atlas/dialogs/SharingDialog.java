/*
 * Sharing dialog that hands the wiring of its share buttons to ShareClickListener and closes
 * itself as soon as that listener reports a share has started.
 */
package io.welsania.atlas.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.welsania.atlas.listeners.ShareClickListener;
import io.welsania.atlas.listeners.ShareStartedListener;
import io.welsania.atlas.nyc.R;

public final class SharingDialog extends AtlasDialogFragment {
    @Override
    @SuppressLint("InflateParams")
    public final View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_sharing_layout, null);
        ((TextView)view.findViewById(R.id.copyLinkView)).setText(getString(R.string.share_copy_text));
        // The dialog needs an arguments bundle, since getArguments is used without a null check;
        // its extraData1 string goes to ShareClickListener.
        final ShareClickListener shareListener = new ShareClickListener(getArguments().getString("extraData1"));
        shareListener.setupShareButtons(null, view, null, getActivity());
        // Dismissing with dismissAllowingStateLoss lets the dialog close even after
        // onSaveInstanceState has run.
        shareListener.completionListener = new ShareStartedListener() {
            @Override
            public void onShareStarted() {
                dismissAllowingStateLoss();
            }
        };
        return view;
    }
}
