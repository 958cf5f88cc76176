/*
 * Robolectric tests of two share paths of a park article. The first opens the toolbar popup twice,
 * for copy link and for all apps, and expects the same prefixed text on the clipboard and in the
 * chooser's send intent. The second calls the page's MobileBridge share directly. It then checks
 * which app buttons the sharing dialog shows, and that copying from it uses the title form and
 * closes the dialog.
 */
package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.welsania.atlas.activities.CityguidesDescriptionActivity;
import io.welsania.atlas.listeners.javascript.DescriptionJSInterface;
import io.welsania.atlas.nyc.R;

/** J16: the share popup of an article and the page's share (SharingDialog) copy its link and hand it to apps. */
@RunWith(RobolectricTestRunner.class)
public class ArticleShareTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private static View openPopup(CityguidesDescriptionActivity article) {
        article.findViewById(R.id.shareActionButton).performClick();
        // The content is read from the latest popup window, so each call sees the popup its own
        // click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void copyLinkAndAllAppsCarryTheLink() {
        CityguidesDescriptionActivity article = PlaceArticleTest.openFromCard(PlaceArticleTest.PARK, false);
        PlaceArticleTest.waitForPage(article);
        // Expected text: a fixed prefix, then the article's address built from localhost:8765 and
        // the PARK path.
        String text = "Found in the Atlas city guide: http://localhost:8765/" + PlaceArticleTest.PARK;

        openPopup(article).findViewById(R.id.copyLinkView).performClick();
        ClipboardManager clipboard = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());

        openPopup(article).findViewById(R.id.allAppsView).performClick();
        // All apps starts a chooser, with the actual ACTION_SEND intent carried in EXTRA_INTENT.
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pageShareOpensDialogWithButtonsOnlyForInstalledApps() {
        // Only Facebook gets a resolvable share activity, so Twitter has none and its button must
        // be gone.
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.katana.ShareActivity";
        // Registered before the article opens, so the package manager already answers for it when
        // the dialog is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        CityguidesDescriptionActivity article = PlaceArticleTest.openFromCard(PlaceArticleTest.PARK, false);
        PlaceArticleTest.waitForPage(article);

        ((DescriptionJSInterface) shadowOf(article.webView).getJavascriptInterface("MobileBridge")).share("", "The park");
        // Runs pending main-thread work so the dialog is added before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) article.getSupportFragmentManager().findFragmentByTag("dialogSharing");
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.buttonShareFacebook).getVisibility());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.buttonShareTwitter).getVisibility());

        dialog.getView().findViewById(R.id.copyLinkView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
        // Here the text is the title passed to share, a space and the link, without the popup's
        // prefix.
        assertEquals("The park http://localhost:8765/" + PlaceArticleTest.PARK,
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also dismisses the dialog.
        assertFalse(dialog.isAdded());
    }
}
