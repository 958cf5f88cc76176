/*
 * Accept button handler for FontSizeDialog: it closes the dialog, reads the seek bar value and,
 * for values from 8 to 40, runs the page's setFontSize script in the hosting activity's WebView
 * and stores the size. The host must be a CityguidesDescriptionActivity for the cast to work.
 */
package io.welsania.atlas.dialogs;

import android.view.View;
import android.webkit.WebView;

import com.app.util.AppHelper;

import io.welsania.atlas.activities.CityguidesDescriptionActivity;

final class FontSizeAcceptListener implements View.OnClickListener {
    private FontSizeDialog dialog;

    FontSizeAcceptListener(FontSizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismissAllowingStateLoss();
        final int fontSize = dialog.seekBar.getProgress();
        final WebView webView = ((CityguidesDescriptionActivity) dialog.getActivity()).webView;
        if (fontSize >= 8 && fontSize <= 40) {
            // For example, 16 becomes "javascript:Welsania.setFontSize(16)".
            String script = String.format("Welsania.setFontSize(%s)", fontSize);
            try {
                webView.loadUrl(String.format("javascript:%s", script));
            } catch (final Exception e) {
                e.printStackTrace();
            }
            // Saved even if loadUrl threw, since that exception is caught above.
            AppHelper.saveWebFontSize(webView.getContext(), fontSize);
        }
    }
}
