/*
 * Shows a share popup anchored to the clicked view and wires up its buttons. The Facebook, Twitter
 * and VK buttons are made visible and given listeners only for apps that answer a plain-text SEND
 * query; the "all apps" and copy-link entries are always wired. Every action reads shareText and
 * subject from this object at click time, so setShareLink and setSubject change what later clicks
 * send. sendTo builds the direct SEND intent and retries once after a failure; on the retry,
 * Twitter is sent to the resolved activity instead of its composer.
 */
package io.welsania.atlas.listeners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppUtils;
import views.popup.AnchoredPopup;

import java.util.List;

public final class ShareClickListener implements View.OnClickListener {
    /**
     * The subject is sent to VK when it is non-empty, and TwitterShareListener puts it before the
     * shared text. It is package-private so the share actions can read it.
     */
    String subject;
    String shareText;
    /**
     * Told when any popup action is clicked, before the popup closes.
     */
    public ShareStartedListener completionListener;
    /**
     * Set after the first failed send and never cleared. From then on every Twitter share goes to
     * the resolved activity, and a failure is no longer retried.
     */
    private boolean fallbackUsed;

    public ShareClickListener(Context context, String linkUrl, String linkTitle) {
        // The share text is the sharing_text resource formatted with the link, and linkTitle
        // becomes the subject.
        this.shareText = context.getString(R.string.sharing_text, linkUrl);
        this.subject = linkTitle;
    }

    /**
     * With this constructor, subject stays null, so VK receives the app name as its subject and
     * Twitter shares with no subject in front.
     */
    public ShareClickListener(String shareText) {
        this.shareText = shareText;
    }

    void sendTo(Context context, ResolveInfo resolveInfo, String text) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            // VK gets the stored subject when it is non-empty; every other app, and VK without a
            // subject, gets the app name.
            if (resolveInfo.activityInfo.packageName.equals("com.vkontakte.android") && !TextUtils.isEmpty(this.subject)) {
                intent.putExtra("android.intent.extra.SUBJECT", this.subject);
            } else {
                intent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.app_name));
            }
            intent.putExtra("android.intent.extra.TEXT", text);
            // Twitter is first sent straight to its composer activity, and after a failure to the
            // activity returned by the query.
            if (resolveInfo.activityInfo.packageName.equals("com.twitter.android") && !this.fallbackUsed) {
                intent.setClassName("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
            } else {
                intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // On failure the call repeats once with fallbackUsed set. The stack trace is printed
            // either way, so a nested failure prints twice.
            if (!this.fallbackUsed) {
                this.fallbackUsed = true;
                sendTo(context, resolveInfo, text);
            }
            e.printStackTrace();
        }
    }

    public final void setShareLink(Activity activity, String url, String imageUrl) {
        // Without an image, the bare URL is shared. With an image, the URL and the image URL both
        // go into the share_photo_url resource.
        if (TextUtils.isEmpty(imageUrl)) {
            this.shareText = url;
        } else {
            this.shareText = activity.getString(R.string.share_photo_url, url, imageUrl);
        }
    }

    public final void setSubject(String subject) {
        this.subject = subject;
    }

    public final void setupShareButtons(AnchoredPopup shareDialog, View popupView, View anchorView, final Context context) {
        View shareFacebook = popupView.findViewById(R.id.buttonShareFacebook);
        View shareTwitter = popupView.findViewById(R.id.buttonShareTwitter);
        View shareVK = popupView.findViewById(R.id.buttonShareVK);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // Each matching entry for the three packages gets a listener bound to its ResolveInfo. If
        // a package appears twice, the later entry replaces the earlier one, unless the loop has
        // already stopped because all three were found.
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        ResolveInfo fbApp = null;
        ResolveInfo twitterApp = null;
        ResolveInfo vkApp = null;
        for (ResolveInfo app : activities) {
            if (app == null || app.activityInfo.packageName == null) {
                continue;
            }
            switch (app.activityInfo.packageName) {
                case "com.facebook.katana":
                    shareFacebook.setOnClickListener(new FacebookShareListener(this, app, shareDialog));
                    fbApp = app;
                    break;
                case "com.twitter.android":
                    shareTwitter.setOnClickListener(new TwitterShareListener(this, app, shareDialog));
                    twitterApp = app;
                    break;
                case "com.vkontakte.android":
                    shareVK.setOnClickListener(new VkShareListener(this, app, shareDialog));
                    vkApp = app;
                    break;
                default:
                    break;
            }
            if (fbApp != null && twitterApp != null && vkApp != null) {
                break;
            }
        }
        if (fbApp != null) {
            shareFacebook.setVisibility(View.VISIBLE);
        }
        if (twitterApp != null) {
            shareTwitter.setVisibility(View.VISIBLE);
        }
        if (vkApp != null) {
            shareVK.setVisibility(View.VISIBLE);
        }
        View allAppsView = popupView.findViewById(R.id.allAppsView);
        View copyLink = popupView.findViewById(R.id.copyLinkView);
        // The "all apps" entry opens the system chooser with only the share text and no subject.
        allAppsView.setOnClickListener(new ShareActionListener(this, shareDialog) {
            @Override
            protected final void performAction(Context context) {
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.TEXT", ShareClickListener.this.shareText);
                shareIntent.setType("text/plain");
                context.startActivity(Intent.createChooser(shareIntent, context.getResources().getText(R.string.sharing_title)));
            }
        });
        copyLink.setOnClickListener(new ShareActionListener(this, shareDialog) {
            @Override
            protected final void performAction(Context context) {
                Toast.makeText(context, R.string.toast_url_clipboard, Toast.LENGTH_LONG).show();
                AppUtils.copyToClipboard(context, ShareClickListener.this.shareText);
            }
        });
        // With a null popup, the buttons are still wired but nothing is shown.
        if (shareDialog != null) {
            shareDialog.show(anchorView);
        }
    }

    @Override
    @SuppressLint({"InflateParams"})
    public final void onClick(View v) {
        // A fresh layout and popup are built on every click, then passed to setupShareButtons,
        // which wires them and shows the popup.
        final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(v.getContext()).inflate(R.layout.popup_sharing_custom_layout, null);
        AnchoredPopup shareDialog = new AnchoredPopup(v.getContext(), R.style.popupAnimationStyle, relativeLayout, relativeLayout);
        setupShareButtons(shareDialog, relativeLayout, v, v.getContext());
    }
}
