/*
 * An image view whose height can be matched to its parent's on request. syncHeightWithParent
 * collapses the height to 0, then posts a MatchParentHeightRunnable that copies the parent's
 * measured height once layout has run.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SameAsParentImageView extends ImageView {
    private Runnable parentSizeUpdater;

    public SameAsParentImageView(Context context) {
        super(context);
    }

    public SameAsParentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SameAsParentImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@SuppressWarnings("unused")
	public final void syncHeightWithParent() {
        if (getLayoutParams() != null) {
			// Zeroing first means the parent is measured without this view's previous height.
			getLayoutParams().height = 0;
		}

        // One runnable is created lazily and reused for every later call.
        if (parentSizeUpdater == null) {
            parentSizeUpdater = new MatchParentHeightRunnable(this);
        }

        post(parentSizeUpdater);
	}
}
