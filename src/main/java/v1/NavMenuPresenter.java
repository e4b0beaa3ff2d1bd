package v1;

import menu.NavBarMenu;
import menu.NavBarMenuItem;

/**
 * A view that presents a nav bar menu, such as the "more" popup.
 */
public interface NavMenuPresenter {

    interface Callback {
        void onCloseMenu(NavBarMenu menu, boolean allMenusAreClosing);

        void onMenuItemSelected(NavBarMenu menu, NavBarMenuItem item);
    }

    void setCallback(Callback callback);

    void updateMenuView(boolean cleared);
}
