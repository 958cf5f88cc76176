/*
 * MeasuredImageView subclass that, after each measure, sets its layout height to its measured
 * width divided by 1.5, giving a 3:2 width-to-height shape, and then requests another layout.
 */
package views.auto;

import android.content.Context;
import android.util.AttributeSet;

import views.smart.MeasuredImageView;

public class AutoRatioImageView extends MeasuredImageView {

    public AutoRatioImageView(Context context) {
        super(context);
    }

    public AutoRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public  AutoRatioImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured width of 900 gives 600, and 1000 gives 666 after truncation.
        int height = (int) (getMeasuredWidth() / 1.5F);

        getLayoutParams().height = height;
        requestLayout();
    }
}
