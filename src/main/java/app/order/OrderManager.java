package app.order;

import com.jalladex.custom.net.entity.Order;

/**
 * Holds the order that was locked but not yet paid, so that leaving the app can drop it.
 */
public class OrderManager {

    public Order pendingOrder;

    public boolean hasPendingOrder() {
        return pendingOrder != null;
    }

    public void cancelPendingOrder() {
        pendingOrder = null;
    }
}
