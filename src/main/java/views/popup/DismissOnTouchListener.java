/*
 * Touch interceptor for AnchoredPopup that closes the popup on a touch outside its window and
 * consumes that event. Every other event returns false, so the popup handles it as usual.
 */
package views.popup;

import android.view.MotionEvent;
import android.view.View;

final class DismissOnTouchListener implements View.OnTouchListener{
    private AnchoredPopup popup;

    DismissOnTouchListener(AnchoredPopup popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.popupWindow.dismiss();
            return true;
        }
        else {
            return false;
        }
    }
}
