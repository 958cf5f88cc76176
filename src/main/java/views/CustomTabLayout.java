/*
 * A tab layout that sets a semibold typeface from assets on the text of each tab as the tab is
 * added. Every constructor loads the typeface once. Every addTab overload lets the parent build
 * the tab view first, then walks that view's children and sets the typeface on each TextView.
 */
package views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CustomTabLayout extends TabLayout {

    private Typeface semiboldTypeface;

    public CustomTabLayout(Context context) {
        super(context);
        loadTypeface();
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTypeface();
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadTypeface();
    }

    /**
     * Loaded once per instance from the app's assets; Typeface.createFromAsset throws if the file
     * is missing.
     */
    private void loadTypeface() {
        semiboldTypeface = Typeface.createFromAsset(getContext().getAssets(), "font_proxima_semibold.otf");
    }

    private void applyTypeface(TabLayout.Tab tab) {
        // Assumes the layout's first child is the strip that holds one view per tab, in tab order,
        // so the tab's position indexes its view.
        ViewGroup tabGroup = (ViewGroup)((ViewGroup)CustomTabLayout.this.getChildAt(0)).getChildAt(tab.getPosition());
        int childCount = tabGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View tabViewChild = tabGroup.getChildAt(i);
            if (tabViewChild instanceof TextView) {
                ((TextView)tabViewChild).setTypeface(semiboldTypeface);
            }
        }
    }

    @Override
    public void addTab(TabLayout.Tab tab) {
        // The parent must run first, because applyTypeface looks up the tab view that addTab
        // creates.
        super.addTab(tab);
        applyTypeface(tab);
    }

    @Override
    public void addTab(@NonNull TabLayout.Tab tab, int position) {
        super.addTab(tab, position);
        applyTypeface(tab);
    }

    @Override
    public void addTab(@NonNull TabLayout.Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        applyTypeface(tab);
    }

    @Override
    public void addTab(@NonNull TabLayout.Tab tab, boolean setSelected) {
        super.addTab(tab, setSelected);
        applyTypeface(tab);
    }

}
