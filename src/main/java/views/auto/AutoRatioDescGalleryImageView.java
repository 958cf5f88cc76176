/*
 * Concrete subclass of AutoRatioBaseImageView with only pass-through constructors, so it can be
 * inflated from layouts and gets the base class's full-width 325:218 sizing unchanged.
 */
package views.auto;

import android.content.Context;
import android.util.AttributeSet;

public class AutoRatioDescGalleryImageView extends AutoRatioBaseImageView{

    public AutoRatioDescGalleryImageView(Context context) {
        super(context);
    }

    public AutoRatioDescGalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRatioDescGalleryImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public  AutoRatioDescGalleryImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
