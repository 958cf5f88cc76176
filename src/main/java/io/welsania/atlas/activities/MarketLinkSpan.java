/*
 * Clickable span for an app link, drawn without an underline. If the named package is installed,
 * it opens the stored URL with ACTION_VIEW; otherwise it sends the user to that package's store
 * page.
 */
package io.welsania.atlas.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;

import io.welsania.atlas.util.AppUtils;

/**
 * Event holder for market text span.
 */
final class MarketLinkSpan extends ClickableSpan {
  private String url;
  private String packageName;
  private CityguidesDescriptionActivity activity;

  MarketLinkSpan(CityguidesDescriptionActivity activity, String url, String packageName) {
    this.activity = activity;
    this.url = url;
    this.packageName = packageName;
  }

  @Override
  public final void updateDrawState(TextPaint ds) {
    ds.setUnderlineText(false);
  }

  @Override
  public final void onClick(View widget) {
    if (AppUtils.isPackageInstalled(widget.getContext(), packageName)) {
      // The URL goes to whichever installed app handles it; the package check only decides between
      // this and the store.
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      activity.startActivity(intent);
    } else {
      // The market: scheme needs an app that handles it. If starting that intent throws, for
      // example ActivityNotFoundException, the web store page for the same package id is opened
      // instead.
      try {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
            "market://details?id=" + packageName)));
      } catch (Exception exception) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
            "https://play.google.com/store/apps/details?id=" + packageName)));
      }
    }
  }

  @Override
  public final CharacterStyle getUnderlying() {
    return null;
  }
}
