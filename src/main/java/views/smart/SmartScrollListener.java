package views.smart;

import android.support.v7.widget.RecyclerView;

public abstract class SmartScrollListener extends RecyclerView.OnScrollListener
{
	/**
	 * Written by SmartScrollView before each onScrollViewScrolled call. Direction is 2 while the offset
	 * grows, else 1.
	 */
	public int scrollY;
	public int scrollDirection;

	public void onTouchReleased() {}
	public abstract void onScrollViewScrolled(SmartScrollView scrollView, int y);
}
