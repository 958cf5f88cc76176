/*
 * RelativeLayout whose constructors each register a global-layout listener. On a layout pass where
 * it and its parent have nonzero widths, the listener sets it to the parent's width and a 320:160
 * width-to-height shape, then unregisters.
 */
package views.auto.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class AutoRatioAdBannerRelativeLayout extends RelativeLayout{

    public AutoRatioAdBannerRelativeLayout(Context context) {
        super(context);
        setupLayoutListener();
    }

    public AutoRatioAdBannerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayoutListener();
    }

    public AutoRatioAdBannerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupLayoutListener();
    }

    /**
     * This API 21 constructor also registers the listener, so every constructor gets the same
     * sizing.
     */
    @TargetApi(21)
    public  AutoRatioAdBannerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupLayoutListener();
    }

    private void setupLayoutListener(){
        ViewTreeObserver vto = getViewTreeObserver();
        // Example: with both values scaled by one density, a parent 1080 px wide gives a 1080 by
        // 540 px layout.
        vto.addOnGlobalLayoutListener(new AutoRatioLayoutListener(this, 320, 160));
    }
}
