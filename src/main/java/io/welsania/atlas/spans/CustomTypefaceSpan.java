/*
 * Sets a given Typeface object on the paint for both drawing and measuring, so measured widths
 * match the drawn glyphs.
 */
package io.welsania.atlas.spans;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class CustomTypefaceSpan
        extends TypefaceSpan {

    private Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super((String) null);
        this.typeface = type;
    }

    /**
     * Neither override calls the superclass, so only the stored typeface reaches the paint.
     */
    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setTypeface(typeface);
    }

    @Override
    public final void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
