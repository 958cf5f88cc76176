/*
 * Behaves exactly as a LinearLayout, since it adds no fields, overrides or logic of its own.
 */
package views.special.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppRaterLayout extends LinearLayout {

    public AppRaterLayout(Context context) {
	super(context);
    }

    /**
     * Layout inflation from XML calls this constructor.
     */
    public AppRaterLayout(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

}
