/*
 * A clickable text span that opens its stored URL inside the app's BrowserActivity and draws
 * without an underline. The activity passed to the constructor is not kept; the launch context
 * comes from the clicked view instead.
 */
package io.welsania.atlas.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;

import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppUtils;

/**
 * Event holder for browser link span.
 */
final class BrowserLinkSpan extends ClickableSpan {
  private String url;

  BrowserLinkSpan(CityguidesDescriptionActivity activity, String url) {
    this.url = url;
  }

  @Override
  public final void updateDrawState(TextPaint ds) {
    ds.setUnderlineText(false);
  }

  @Override
  public final void onClick(View widget) {
    // The cast assumes the widget's context is an Activity; a wrapped context would throw
    // ClassCastException here.
    Activity activity = (Activity) widget.getContext();
    Intent intent = new Intent(activity, BrowserActivity.class);
    intent.putExtra("extraData1", url);
    AppUtils.startActivityWithTracking(activity, intent, activity.getString(R.string.analytics_browser),
        url);
  }

  @Override
  public final CharacterStyle getUnderlying() {
    return null;
  }
}
