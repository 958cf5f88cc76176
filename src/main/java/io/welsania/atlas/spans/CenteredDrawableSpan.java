/*
 * Draws a bitmap resource inside text, with its vertical centre placed a margin_4 padding above
 * the text baseline. The constructor decodes the bitmap and sets its bounds, which the superclass
 * measures through getDrawable. draw then positions the image from the baseline y.
 */
package io.welsania.atlas.spans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import io.welsania.atlas.nyc.R;

public final class CenteredDrawableSpan
        extends DynamicDrawableSpan {

    private Drawable drawable;
    private int padding;

    public CenteredDrawableSpan(Context context, int drawableResId) {
        super(DynamicDrawableSpan.ALIGN_BASELINE);

        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableResId);
        drawable = new BitmapDrawable(context.getResources(), bitmap);

        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        // A drawable with no intrinsic size reports -1, as happens when decoding returned no
        // bitmap, so each side is clamped to 0.
        drawable.setBounds(0, 0, width > 0 ? width : 0, height > 0 ? height : 0);
        padding = context.getResources().getDimensionPixelSize(R.dimen.margin_4);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // E.g. height 40, padding 8 and baseline 100 give transY 72, so the image spans 72 to 112
        // and is centred at 92.
        final int transY = y - drawable.getIntrinsicHeight() / 2 - padding;

        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public final Drawable getDrawable() {
        return drawable;
    }
}
