/*
 * Rows come from items through NavMenuPopup.createRow and are rebuilt on every show, so the bold
 * row follows currentIndex as last picked. NavBarLayout is both the target and the listener: a tap
 * sets its title, and its onCloseMenu and onMenuItemSelected take the close and the pick, with a
 * null menu. The width is fixed when the popup is built, and the height wraps the rows.
 */
package v1;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import java.util.List;

import menu.NavBarMenuItem;

/**
 * Dropdown under the nav bar's title listing the title menu; the current item is bold. Picking an
 * item makes it the title and reports it to the bar like a menu item.
 */
public class NavTitlePopup implements PopupWindow.OnDismissListener {

    public final NavBarLayout navBarLayout;
    public final View anchorView;
    public final StyleProvider style;
    public final List<NavBarMenuItem> items;
    /**
     * Index of the bold row; a value outside items leaves no row bold. A tap updates it so the
     * next show marks the new pick.
     */
    public int currentIndex;
    public final LinearLayout listLayout;
    public final PopupWindow popupWindow;

    public NavTitlePopup(NavBarLayout navBarLayout, View anchorView, int width, StyleProvider style,
                         List<NavBarMenuItem> items, int currentIndex) {
        this.navBarLayout = navBarLayout;
        this.anchorView = anchorView;
        this.style = style;
        this.items = items;
        this.currentIndex = currentIndex;
        listLayout = new LinearLayout(navBarLayout.getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        popupWindow = new PopupWindow(listLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
    }

    /**
     * Shows the list offsetDp below the title.
     */
    public void show(int offsetDp) {
        listLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final NavBarMenuItem item = items.get(i);
            TextView row = NavMenuPopup.createRow(navBarLayout.getContext(), item);
            row.setTypeface(null, i == currentIndex ? Typeface.BOLD : Typeface.NORMAL);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order matters: the index and title change first, then dismiss reports the
                    // close to the bar, and only after that is the pick reported.
                    currentIndex = index;
                    if (item.getTitleRes() == 0) {
                        navBarLayout.setTitle(item.getTitle());
                    } else {
                        navBarLayout.setTitle(item.getTitleRes());
                    }
                    popupWindow.dismiss();
                    navBarLayout.onMenuItemSelected(null, item);
                }
            });
            listLayout.addView(row);
        }
        // offsetDp is converted to pixels and truncated: 8dp at density 1.5 gives 12px, and at
        // density 3 gives 24px.
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetDp,
                navBarLayout.getResources().getDisplayMetrics());
        popupWindow.showAsDropDown(anchorView, 0, offset);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
        // Reached on every close, including after a tap, so the bar learns of the close even when
        // nothing was picked.
        navBarLayout.onCloseMenu(null, true);
    }
}
