/*
 * The share-popup action for VK. After the base class notifies the owner and dismisses the popup,
 * it sends the owner's shareText to the resolved app. sendTo then adds the owner's subject for VK
 * when one is set.
 */
package io.welsania.atlas.listeners;

import android.content.Context;
import android.content.pm.ResolveInfo;

import views.popup.AnchoredPopup;

final class VkShareListener extends ShareActionListener {
    private ResolveInfo resolveInfo;
    private ShareClickListener owner;

    public VkShareListener(ShareClickListener owner, ResolveInfo resolveInfo, AnchoredPopup popup) {
        super(owner, popup);
        this.owner = owner;
        this.resolveInfo = resolveInfo;
    }

    @Override
    protected final void performAction(Context context) {
        this.owner.sendTo(context, this.resolveInfo, this.owner.shareText);
    }
}
