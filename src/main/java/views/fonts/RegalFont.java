/*
 * FontTextView pinned to the regular regal font file; each constructor forwards to the base, which
 * applies and caches the face.
 */
package views.fonts;

import android.content.Context;
import android.util.AttributeSet;

public class RegalFont extends FontTextView
{
	public RegalFont(Context context) {
		super(context);
	}

	public RegalFont(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegalFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected final String getFontAsset() {
		return "font_regal_regular.otf";
	}
}
