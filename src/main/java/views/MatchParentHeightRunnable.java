/*
 * Copies the parent's measured height into the image view's layout height, then requests a new
 * layout. It does nothing until the parent exists and has a nonzero measured height, or if the
 * view has no layout params. Posting it lets that measurement happen first.
 */
package views;

import android.view.ViewGroup;

final class MatchParentHeightRunnable implements Runnable {
    private SameAsParentImageView imageView;

    MatchParentHeightRunnable(SameAsParentImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        if (imageView.getParent() != null
                && ((ViewGroup) imageView.getParent()).getMeasuredHeight() != 0) {
            if (imageView.getLayoutParams() != null) {
                imageView.getLayoutParams().height = ((ViewGroup) imageView.getParent()).getMeasuredHeight();
                imageView.requestLayout();
            }
        }
    }
}
