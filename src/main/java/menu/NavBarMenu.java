package menu;

import java.util.ArrayList;
import java.util.List;

import v1.MenuChangeListener;

/**
 * Items of the nav bar, in order. Adding an item tells the change listener, so a bar showing this
 * menu rebuilds its actions.
 */
public class NavBarMenu {

    public final List<NavBarMenuItem> items = new ArrayList<NavBarMenuItem>();
    public MenuChangeListener menuChangeListener;

    public void setMenuChangeListener(MenuChangeListener listener) {
        menuChangeListener = listener;
    }

    public NavBarMenuItem addItem(int itemId, int iconRes, int titleRes, boolean actionItem, int showType) {
        NavBarMenuItem item = new NavBarMenuItem(itemId, iconRes, titleRes, items.size(), actionItem,
                true, showType, menuChangeListener);
        int index = items.size();
        while (index > 0 && items.get(index - 1).order > item.order) {
            index--;
        }
        items.add(index, item);
        if (menuChangeListener != null) {
            menuChangeListener.onMenuChanged();
        }
        return item;
    }

    public List<NavBarMenuItem> getItems() {
        return items;
    }

    /**
     * Visible items that are not shown in the bar itself.
     */
    public List<NavBarMenuItem> getOverflowItems() {
        List<NavBarMenuItem> overflow = new ArrayList<NavBarMenuItem>();
        for (NavBarMenuItem item : items) {
            if (!item.isActionItem() && item.isVisible()) {
                overflow.add(item);
            }
        }
        return overflow;
    }

    public NavBarMenuItem findItem(int itemId) {
        for (NavBarMenuItem item : items) {
            if (item.getItemId() == itemId) {
                return item;
            }
        }
        return null;
    }
}
