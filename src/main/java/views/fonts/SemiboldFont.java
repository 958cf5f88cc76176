/*
 * Sets its text in a semibold asset font: getFontAsset returns a constant name that FontTextView
 * resolves through its shared cache at construction.
 */
package views.fonts;

import android.content.Context;
import android.util.AttributeSet;

public class SemiboldFont extends FontTextView
{
	public SemiboldFont(Context context) {
		super(context);
	}

	public SemiboldFont(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SemiboldFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected final String getFontAsset() {
		return "font_proxima_semibold.otf";
	}
}
