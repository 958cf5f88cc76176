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
  private String url;

  public TextLinkSpan(CityguidesDescriptionActivity activity, String url) {
    this.url = url;
  }

  /**
   * Turns off the underline that ClickableSpan draws by default.
   */
  @Override
  public final void updateDrawState(TextPaint ds) {
    ds.setUnderlineText(false);
  }

  /**
   * The stored url goes to dialPhone unchanged.
   */
  @Override
  public final void onClick(View widget) {
    AppUtils.dialPhone(widget.getContext(), url);
  }

  @Override
  public final CharacterStyle getUnderlying() {
    return null;
  }
}
