/*
 * Text view that the base class sets in the black-weight regal font file named by getFontAsset;
 * every constructor simply hands its arguments upward.
 */
package views.fonts;

import android.content.Context;
import android.util.AttributeSet;

public class RegalBlackFont extends FontTextView
{
	public RegalBlackFont(Context context) {
		super(context);
	}

	public RegalBlackFont(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegalBlackFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected final String getFontAsset() {
		return "font_regal_black.otf";
	}
}
