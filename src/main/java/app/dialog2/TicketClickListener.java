package app.dialog2;

import android.view.View;

/**
 * Told when the confirm button of a ReturnTicketDialog is pressed, after the dialog is dismissed.
 */
public interface TicketClickListener {
    void onClick(View view);
}
