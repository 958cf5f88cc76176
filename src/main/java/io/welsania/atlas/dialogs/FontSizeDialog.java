/*
 * Dialog with a discrete seek bar for the web font size, bounded 8 to 40 and starting at the saved
 * size. Its accept listener reads seekBar directly and applies the value; its cancel listener only
 * dismisses.
 */
package io.welsania.atlas.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.util.AppHelper;

import io.welsania.atlas.nyc.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public final class FontSizeDialog extends AtlasDialogFragment {
    /**
     * Package-private so FontSizeAcceptListener can read the chosen value; it is null until
     * onCreateView runs.
     */
    DiscreteSeekBar seekBar;

    @Nullable
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_font_change_layout, null);
        seekBar = view.findViewById(R.id.seekBar);
        seekBar.setMax(40);
        seekBar.setMin(8);
        seekBar.setProgress(AppHelper.getWebFontSize(view.getContext()));
        // One brand color is used for thumb and scrubber.
        final int color = ContextCompat.getColor(view.getContext(), R.color.brand_background);
        seekBar.setThumbColor(color, color);
        seekBar.setScrubberColor(color);

        view.findViewById(R.id.cancelView).setOnClickListener(new FontSizeCancelListener(this));
        view.findViewById(R.id.acceptView).setOnClickListener(new FontSizeAcceptListener(this));
        return view;
    }
}
