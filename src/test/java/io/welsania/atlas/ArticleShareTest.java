package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.welsania.atlas.activities.CityguidesDescriptionActivity;
import io.welsania.atlas.nyc.R;

/** J16: the share popup of an article copies its link and hands its text to the chooser. */
@RunWith(RobolectricTestRunner.class)
public class ArticleShareTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private static View openPopup(CityguidesDescriptionActivity article) {
        article.findViewById(R.id.shareActionButton).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void copyLinkAndAllAppsCarryTheLink() {
        CityguidesDescriptionActivity article = PlaceArticleTest.openFromCard(PlaceArticleTest.PARK, false);
        String text = "Found in the Atlas city guide: " + PlaceArticleTest.PARK;

        openPopup(article).findViewById(R.id.copyLinkView).performClick();
        ClipboardManager clipboard = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());

        openPopup(article).findViewById(R.id.allAppsView).performClick();
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
