/*
 * Timer task that snaps a LoopView onto the nearest item once scrolling stops. The first run
 * reduces the offset into one item height and picks the shorter way to an item boundary. Each run
 * then moves a tenth of what remains, at least one pixel, and posts 1000 to redraw. When nothing
 * remains, it cancels the task and posts 3000 so the selection is reported.
 */
package ui.picker;

import com.jalladex.custom.ui.widget.pickview.LoopView;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {

    public SmoothScrollTask(LoopView loopView, int offset) {
        this.loopView = loopView;
        this.offset = offset;
        // marks the total offset as not yet computed
        realTotalOffset = 2147483647;
        realOffset = 0;
    }

    public final void run() {
        if (realTotalOffset == 2147483647) {
            float itemHeight = loopView.lineSpacingMultiplier * loopView.maxTextHeight;
            // Adding itemHeight before the modulo turns a small negative offset positive; for
            // example, -10 with itemHeight 48 gives 38.
            offset = (int) (((float) offset + itemHeight) % itemHeight);
            // More than half an item moves forward to the next boundary, so 38 of 48 gives +10;
            // otherwise it moves back, so 12 gives -12.
            if ((float) offset > itemHeight / 2.0F) {
                realTotalOffset = (int) (itemHeight - (float) offset);
            } else {
                realTotalOffset = -offset;
            }
        }
        // Moves a truncated tenth of the remainder, so 38 gives 3 and 10 gives 1.
        realOffset = (int) ((float) realTotalOffset * 0.1F);
        // A remainder under 10 would truncate to 0 and never finish, so at least one pixel in its
        // direction is forced.
        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }
        // Ends when the remainder reaches 0; message 3000 makes LoopHandler call onItemSelected.
        if (Math.abs(realTotalOffset) <= 0) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
            return;
        } else {
            LoopView loopview = loopView;
            loopview.totalScrollY = realOffset + loopview.totalScrollY;
            loopView.handler.sendEmptyMessage(1000);
            realTotalOffset = realTotalOffset - realOffset;
            return;
        }
    }

    public final LoopView loopView;
    public int offset;
    public int realOffset;
    public int realTotalOffset;
}
