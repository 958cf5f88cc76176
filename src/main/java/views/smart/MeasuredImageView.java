/*
 * Behaves exactly as a plain ImageView: its constructors pass straight through, and onMeasure only
 * defers to the ImageView measurement.
 */
package views.smart;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MeasuredImageView extends ImageView
{
	public MeasuredImageView(Context context) {
		super(context);
	}

	public MeasuredImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MeasuredImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * ImageView gains this constructor only at API 21, so it must not be called on older devices.
	 */
	@TargetApi(21)
	public MeasuredImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
