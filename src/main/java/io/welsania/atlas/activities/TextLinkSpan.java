/*
 * A clickable span that dials its stored phone number through AppUtils.dialPhone, using the
 * clicked view's context; the activity argument is ignored.
 */
package io.welsania.atlas.activities;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;

import io.welsania.atlas.util.AppUtils;

/**
 * Event holder for phone text span
 */
final class TextLinkSpan extends ClickableSpan {
  private String phone;

  public TextLinkSpan(CityguidesDescriptionActivity activity, String phone) {
    this.phone = phone;
  }

  @Override
  public final void updateDrawState(TextPaint ds) {
    // Turning off the underline keeps the span looking like plain text while it stays clickable.
    ds.setUnderlineText(false);
  }

  /**
   * The stored phone number goes to dialPhone unchanged.
   */
  @Override
  public final void onClick(View widget) {
    AppUtils.dialPhone(widget.getContext(), phone);
  }

  @Override
  public final CharacterStyle getUnderlying() {
    return null;
  }
}
