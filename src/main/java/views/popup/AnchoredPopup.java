/*
 * Shows one of two prepared layouts in a PopupWindow next to an anchor view. show() reads the
 * anchor's screen position and picks a layout from it: bottomLayout when the anchor's top is in
 * the lower half of the screen, topLayout otherwise. It measures that layout and places it to stay
 * within the screen width. The screen size is read once, in the constructor. A
 * DismissOnTouchListener reaches into the package-visible popupWindow to close it on outside
 * touches.
 */
package views.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import io.welsania.atlas.nyc.R;

public final class AnchoredPopup {

    private WindowManager windowManager;
    PopupWindow popupWindow;
    private Context context;
    /**
     * Cached at construction; later rotation or resizing is not reflected in placement.
     */
    private int screenWidth;
    private int screenHeight;
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;

    public AnchoredPopup(Context ctx, int layoutResId, RelativeLayout topLay, RelativeLayout botLay) {
        windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        context = ctx;
        topLayout = topLay;
        bottomLayout = botLay;

        // API 13 and up reads the size through Display.getSize; older versions fall back to the
        // older getWidth and getHeight calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }

        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // With a non-null background, the window can get ACTION_OUTSIDE events, which the touch
        // interceptor uses to dismiss.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.popupAnimationStyle);
        popupWindow.setTouchInterceptor(new DismissOnTouchListener(this));
    }

    public final void dismiss() {
        popupWindow.dismiss();
    }

    public final void show(View anchor) {
        try {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            Rect anchorRect =
                    new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

            // Example: with screenHeight 1920, an anchor whose top is at 1200 exceeds 960, so
            // onTop is true.
            boolean onTop = location[1] > screenHeight / 2;
            RelativeLayout layoutToShow;

            if (onTop) {
                layoutToShow = bottomLayout;
            } else {
                layoutToShow = topLayout;
            }

            // measure below reads layout params, so a layout with none is given wrap-content ones
            // first.
            if(layoutToShow.getLayoutParams() == null){
                layoutToShow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A spec of 0 is UNSPECIFIED in both directions, so the layout reports its natural
            // wrap-content size.
            layoutToShow.measure(0, 0);

            int rootHeight = layoutToShow.getMeasuredHeight();
            int rootWidth = layoutToShow.getMeasuredWidth();

            int xPos;

            // Example: screenWidth 1080, anchor left 900 and width 100, root width 400. Since 1300
            // > 1080, xPos is 900 - 300 = 600, which puts the popup's right edge at the anchor's
            // right edge, 1000.
            if (anchorRect.left + rootWidth > screenWidth) {
                xPos = anchorRect.left - (rootWidth - anchor.getWidth());
                // Clamped to 0 when the popup is wider than the space left of the anchor's right
                // edge.
                if (xPos < 0) xPos = 0;
            } else {
                if (anchor.getWidth() > rootWidth) {
                    // An anchor wider than the popup gets the popup centered under it; otherwise
                    // the left edges line up.
                    xPos = anchorRect.centerX() - (rootWidth / 2);
                } else {
                    xPos = anchorRect.left;
                }
            }

            // Anchor in the lower half: the popup ends at the anchor's bottom edge.
            int yPos = onTop ? anchorRect.bottom - rootHeight : anchorRect.top;

            popupWindow.setContentView(layoutToShow);
            // Dismissing first lets a popup that is already showing reappear at the new position
            // and with the new content.
            popupWindow.dismiss();
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        }catch (Exception ex){
            // Any failure is printed and the popup is not shown.
            ex.printStackTrace();
        }
    }
}
