/*
 * Base dialog fragment that sets STYLE_NO_TITLE with R.style.dialogStyle in onCreate, so
 * subclasses open without a title area.
 */
package io.welsania.atlas.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import io.welsania.atlas.nyc.R;

public class AtlasDialogFragment extends DialogFragment {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogStyle);
    }
}
