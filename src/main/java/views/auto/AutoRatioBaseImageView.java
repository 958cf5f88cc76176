/*
 * Abstract ImageView that, each time it is measured with a nonzero width, a drawable and layout
 * params, sets its layout width to AppHelper.screenWidth and its height to keep a fixed 325:218
 * width-to-height shape. It then asks for another layout.
 */
package views.auto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.util.AppHelper;

import io.welsania.atlas.util.AppUtils;

public abstract class AutoRatioBaseImageView extends ImageView {
    public AutoRatioBaseImageView(Context context) {
        super(context);
    }

    public AutoRatioBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRatioBaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    public  AutoRatioBaseImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try{
            if (getMeasuredWidth() != 0 && getDrawable() != null && getLayoutParams() != null) {
	            // Both reference sizes go through dipToPx, so the ratio does not depend on how one
	            // value is converted apart from the other.
	            float ratioWidth = AppUtils.dipToPx(325.0f);
	            float ratioHeight = AppUtils.dipToPx(218.0f);
	
	            // Example: if dipToPx gives 650 and 436 and screenWidth is 1300, factor is 2 and
	            // height is 872; the cast truncates toward zero.
	            float factor = AppHelper.screenWidth / ratioWidth;
	            int height = (int) (factor * ratioHeight);
	
	            getLayoutParams().height = height;
	            getLayoutParams().width = AppHelper.screenWidth;
	            // The new params only apply on the next layout pass, so this requests one; it runs
	            // again on each measure that passes the check.
	            requestLayout();
            }
        } catch(Exception ex){
        	// Any failure is printed and ignored, leaving the size that super.onMeasure set.
        	ex.printStackTrace();
        }        
    }   
}
