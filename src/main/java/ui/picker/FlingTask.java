/*
 * Timer task that animates a fling on a LoopView. On each run it moves totalScrollY by one
 * hundredth of the current velocity, eases the velocity 20 toward zero and posts message 1000 so
 * the handler redraws. Once the speed is 20 or less, it cancels the scheduled task and posts 2000,
 * which LoopHandler turns into a smooth scroll that settles on an item.
 */
package ui.picker;

import com.jalladex.custom.ui.widget.pickview.LoopView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {


    public FlingTask(LoopView loopView, float velocityY) {
        this.loopView = loopView;
        this.initialVelocity = velocityY;
        // marks the velocity as not yet taken from the fling
        currentVelocity = 2.14748365E9F;
    }

    public final void run() {
        // The first run clamps the fling velocity to ±2000, so 3500 becomes 2000 and -800 stays
        // -800.
        if (currentVelocity == 2.14748365E9F) {
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = initialVelocity;
            }
        }
        // Stops once the speed is 20 or less.
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Truncates toward zero, so a velocity of 2000 moves 20 pixels and 150 moves 1; a positive
        // velocity lowers totalScrollY.
        int i = (int) ((currentVelocity * 10F) / 1000F);
        loopView.totalScrollY = loopView.totalScrollY - i;
        // Without looping, scrolling is pinned between -initPosition*itemHeight and
        // (size-1-initPosition)*itemHeight; with initPosition 3 and itemHeight 48 the lower limit
        // is -144. Reaching either limit sets the speed to 40, which moves 0 pixels and, after
        // dropping to 20, ends the fling on the next run.
        if (!loopView.isLoop) {
            float itemHeight = loopView.lineSpacingMultiplier * loopView.maxTextHeight;
            int centerIndex = loopView.initPosition;
            if (loopView.totalScrollY <= (int) ((float) (-centerIndex) * itemHeight)) {
                currentVelocity = 40F;
                loopView.totalScrollY = (int) ((float) (-centerIndex) * itemHeight);
            } else {
                int lastIndex = loopView.items.size() - 1;
                if (loopView.totalScrollY >= (int) ((float) (lastIndex - centerIndex) * itemHeight)) {
                    loopView.totalScrollY = (int) ((float) (loopView.items.size() - 1 - centerIndex) * itemHeight);
                    currentVelocity = -40F;
                }
            }
        }
        // Decays by 20 per run toward zero, so 2000 takes 99 runs to reach 20.
        if (currentVelocity < 0.0F) {
            currentVelocity += 20F;
        } else {
            currentVelocity += -20F;
        }
        // Message 1000 makes LoopHandler invalidate the view so it redraws at the new offset.
        loopView.handler.sendEmptyMessage(1000);
    }

    public final LoopView loopView;
    public final float initialVelocity;
    public float currentVelocity;
}
