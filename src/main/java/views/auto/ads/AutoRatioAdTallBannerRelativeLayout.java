/*
 * RelativeLayout whose constructors each register a global-layout listener. Once it and its parent
 * are measured, the listener gives it the parent's width and a 300:500 width-to-height shape,
 * taller than it is wide, then stops listening.
 */
package views.auto.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class AutoRatioAdTallBannerRelativeLayout extends RelativeLayout{

   public AutoRatioAdTallBannerRelativeLayout(Context context) {
        super(context);
        setupLayoutListener();
    }

    public AutoRatioAdTallBannerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayoutListener();
    }

    public AutoRatioAdTallBannerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupLayoutListener();
    }

    /**
     * The API 21 constructor registers the listener too, so every construction path is resized.
     */
    @TargetApi(21)
    public AutoRatioAdTallBannerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupLayoutListener();
    }

    private void setupLayoutListener(){
        ViewTreeObserver vto = getViewTreeObserver();
        // Example: a 720 px wide parent gives a height of 1200 px when dipToPx scales both values
        // alike.
        vto.addOnGlobalLayoutListener(new AutoRatioLayoutListener(this, 300, 500));
    }
}
