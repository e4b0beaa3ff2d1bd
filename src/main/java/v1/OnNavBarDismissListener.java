package v1;

import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

/**
 * Told when a popup menu of the nav bar closes.
 */
public interface OnNavBarDismissListener {
    void onDismiss(NavBarLayout navBarLayout);
}
