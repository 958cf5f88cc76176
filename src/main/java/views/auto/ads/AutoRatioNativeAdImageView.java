/*
 * Plain ImageView subclass with only pass-through constructors; it adds no sizing of its own,
 * unlike the other views in its package.
 */
package views.auto.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AutoRatioNativeAdImageView extends ImageView {
    public AutoRatioNativeAdImageView(Context context) {
        super(context);
    }

    public AutoRatioNativeAdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRatioNativeAdImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
