/*
 * ImageView whose constructors each register a global-layout listener. Once the parent has been
 * measured, the listener sizes this view to the parent's width with a 320:160 (2:1)
 * width-to-height shape.
 */
package views.auto.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class AutoRatioAdBannerImageView extends ImageView {
    public AutoRatioAdBannerImageView(Context context) {
        super(context);
        setupLayoutListener();
    }

    public AutoRatioAdBannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayoutListener();
    }

    public AutoRatioAdBannerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupLayoutListener();
    }

    private void setupLayoutListener(){
        ViewTreeObserver vto = getViewTreeObserver();
        // The listener removes itself after its first resize, so the ratio is applied only once.
        vto.addOnGlobalLayoutListener(new AutoRatioLayoutListener(this, 320, 160));
    }
}
