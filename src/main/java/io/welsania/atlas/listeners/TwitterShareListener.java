/*
 * The share-popup action for Twitter. It builds the text at click time: with a subject, the
 * subject comes first, then a fixed "via" account mention, then shareText. Without a subject, it
 * is shareText followed by the mention. The result goes through the owner's sendTo.
 */
package io.welsania.atlas.listeners;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import views.popup.AnchoredPopup;

final class TwitterShareListener extends ShareActionListener {
    private ResolveInfo resolveInfo;
    private ShareClickListener owner;

    public TwitterShareListener(ShareClickListener owner, ResolveInfo resolveInfo, AnchoredPopup popup) {
        super(owner, popup);
        this.owner = owner;
        this.resolveInfo = resolveInfo;
    }

    @Override
    protected final void performAction(Context context) {
        if (!TextUtils.isEmpty(this.owner.subject)) {
            this.owner.sendTo(context, this.resolveInfo, String.format("%s via @exampleaccount %s", this.owner.subject, this.owner.shareText));
        } else {
            this.owner.sendTo(context, this.resolveInfo, String.format("%s via @exampleaccount", this.owner.shareText));
        }
    }
}
