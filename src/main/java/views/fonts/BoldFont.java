/*
 * A FontTextView that draws in a fixed bold font file; its constructors only defer, and the base
 * class loads, caches and applies the face.
 */
package views.fonts;

import android.content.Context;
import android.util.AttributeSet;

public class BoldFont extends FontTextView
{
	public BoldFont(Context context) {
		super(context);
	}

	public BoldFont(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BoldFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected final String getFontAsset() {
		return "font_proxima_bold.otf";
	}
}
