/*
 * Lays out children just as LinearLayout does, because both constructors only delegate to it.
 */
package views.special.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UpdateDialogLayout extends LinearLayout {
    public UpdateDialogLayout(Context context) {
	super(context);
    }

    /**
     * Inflating this view from an XML layout calls this constructor.
     */
    public UpdateDialogLayout(Context context, AttributeSet attrs) {
	super(context, attrs);
    }
}
