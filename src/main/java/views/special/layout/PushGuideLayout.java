/*
 * A LinearLayout subclass that only forwards its constructors to the superclass, adding no
 * behavior.
 */
package views.special.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PushGuideLayout extends LinearLayout {

    public PushGuideLayout(Context context) {
	super(context);
    }

    /**
     * Required so that XML layouts can inflate this view.
     */
    public PushGuideLayout(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

}
