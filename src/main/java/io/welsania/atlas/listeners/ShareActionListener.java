/*
 * The base class for share-popup actions. A click first notifies the owner's completionListener,
 * if there is one, and then dismisses the popup, if there is one. Only after that does it run the
 * subclass's performAction with the clicked view's context.
 */
package io.welsania.atlas.listeners;

import android.content.Context;
import android.view.View;

import views.popup.AnchoredPopup;

abstract class ShareActionListener implements View.OnClickListener {
    private ShareClickListener share;
    private AnchoredPopup popup;

    public ShareActionListener(ShareClickListener share, AnchoredPopup popup) {
        this.share = share;
        this.popup = popup;
    }

    protected abstract void performAction(Context context);

    @Override
    public void onClick(View v) {
        if (this.share.completionListener != null) {
            this.share.completionListener.onShareStarted();
        }
        if (this.popup != null) {
            this.popup.dismiss();
        }
        performAction(v.getContext());
    }
}
