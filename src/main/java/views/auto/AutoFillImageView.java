package views.auto;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.util.AppHelper;

/**
 * Uses the drawable intrinsic height to resize the ImageView after the view
 * has been measured.
 */
public class AutoFillImageView extends ImageView implements Runnable {

    public AutoFillImageView(Context context) {
        super(context);
    }

    public AutoFillImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFillImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public AutoFillImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        try{        
	        // Skipped until the view measures over 1 px each way and has a drawable and layout
	        // params.
	        if (getMeasuredWidth() > 1 && getMeasuredHeight() > 1 && getDrawable() != null && getLayoutParams() != null) {
	            // Intrinsic dimensions of the current drawable, read on each measure since the
	            // drawable may have been replaced (placeholder, then the loaded image).
	            int drawableWidth = getDrawable().getIntrinsicWidth();
	            int drawableHeight = getDrawable().getIntrinsicHeight();
	
	            // Find scaling factor to apply to the drawable.
	            float factor = AppHelper.screenWidth / (float) drawableWidth;
	            int heightCandidate = (int) (factor * drawableHeight);
	            // Set height to drawable-height * scaling-factor.
	            getLayoutParams().height = heightCandidate;
	            getLayoutParams().width = AppHelper.screenWidth;
	            // Requests another layout after the current pass ends, so the new params are
	            // picked up.
	            post(this);
	        }
        } catch(Exception ex){
        	ex.printStackTrace();
        }        
        requestLayout();
    }

	@Override
	public void run() {
		requestLayout();
	}
}
