package v1;

/**
 * Told when the items of a nav bar menu change.
 */
public interface MenuChangeListener {
    void onMenuChanged();
}
