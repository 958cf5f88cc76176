/*
 * Expands or collapses the gallery caption on tap, but only when the full text runs past two
 * lines; shorter captions ignore taps.
 */
package io.welsania.atlas.activities;

import android.view.View;

final class GalleryCaptionClickListener implements View.OnClickListener {

    private GalleryActivity activity;

    GalleryCaptionClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.fullTextView.getLineCount() > 2) {
            activity.scrollView.toggleExpanded();
        }
    }

}
