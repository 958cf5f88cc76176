/*
 * Finishes a gallery caption once its layout is known. If the caption wraps past two lines, it
 * cuts the caption to two lines with an ellipsis and a tinted "more" label. It then works out the
 * caption offset from the screen height, fills the hidden description with HTML, and sets the
 * scroll threshold to that offset. A shorter caption gets a threshold of zero. In both cases it
 * then attaches the cached page fragment's touch listener if text is expanded, and on its first
 * run it moves the pager to the starting gallery. Every result is written into fields of the
 * owning GalleryActivity.
 */
package io.welsania.atlas.activities;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.app.util.AppHelper;
import io.welsania.atlas.fragments.GalleryFragment;
import io.welsania.atlas.models.news.NewsGallery;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppRaterHelper;
import io.welsania.atlas.util.AppUtils;

final class GalleryCaptionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private int index;
    private TextView captionView;
    private TextView descriptionView;
    private NewsGallery gallery;
    private View contentView;
    private GalleryActivity galleryActivity;
    private View spacerView;

    public GalleryCaptionLayoutListener(GalleryActivity activity, int index, NewsGallery gallery, TextView captionView, TextView descriptionView, View spacerView, View contentView) {
        galleryActivity = activity;
        this.index = index;
        this.gallery = gallery;
        this.captionView = captionView;
        this.descriptionView = descriptionView;
        this.spacerView = spacerView;
        this.contentView = contentView;
    }

    @Override
    public final void onGlobalLayout() {
        try {
            // The listener is taken off before setText changes the caption. The new text causes
            // another layout pass, and that pass must not cut the caption again.
            AppRaterHelper.removeLayoutListener(captionView, this);

            // getLineCount needs a finished layout, which is why this work waits for
            // onGlobalLayout. Captions of one or two lines keep their full text.
            if (captionView.getLineCount() > 2) {

                int secondLineEnd;
                // Lines are numbered from zero, so getLineEnd(1) is the character offset just past
                // the second line.
                secondLineEnd = captionView.getLayout().getLineEnd(1);

                int linkTextColor = ContextCompat.getColor(galleryActivity.hostActivity, R.color.text_bright_grey_color);
                // The offset is the screen height minus the data panel and the title. Example:
                // 1920 - 600 - 120 = 1200. If the caption is empty, the title height is added back
                // (1320). If the credit is empty, the author height is added as well.
                galleryActivity.captionOffset = AppHelper.screenHeight - galleryActivity.getResources().getDimensionPixelSize(R.dimen.gallery_data_height);
                galleryActivity.captionOffset -= galleryActivity.titleView.getMeasuredHeight();

                if (TextUtils.isEmpty(gallery.getCaption())) {
                    galleryActivity.captionOffset += galleryActivity.titleView.getMeasuredHeight();
                }

                if (TextUtils.isEmpty(gallery.getCredit())) {
                    galleryActivity.captionOffset += galleryActivity.authorView.getMeasuredHeight();
                }
                // With the second line ending at 80 and a 6-character label, the caption is cut at
                // 79 - (6 + 1 + 4) = 68; two short lines leave no text before the label.
                secondLineEnd -= 1;
                SpannableString moreString = new SpannableString(galleryActivity.getString(R.string.more));
                AppUtils.setSpanSafely(moreString, new ForegroundColorSpan(linkTextColor), 0, moreString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Cut the caption after the second line to make room for the ellipsis and the "more" label
                CharSequence sequence = TextUtils.concat(captionView.getText().subSequence(0, Math.max(0, secondLineEnd - (moreString.length() + 1 + 4))), "…", " ", moreString);

                captionView.setText(sequence);
                spacerView.getLayoutParams().height = galleryActivity.captionOffset;
                // A caption block as high as the screen lets the content scroll up to the threshold.
                galleryActivity.dataView.setMinimumHeight(AppHelper.screenHeight);

                // INVISIBLE still takes its place in the layout, unlike GONE, so the content is
                // measured with the description's height included.
                descriptionView.setVisibility(View.INVISIBLE);
                descriptionView.setText(Html.fromHtml(gallery.getText()));
                descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
                AppRaterHelper.applyUrlSpans(descriptionView, "Gallery fullscreen", galleryActivity.hostActivity.analyticsDimension);

                galleryActivity.scrollView.setThreshold(galleryActivity.captionOffset);
                // Changing the spacer's layout params does not lay it out again by itself; this
                // request applies the new height.
                contentView.requestLayout();

                GalleryActivity.markTextExpanded(galleryActivity, true);
            }
            else {
                galleryActivity.scrollView.setThreshold(0);
            }

            if (galleryActivity.textExpanded) {
                ((GalleryFragment) galleryActivity.pagerAdapter.fragmentCache.get(index)).attachTouchListener();
            }

            // contentReady makes the jump to the starting gallery happen only on the first run.
            // The false argument moves the pager there without a smooth scroll.
            if (!galleryActivity.contentReady) {
                galleryActivity.viewPager.setCurrentItem(GalleryActivity.findGalleryPosition(galleryActivity, galleryActivity.startGalleryId), false);

                galleryActivity.contentReady = true;
            }
        }
        catch (Exception exc) {
            // Any failure is printed and swallowed. The steps already done stay in place and the
            // rest are skipped.
            exc.printStackTrace();
        }
    }
}
