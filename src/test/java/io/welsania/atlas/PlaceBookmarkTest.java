/*
 * Checks that the star button on a place's article adds the place and its gallery to the bookmark
 * database, and that a second tap removes both. The test opens the article through
 * PlaceArticleTest's helpers and reads the result through the activity's own ORMLite DAOs.
 */
package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.j256.ormlite.dao.Dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.welsania.atlas.activities.CityguidesDescriptionActivity;
import io.welsania.atlas.models.news.NewsGallery;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;

/** J5: the bookmark button of a place's article stores and removes the place with its gallery. */
@RunWith(RobolectricTestRunner.class)
public class PlaceBookmarkTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void starOnStoresPlaceWithGalleryStarOffRemovesIt() throws Exception {
        CityguidesDescriptionActivity article = PlaceArticleTest.openFromCard(PlaceArticleTest.PARK, false);
        // Waits for the page so the article has its unit and gallery loaded before the star is
        // tapped.
        PlaceArticleTest.waitForPage(article);
        View star = article.findViewById(R.id.actionButton);
        // Units are keyed by URL, so idExists with the place URL tells whether it is bookmarked.
        Dao<NewsUnit, String> units = article.database.getNewsDao();
        Dao<NewsGallery, String> gallery = article.database.getDao(NewsGallery.class);

        star.performClick();
        assertTrue(units.idExists(PlaceArticleTest.PARK));
        // The place's gallery is stored with it as three rows.
        assertEquals(3, gallery.countOf());
        assertEquals("Added to bookmarks", ShadowToast.getTextOfLatestToast());

        star.performClick();
        // The second tap removes the unit and every gallery row, leaving a count of 0.
        assertFalse(units.idExists(PlaceArticleTest.PARK));
        assertEquals(0, gallery.countOf());
        assertEquals("Removed from bookmarks", ShadowToast.getTextOfLatestToast());
    }
}
