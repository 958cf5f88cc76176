/*
 * Base for text views drawn with a font file from the app's assets: every constructor calls
 * applyFont, which loads the subclass's named asset on first use and keeps it in a cache shared by
 * all instances. A null or empty name, or a failed load, leaves the default typeface and caches
 * nothing; subpixel text and the label link colour are set either way.
 */
package views.fonts;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import io.welsania.atlas.nyc.R;

import java.util.WeakHashMap;

public abstract class FontTextView extends TextView
{
	private static final WeakHashMap<String, Typeface> fontCache = new WeakHashMap<>();

	public FontTextView(Context context) {
		super(context);
		applyFont();
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont();
	}

	/**
	 * Called during the base constructor, before subclass fields are set, so it must not read
	 * instance state.
	 */
	protected abstract String getFontAsset();

	public final void applyFont()
	{
		setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		String fontName = getFontAsset();

		if (!TextUtils.isEmpty(fontName)) {
			try {
				Typeface typeface = fontCache.get(fontName);

				if (typeface == null) {
					typeface = Typeface.createFromAsset(getResources().getAssets(), fontName);
					fontCache.put(fontName, typeface);
				}

				setTypeface(typeface);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		setLinkTextColor(getResources().getColor(R.color.label_color));
	}
}
