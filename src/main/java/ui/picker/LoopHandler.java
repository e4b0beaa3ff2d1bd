/*
 * Handles LoopView work by message code: 1000 redraws the view, 2000 starts the settling smooth
 * scroll and 3000 reports the selected item. FlingTask and SmoothScrollTask post these codes.
 */
package ui.picker;

import android.os.Handler;
import android.os.Message;

import com.jalladex.custom.ui.widget.pickview.LoopView;

public final class LoopHandler extends Handler {

    public LoopHandler(LoopView loopView) {
        this.loopView = loopView;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 1000) {
            loopView.invalidate();
        }
        if (msg.what == 2000) {
            LoopView.smoothScroll(loopView);
        } else if (msg.what == 3000) {
            loopView.onItemSelected();
        }
        super.handleMessage(msg);
    }

    public final LoopView loopView;
}
