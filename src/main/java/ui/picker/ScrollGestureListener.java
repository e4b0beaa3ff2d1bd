/*
 * Passes touch gestures to a LoopView: a touch down stops any running scroll task, and a fling
 * hands its vertical velocity to scrollBy.
 */
package ui.picker;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalladex.custom.ui.widget.pickview.LoopView;

public final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    public ScrollGestureListener(LoopView loopView) {
        this.loopView = loopView;
    }

    public final boolean onDown(MotionEvent e) {
        loopView.cancelFuture();
        // Returning true claims the touch so the detector goes on to report the fling.
        return true;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.scrollBy(velocityY);
        return true;
    }

    public final LoopView loopView;
}
