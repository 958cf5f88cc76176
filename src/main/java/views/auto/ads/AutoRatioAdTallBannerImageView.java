/*
 * ImageView whose constructors each register a global-layout listener. Once the parent is
 * measured, the listener sizes this view to the parent's width with a 300:500 width-to-height
 * shape, taller than it is wide.
 */
package views.auto.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class AutoRatioAdTallBannerImageView extends ImageView {
   public AutoRatioAdTallBannerImageView(Context context) {
        super(context);
        setupLayoutListener();
    }

    public AutoRatioAdTallBannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayoutListener();
    }

    public AutoRatioAdTallBannerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupLayoutListener();
    }

    private void setupLayoutListener(){
        ViewTreeObserver vto = getViewTreeObserver();
        // Example: with one density for both values, a parent 600 px wide makes the view 1000 px
        // tall.
        vto.addOnGlobalLayoutListener(new AutoRatioLayoutListener(this, 300, 500));
    }
}
