package menu;

/**
 * Supplies the nav bar's menu and handles its items.
 */
public interface NavBarMenuListener {

    NavBarMenu onCreateMenu();

    /**
     * @return true when the item was handled
     */
    boolean onMenuItemSelected(NavBarMenuItem item);

    /**
     * Called before the "more" popup shows the overflow items.
     */
    void onPrepareMenu(NavBarMenu menu);
}
