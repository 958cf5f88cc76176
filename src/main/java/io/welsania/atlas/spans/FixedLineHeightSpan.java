/*
 * Forces each line the span touches to a fixed height in pixels by rewriting the font metrics the
 * text layout passes in. Both chooseHeight variants do the same.
 */
package io.welsania.atlas.spans;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.LineHeightSpan;

public final class FixedLineHeightSpan
        implements LineHeightSpan.WithDensity {

    private int height;

    public FixedLineHeightSpan(int height) {
        this.height = height;
    }

    /**
     * Bottom and descent stay where they are, and top and ascent move so each gap equals height:
     * descent 10 and height 60 give ascent -50.
     */
    private void applyHeight(Paint.FontMetricsInt fm) {
        fm.top = fm.bottom - height;
        fm.ascent = fm.descent - height;
    }

    @Override
    public final void chooseHeight(CharSequence text, int start,
                             int end, int spanstartv, int v,
                             Paint.FontMetricsInt fm) {
        applyHeight(fm);
    }

    @Override
    public final void chooseHeight(CharSequence text, int start,
                                   int end, int spanstartv, int v,
                                   Paint.FontMetricsInt fm, TextPaint paint) {
        applyHeight(fm);
    }
}
