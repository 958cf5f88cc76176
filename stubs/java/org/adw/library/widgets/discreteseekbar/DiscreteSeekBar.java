// Stand-in for DiscreteSeekBar (org.adw.library.widgets.discreteseekbar.DiscreteSeekBar, AnderWeb):
// a platform SeekBar whose range starts at a minimum, with its thumb and scrubber colours. min,
// max and value come from the dsb_* attributes (theme attribute discreteSeekBarStyle, default
// style Widget_DiscreteSeekBar).
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import io.welsania.atlas.nyc.R;

public class DiscreteSeekBar extends SeekBar {

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.discreteSeekBarStyle);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiscreteSeekBar, defStyleAttr, R.style.Widget_DiscreteSeekBar);
        int max = a.getInteger(R.styleable.DiscreteSeekBar_dsb_max, 100);
        int min = a.getInteger(R.styleable.DiscreteSeekBar_dsb_min, 0);
        int value = a.getInteger(R.styleable.DiscreteSeekBar_dsb_value, min);
        a.recycle();
        setMax(max);
        setMin(min);
        setProgress(value);
    }

    /**
     * @param thumbColor     colour of the thumb
     * @param indicatorColor colour of the library's value bubble, which this stand-in does not draw
     */
    public void setThumbColor(int thumbColor, int indicatorColor) {
        setThumbTintList(ColorStateList.valueOf(thumbColor));
    }

    public void setScrubberColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }
}
