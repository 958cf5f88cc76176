/*
 * The share-popup action for Facebook. After ShareActionListener has notified the owner and closed
 * the popup, it sends the owner's shareText, read at click time, to the resolved app through
 * ShareClickListener.sendTo.
 */
package io.welsania.atlas.listeners;

import android.content.Context;
import android.content.pm.ResolveInfo;

import views.popup.AnchoredPopup;

final class FacebookShareListener extends ShareActionListener {
    private ResolveInfo resolveInfo;
    private ShareClickListener owner;

    public FacebookShareListener(ShareClickListener owner, ResolveInfo resolveInfo, AnchoredPopup popup) {
        super(owner, popup);
        this.owner = owner;
        this.resolveInfo = resolveInfo;
    }

    @Override
    protected final void performAction(Context context) {
        this.owner.sendTo(context, this.resolveInfo, this.owner.shareText);
    }
}
