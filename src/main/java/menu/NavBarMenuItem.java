package menu;

import v1.MenuChangeListener;

/**
 * One entry of the nav bar menu. Action items get a view in the bar (showType 0 icon only,
 * 1 text only, 2 both); the others go to the "more" popup.
 */
public class NavBarMenuItem {

    public final int itemId;
    public final int iconRes;
    public final int titleRes;
    /** Place in the menu; items are kept in ascending order. */
    public final int order;
    public final boolean actionItem;
    public final boolean enabled;
    public final int showType;
    public final MenuChangeListener changeListener;
    public CharSequence title;
    public boolean visible = true;

    public NavBarMenuItem(int itemId, int iconRes, int titleRes, int order, boolean actionItem,
                          boolean enabled, int showType, MenuChangeListener changeListener) {
        this.itemId = itemId;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.order = order;
        this.actionItem = actionItem;
        this.enabled = enabled;
        this.showType = showType;
        this.changeListener = changeListener;
    }

    public int getItemId() {
        return itemId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public CharSequence getTitle() {
        return title;
    }

    public boolean isActionItem() {
        return actionItem;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getShowType() {
        return showType;
    }
}
