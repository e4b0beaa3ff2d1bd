/*
 * Runnable that tells the LoopView's item-selected listener which position is currently selected.
 */
package ui.picker;

import com.jalladex.custom.ui.widget.pickview.LoopView;

public final class SelectItemRunnable implements Runnable {

    public SelectItemRunnable(LoopView loopView) {
        this.loopView = loopView;
    }

    public final void run() {
        LoopView loopView = this.loopView;
        OnItemSelectedListener loopListener = loopView.onItemSelectedListener;
        int position = LoopView.getSelectedItem(loopView);
        // The item is read but not used; an out-of-range position throws here, before the listener
        // is called.
        loopView.items.get(position);
        loopListener.onItemSelected(position);

    }

    public final LoopView loopView;
}
