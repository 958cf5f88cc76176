/*
 * Robolectric test of the article font dialog, driven twice through openDialog: accepted at 24,
 * then cancelled at 30. After each pass it checks the saved size and the last URL the web view
 * loaded.
 */
package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.SeekBar;

import com.app.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.welsania.atlas.activities.CityguidesDescriptionActivity;
import io.welsania.atlas.nyc.R;

/** J17: the font button's dialog sets the page's font size and saves it; cancel only closes. */
@RunWith(RobolectricTestRunner.class)
public class ArticleFontSizeTest {

    @Before
    public void setUp() {
        // Started before each test, ahead of opening the article.
        TestSupport.startServer();
    }

    private static View openDialog(CityguidesDescriptionActivity article, int size) {
        article.findViewById(R.id.changeFontActionButton).performClick();
        // Runs pending main-thread work so the dialog fragment exists before findFragmentByTag.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) article.getSupportFragmentManager().findFragmentByTag("dialogFontChange")).getView();
        SeekBar bar = dialog.findViewById(R.id.seekBar);
        // The range is checked first because setProgress clamps values outside 8 to 40.
        assertEquals(8, bar.getMin());
        assertEquals(40, bar.getMax());
        bar.setProgress(size);
        return dialog;
    }

    @Test
    public void acceptSetsPageFontAndSavesItCancelKeepsIt() {
        CityguidesDescriptionActivity article = PlaceArticleTest.openFromCard(PlaceArticleTest.PARK, false);
        PlaceArticleTest.waitForPage(article);

        openDialog(article, 24).findViewById(R.id.acceptView).performClick();
        assertEquals(24, AppHelper.getWebFontSize(article));
        assertEquals("javascript:Welsania.setFontSize(24)", shadowOf(article.webView).getLastLoadedUrl());

        // After a cancelled 30 the stored size is still 24 and the last loaded URL is still the
        // accepted one, so no script with 30 reached the page.
        openDialog(article, 30).findViewById(R.id.cancelView).performClick();
        assertEquals(24, AppHelper.getWebFontSize(article));
        assertEquals("javascript:Welsania.setFontSize(24)", shadowOf(article.webView).getLastLoadedUrl());
    }
}
