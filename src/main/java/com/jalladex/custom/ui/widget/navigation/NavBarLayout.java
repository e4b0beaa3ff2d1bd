/*
 * A navigation bar view that inflates one layout holding a home button, a title and subtitle area,
 * a share icon and a row of action buttons, and keeps that layout in rootView for every later
 * lookup. The menu comes from a NavBarMenuListener through onCreateMenu, either when the listener
 * is set or on the first layout pass, and buildActions turns its items into views in the action
 * row. menuObserver is registered on each menu so any change clears and rebuilds that row. Items
 * that are not action items produce an extra "more" button whose popup reports back through the
 * NavMenuPresenter.Callback methods. The title can also act as a selector that opens a
 * NavTitlePopup.
 */
package com.jalladex.custom.ui.widget.navigation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalladex.custom.R;

import java.util.List;

import menu.NavBarMenu;
import v1.NavMenuPopup;
import v1.NavTitlePopup;
import v1.MenuChangeListener;
import menu.NavBarMenuListener;
import v1.NavMenuPresenter;
import v1.OnNavBarDismissListener;
import v1.StyleProvider;
import menu.NavBarMenuItem;

/**
 * Implementing the callback lets the popup created in createMorePopup, which is given this object
 * through setCallback, report closing and item selection back to the listeners held here.
 */
public class NavBarLayout extends FrameLayout implements NavMenuPresenter.Callback {

    public static final String TAG = NavBarLayout.class.getSimpleName();

    public View rootView;

    public NavBarMenuListener menuListener;

    public OnNavBarDismissListener dismissListener;

    public NavBarMenu menu;

    /**
     * Pixel width and height given to every action view added in addActionItem; it is read once
     * from a dimension resource at construction and setHight does not change it.
     */
    public int actionItemSize;

    /**
     * Created lazily the first time a "more" item is added, then reused across rebuilds, so it
     * stays null while no menu has hidden items; openMorePopup and isMorePopupShowing check for
     * that.
     */
    public NavMenuPopup popupMenu;

    /**
     * Replaced by each setTitleMenu call that has a non-empty menu and a style, and opened by the
     * title area's click listener.
     */
    public NavTitlePopup titlePopup;

    /**
     * Stored by setThemeColor and passed by buildActions to each addActionItem call.
     */
    public int themeColor;

    /**
     * Text color for enabled action labels and for labels refreshed by refreshItems; it is set
     * only by setTitleColor, and until then it is 0, which as an ARGB color is fully transparent.
     */
    public int titleColor;

    public NavBarLayout(Context context) {
        this(context, null);
    }

    public NavBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with no parent drops the root's XML layout params, so addView gives it
        // FrameLayout's default params, which match the parent in both directions.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_nav_bar, null);
        addView(rootView);
        actionItemSize = getResources().getDimensionPixelSize(R.dimen.navbar_size);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Builds the menu lazily on a layout pass when a listener exists but no menu has been
        // created, for example when menuListener was assigned directly to the field; once menu is
        // set, later passes skip this.
        if (menu == null) {
            NavBarMenuListener listener = menuListener;
            if (listener != null) {
                menu = listener.onCreateMenu();
                // The observer is registered before building so that later changes to this menu
                // rebuild the row.
                menu.setMenuChangeListener(menuObserver);
                ((LinearLayout) rootView.findViewById(R.id.layout_nav_bar_action)).removeAllViews();
                buildActions();
            }
        }
    }

    /**
     * Clears the action row and rebuilds it from the current menu on every change; it is also
     * handed to each synthetic "more" item.
     */
    public MenuChangeListener menuObserver = new MenuChangeListener() {

        @Override
        public void onMenuChanged() {
            ((LinearLayout) rootView.findViewById(R.id.layout_nav_bar_action)).removeAllViews();
            buildActions();
        }
    };

    /**
     * The closed menu and the flag are ignored; only the dismiss listener is told, with this bar
     * as the argument.
     */
    @Override
    public void onCloseMenu(NavBarMenu menu, boolean b) {
        OnNavBarDismissListener listener = dismissListener;
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    /**
     * Selections made in the popup go to the same listener that direct action clicks use.
     */
    @Override
    public void onMenuItemSelected(NavBarMenu menu, NavBarMenuItem tcl) {
        NavBarMenuListener listener = menuListener;
        if (listener != null) {
            listener.onMenuItemSelected(tcl);
        }
    }

    /**
     * The cast requires the title view's parent to be a RelativeLayout, otherwise this throws
     * ClassCastException.
     */
    public void setTitleTop(int top) {
        TextView textview = (TextView) rootView.findViewById(R.id.nav_bar_title);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textview.getLayoutParams();
        params.topMargin = top;
        textview.setLayoutParams(params);
    }

    public void setTitle(CharSequence title) {
        // Null or empty text clears the title rather than leaving the previous one.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) rootView.findViewById(R.id.nav_bar_title)).setText(title);
        } else {
            ((TextView) rootView.findViewById(R.id.nav_bar_title)).setText(null);
        }
    }

    public void setTitle(String title) {
        ((TextView) rootView.findViewById(R.id.nav_bar_title)).setText(title);
    }

    public void setTitle(int titleId) {
        // Resource id 0 means no title and clears the text.
        if (titleId != 0) {
            ((TextView) rootView.findViewById(R.id.nav_bar_title)).setText(titleId);
        } else {
            ((TextView) rootView.findViewById(R.id.nav_bar_title)).setText(null);
        }
    }

    public void showHomeButton() {
        rootView.findViewById(R.id.layout_nav_bar_home).setVisibility(View.VISIBLE);
    }

    public void hideHomeButton() {
        // INVISIBLE keeps the button's space in the layout, so the title does not shift, while
        // hideShareIcon uses GONE and frees the space.
        rootView.findViewById(R.id.layout_nav_bar_home).setVisibility(View.INVISIBLE);
    }

    public void hideShareIcon() {
        rootView.findViewById(R.id.iv_share_right_top).setVisibility(View.GONE);

    }

    public void showShareIcon() {
        rootView.findViewById(R.id.iv_share_right_top).setVisibility(View.VISIBLE);

    }

    public void setContentViewColor(int color) {
        rootView.setBackgroundColor(color);
    }

    /**
     * Gives the home button, the title area and the action row the same height; the square action
     * views keep actionItemSize.
     */
    public void setHight(int dimension) {
        ViewGroup.LayoutParams params = rootView.findViewById(R.id.layout_nav_bar_home)
                .getLayoutParams();
        params.height = dimension;
        rootView.findViewById(R.id.layout_nav_bar_home).setLayoutParams(params);

        ViewGroup.LayoutParams params2 = rootView.findViewById(R.id.layout_nav_bar_title_area)
                .getLayoutParams();
        params2.height = dimension;
        rootView.findViewById(R.id.layout_nav_bar_title_area).setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = rootView.findViewById(R.id.layout_nav_bar_action)
                .getLayoutParams();
        params3.height = dimension;
        rootView.findViewById(R.id.layout_nav_bar_action).setLayoutParams(params3);
    }

    /**
     * The size is in raw pixels, not scaled sp units.
     */
    public void setTitleSize(final float size) {
        ((TextView) rootView.findViewById(R.id.nav_bar_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setSubTitle(int subtitleId) {
        TextView subtitleTextView = ((TextView) rootView.findViewById(R.id.nav_bar_subtitle));
        // An id of 0 removes the subtitle from the layout with GONE; any other id shows it with
        // that text.
        if (subtitleId == 0) {
            subtitleTextView.setVisibility(View.GONE);
        } else {
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(subtitleId);
        }
    }

    public void setSubTitle(String subtitle) {
        TextView subtitleTextView = ((TextView) rootView.findViewById(R.id.nav_bar_subtitle));
        if (TextUtils.isEmpty(subtitle)) {
            subtitleTextView.setVisibility(View.GONE);
        } else {
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(subtitle);
        }
    }

    public void setNavBarBackgroundColor(int color) {
    }

    public void setNavBarBackgroundResource(int resId) {
    }

    public void hideNavBar() {
        setVisibility(View.GONE);
    }

    /**
     * Resource 0 hides the home button but leaves its previous image and tag in place; a non-zero
     * id is also stored as the icon's tag so refreshItems can reapply it.
     */
    public void setHomeIcon(int res) {
        if (res != 0) {
            showHomeButton();
        } else {
            hideHomeButton();
        }
        if (res != 0) {
            ((ImageView) rootView.findViewById(R.id.nav_bar_icon)).setTag(res);
            ((ImageView) rootView.findViewById(R.id.nav_bar_icon)).setImageResource(res);
        }
    }

    /**
     * Same icon handling as setHomeIcon, then the listener is attached to the whole home area, so
     * passing null removes the click handler.
     */
    public void setHomeIconAndListener(int res, OnClickListener listener) {
        if (res != 0) {
            showHomeButton();
        } else {
            hideHomeButton();
        }
        if (res != 0) {
            ((ImageView) rootView.findViewById(R.id.nav_bar_icon)).setTag(res);
            ((ImageView) rootView.findViewById(R.id.nav_bar_icon)).setImageResource(res);
        }
        rootView.findViewById(R.id.layout_nav_bar_home)
                .setOnClickListener(listener);
    }

    public void setHomeBackListener(OnClickListener listener) {
        setHomeIconAndListener(R.drawable.icon_navbar_back, listener);
    }

    public void setHomeAsUp(final Activity activity) {
        setHomeIconAndListener(R.drawable.icon_navbar_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setHomeAsUpCloseFromTop(final Activity activity) {
        setHomeIconAndListener(R.drawable.icon_navbar_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition override comes right after finish so the closing uses the
                // close-from-top animation, with 0 meaning no enter animation.
                activity.finish();
                activity.overridePendingTransition(R.anim.activity_close_from_top, 0);
            }
        });
    }

    public void setHomeReturn(final Activity activity) {
        setHomeIconAndListener(R.drawable.nav_close, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * A null menu removes the arrow and the title click handler and returns; an empty item list
     * only hides the arrow. With items, the current item sets the title and the popup, if a style
     * is given, lists all items.
     */
    public void setTitleMenu(NavBarMenu menu, int currentItemIndex, StyleProvider style) {
        View titleArea = rootView.findViewById(R.id.nav_bar_title_area);
        ImageView iconArrow = (ImageView) rootView.findViewById(R.id.nav_bar_title_arrow);

        if (menu == null) {
            iconArrow.setVisibility(View.GONE);
            titleArea.setOnClickListener(null);
            return;
        }

        List<NavBarMenuItem> items = menu.getItems();
        if (items.size() > 0) {
            // The index must address an existing item: with three items, 0 to 2 pass and 3 or -1
            // throw.
            if (currentItemIndex >= items.size() || currentItemIndex < 0) {
                throw new IndexOutOfBoundsException();
            }

            if (style == null) {
                iconArrow.setVisibility(View.GONE);
            } else {
                iconArrow.setVisibility(View.VISIBLE);
                titlePopup = new NavTitlePopup(this, titleArea, LayoutParams.MATCH_PARENT, style,
                        items, currentItemIndex);
                if (iconArrow.getVisibility() == View.VISIBLE) {
                    iconArrow.setImageResource(R.drawable.icon_nav_bar_arrow);
                }
            }
            // A non-zero title resource wins over the item's plain title text.
            if (items.get(currentItemIndex).getTitleRes() == 0) {
                setTitle(items.get(currentItemIndex).getTitle());
            } else {
                setTitle(items.get(currentItemIndex).getTitleRes());
            }
            titleArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A popup already showing is dismissed first, then shown again.
                    if (null != titlePopup) {
                        if (titlePopup.isShowing()) {
                            titlePopup.dismiss();
                        }
                        titlePopup.show(4);
                    }
                }
            });
        } else {
            iconArrow.setVisibility(View.GONE);
        }
    }

    public void setTitleGravity(int gravity) {
        ((LinearLayout) rootView.findViewById(R.id.layout_nav_bar_title_area)).setGravity(gravity);
    }

    /**
     * A null listener drops the menu and empties the row. Otherwise the listener is asked for a
     * fresh menu on every call, which replaces the previous one, gets the observer and is built
     * into the row.
     */
    public void setNavBarMenuListener(NavBarMenuListener listener) {
        menuListener = listener;
        if (menuListener == null) {
            menu = null;
            ((LinearLayout) rootView.findViewById(R.id.layout_nav_bar_action)).removeAllViews();
        } else {
            menu = menuListener.onCreateMenu();
            menu.setMenuChangeListener(menuObserver);
            ((LinearLayout) rootView.findViewById(R.id.layout_nav_bar_action)).removeAllViews();
            buildActions();
        }
    }

    public void setShareListener(View.OnClickListener listener) {
        ImageView share = (ImageView) rootView.findViewById(R.id.iv_share_right_top);

        share.setOnClickListener(listener);
    }


    public void setOnDismissListener(OnNavBarDismissListener listener) {
        dismissListener = listener;
    }


    /**
     * Long-pressing an action shows its title resource as a short toast; items with title resource
     * 0, such as the "more" item, show nothing, but returning true still consumes the press so no
     * click follows.
     */
    public OnLongClickListener itemLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            NavBarMenuItem tcl = (NavBarMenuItem) v.getTag();

            if (tcl != null && tcl.getTitleRes() != 0) {
                Toast.makeText(NavBarLayout.this.getContext(), NavBarLayout.this.getContext()
                        .getResources().getString(tcl.getTitleRes()), Toast.LENGTH_SHORT).show();
            }

            return true;
        }

    };

    /**
     * The item comes from the tag addActionItem set on the view; the "more" id opens the overflow
     * popup and any other id goes to the menu listener.
     */
    public OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NavBarMenuItem tcl = (NavBarMenuItem) v.getTag();
            if (tcl.getItemId() == R.id.action_bar_more_id) {
                openMorePopup();
            } else {
                if (menuListener != null) {
                    menuListener.onMenuItemSelected(tcl);
                }
            }

        }
    };

    /**
     * Re-applies existing views without rebuilding them: the home icon from the resource id in its
     * tag, then each action's icon, label and titleColor from the item stored on its image view.
     */
    public void refreshItems() {
        ImageView iconItem = (ImageView) rootView.findViewById(R.id.nav_bar_icon);
        if (iconItem != null) {
            Integer resId = (Integer) iconItem.getTag();
            if (resId != null && resId != 0) {
                iconItem.setImageResource(resId);
            }
        }

        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.layout_nav_bar_action);
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View viewChild = linearLayout.getChildAt(i);
            if (viewChild == null) {
                continue;
            }
            ImageView imageView = (ImageView) viewChild.findViewById(R.id.nav_bar_action_visiable_item);
            TextView textView = (TextView) viewChild.findViewById(R.id.nav_bar_action_visiable_item_text);
            NavBarMenuItem ticketClick = (NavBarMenuItem) imageView.getTag();

            if (ticketClick.getIconRes() != 0) {
                imageView.setImageResource(ticketClick.getIconRes());
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            if (ticketClick.getTitleRes() != 0) {
                textView.setText(getContext().getResources().getString(ticketClick.getTitleRes()));
            } else {
                // With no title resource and a null title, the label keeps whatever text it
                // already had.
                if (ticketClick.getTitle() != null) {
                    textView.setText(ticketClick.getTitle());
                }
            }
            textView.setTextColor(titleColor);
        }

        ImageView arrow = (ImageView) rootView.findViewById(R.id.nav_bar_title_arrow);

        if (arrow.getVisibility() == View.VISIBLE) {
            arrow.setImageResource(R.drawable.icon_nav_bar_arrow);
        }
    }

    // Items that are not shown as actions go into the "more" popup.
    private boolean hasHiddenItem() {
        // Returns true at the first item that is not an action item; an empty menu returns false,
        // so no "more" button is added.
        List<NavBarMenuItem> menuItems = menu.getItems();
        for (NavBarMenuItem item : menuItems) {
            if (!item.isActionItem()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Non-action items produce no view here.
     */
    private void addActionItem(NavBarMenuItem item, int themeColor) {

        if (item.isActionItem()) {
            View actionItem = LayoutInflater
                    .from(getContext()).inflate(R.layout.layout_nav_bar_active_item, null);
            ImageView imageView = (ImageView) actionItem.findViewById(R.id.nav_bar_action_visiable_item);
            TextView textView = (TextView) actionItem.findViewById(R.id.nav_bar_action_visiable_item_text);

            // A disabled item gets no click listener, though the long-click hint is still attached
            // below.
            if (item.isEnabled()) {
                actionItem.setEnabled(true);
                actionItem.setOnClickListener(itemClickListener);

            } else {
                actionItem.setEnabled(false);
                actionItem.setOnClickListener(null);
            }

            // Show type 2 shows icon and text, 0 shows the icon only and 1 the text only; other
            // values keep the layout's own visibility.
            if (item.getShowType() == 2) {
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
            } else if (item.getShowType() == 0) {
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            } else if (item.getShowType() == 1) {
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
            }

            // The icon is shown only when the item has an icon resource and is not text-only, so a
            // type 2 item with icon 0 ends up text-only.
            if (item.getIconRes() != 0 && item.getShowType() != 1) {
                imageView.setImageResource(item.getIconRes());
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageDrawable(null);
                imageView.setVisibility(View.GONE);
            }

            imageView.setTag(item);
            // Labels come only from the title resource here, never from a plain title string; the
            // "more" item has title resource 0 and so gets an empty label.
            if (item.getTitleRes() != 0 && item.getShowType() != 0) {
                if (item.isEnabled()) {
                    textView.setTextColor(titleColor);
                } else {
                    textView.setTextColor(imageView.getContext().getResources().getColor(R.color.grey_light));
                }
                textView.setText(getContext().getResources().getString(item.getTitleRes()));
            } else {
                textView.setText(null);
            }

            actionItem.setTag(item);
            actionItem.setOnLongClickListener(itemLongClickListener);

            // The first "more" view creates the popup; on later rebuilds the old view has been
            // removed, so the reused popup is re-anchored to the new one.
            if (item.getItemId() == R.id.action_bar_more_id) {
                createMorePopup(actionItem);
                if (popupMenu != null) {
                    popupMenu.setAnchorView(actionItem);
                }
            }

            LinearLayout actionLayout = (LinearLayout) rootView
                    .findViewById(R.id.layout_nav_bar_action);
            actionLayout.addView(actionItem, actionItemSize, actionItemSize);
        }
    }

    /**
     * Adds visible action items in menu order, then one "more" button at the end if any item is
     * not an action item. Action items that are not visible are skipped rather than moved to the
     * popup. Example: A (action), B (action, not visible) and C (not action) give a row of A
     * followed by "more".
     */
    private void buildActions() {
        boolean hasHiddenAction = hasHiddenItem();
        List<NavBarMenuItem> menuItems = menu.getItems();
        for (NavBarMenuItem item : menuItems) {
            if (item.isActionItem() && item.isVisible()) {
                addActionItem(item, themeColor);
            }
        }
        if (hasHiddenAction) {
            // A new "more" item is built on every rebuild and is never added to the menu itself.
            NavBarMenuItem more = new NavBarMenuItem(R.id.action_bar_more_id,
                    R.drawable.icon_navbar_more_menu, 0, 0, true, true, 0,
                    menuObserver);
            addActionItem(more, themeColor);
        }

    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    /**
     * The stored color only reaches action labels built or refreshed after this call.
     */
    public void setTitleColor(int titleColor) {
        ((TextView) rootView.findViewById(R.id.nav_bar_title))
                .setTextColor(titleColor);
        this.titleColor = titleColor;
    }

    public void setSubTitleColor(int titleColor) {
        ((TextView) rootView.findViewById(R.id.nav_bar_subtitle)).setTextColor(titleColor);
    }

    public void show2() {
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Returns early if there is no popup yet, no menu, or no overflow items. Otherwise the popup
     * gets the current menu and updates its views, the listener's onPrepareMenu runs, and only
     * then is the popup shown.
     */
    public void openMorePopup() {

        if (popupMenu == null) {
            return;
        }

        if (menu == null) {
            return;
        }

        if (menu.getOverflowItems().size() <= 0) {
            return;
        }

        popupMenu.setMenu(menu);
        popupMenu.updateMenuView(true);
        if (menuListener != null) {
            menuListener.onPrepareMenu(menu);
        }
        popupMenu.show();

    }

    public void dismissMorePopup() {
        popupMenu.dismiss();
    }

    /**
     * Returns null until a menu exists; otherwise the lookup is left to the menu.
     */
    public NavBarMenuItem findMenuItem(int itemId) {
        NavBarMenu currentMenu = menu;
        if (currentMenu != null) {
            return currentMenu.findItem(itemId);
        }
        return null;
    }

    public boolean isMorePopupShowing() {
        if (popupMenu == null)
            return false;

        return popupMenu.isShowing();
    }

    /**
     * Only the first call creates the popup, so later anchor views are ignored here and set
     * through setAnchorView in addActionItem.
     */
    public void createMorePopup(View v) {
        if (popupMenu == null) {
            popupMenu = new NavMenuPopup(getContext(), v);
            popupMenu.setCallback(this);
        }
    }
    /**
     * Drops the menu and action row, removes the title selector, clears title and subtitle, and
     * hides the home button while removing its click listener.
     */
    public void reset() {
        setNavBarMenuListener(null);
        setTitleMenu(null, 0, null);
        setTitle(0);
        setSubTitle(0);
        setHomeIconAndListener(0, null);
    }
}
