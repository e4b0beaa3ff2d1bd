/*
 * Builds the overflow list as rows in a vertical LinearLayout held by a focusable PopupWindow. The
 * owner sets the menu with setMenu, calls updateMenuView to turn the menu's overflow items into
 * rows, then calls show to drop the list below anchorView. Every close, whether by a row tap, a
 * touch outside or dismiss, passes through onDismiss to the callback. A row tap closes the popup
 * before it reports the item, so the callback hears onCloseMenu first.
 */
package v1;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import menu.NavBarMenu;
import menu.NavBarMenuItem;

/**
 * The nav bar's "more" popup: a list of the menu's overflow items below the anchor. Picking one
 * reports it to the callback and closes the popup; closing is reported too.
 */
public class NavMenuPopup implements NavMenuPresenter, PopupWindow.OnDismissListener {

    public final Context context;
    public View anchorView;
    public NavBarMenu menu;
    public Callback callback;
    public final LinearLayout listLayout;
    public final PopupWindow popupWindow;

    public NavMenuPopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        popupWindow = new PopupWindow(listLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup needs a background for the outside touch set next to close it; here it is
        // plain white.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
    }

    /**
     * Shared with the title dropdown. Padding is 12dp top and bottom and twice that at the sides,
     * so at density 2 it is 24px and 48px. A nonzero title resource wins over the title text, and
     * a disabled item gives a disabled row, which ignores taps.
     */
    public static TextView createRow(Context context, NavBarMenuItem item) {
        TextView row = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        row.setPadding(padding * 2, padding, padding * 2, padding);
        row.setTextColor(0xff333333);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        if (item.getTitleRes() != 0) {
            row.setText(item.getTitleRes());
        } else {
            row.setText(item.getTitle());
        }
        row.setEnabled(item.isEnabled());
        return row;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setMenu(NavBarMenu menu) {
        this.menu = menu;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        // Rebuilds from scratch on each call whatever cleared says, so stale rows never remain;
        // with no menu the list stays empty.
        listLayout.removeAllViews();
        if (menu == null) {
            return;
        }
        for (final NavBarMenuItem item : menu.getOverflowItems()) {
            TextView row = createRow(context, item);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (callback != null) {
                        callback.onMenuItemSelected(menu, item);
                    }
                }
            });
            listLayout.addView(row);
        }
    }

    public void show() {
        popupWindow.showAsDropDown(anchorView);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onDismiss() {
        if (callback != null) {
            callback.onCloseMenu(menu, true);
        }
    }
}
