/*
 * Builds the shop title row inside an existing container: a back arrow, the title and a cart
 * button with a count badge. The constructor only adds and styles the views. Clicks work only
 * after bindActivity, and setTitle sets the text and hands the badge to ShopCarCacheManager for
 * the given cinema.
 */
package header;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.cache.ShopCarCacheManager;

import app.util.ActivityNavigator;

/**
 * Title row of the shop screens, built into the layout's title container: a back arrow, the
 * title, and a cart button with the number of goods in the cinema's cart, which opens the cart.
 */
public class ShopTitleBar {

    public final Activity activity;
    public final ViewGroup rootView;
    public final TextView backView;
    public final TextView titleView;
    public final TextView cartView;
    public final TextView cartCountView;

    public ShopTitleBar(Activity activity, View rootView) {
        this.activity = activity;
        // The cast throws when rootView is not a ViewGroup.
        this.rootView = (ViewGroup) rootView;
        // The search runs before the back arrow is added, so the arrow can never be picked as the
        // title.
        TextView existingTitle = findTextView(this.rootView);
        backView = createText("‹", 22);
        // Index 0 puts the back arrow before every existing child; the later views are appended
        // after them.
        this.rootView.addView(backView, 0);
        if (existingTitle != null) {
            titleView = existingTitle;
        } else {
            titleView = createText("", 17);
            this.rootView.addView(titleView);
        }
        if (this.rootView instanceof LinearLayout) {
            // The title takes the room between the back arrow and the cart.
            titleView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
        }
        titleView.setGravity(Gravity.CENTER);
        cartView = createText("购物车", 15);
        this.rootView.addView(cartView);
        cartCountView = createText("", 12);
        cartCountView.setTextColor(0xffffffff);
        cartCountView.setBackgroundColor(0xffe53935);
        // The badge starts hidden; only setTitle passes it to the cart cache.
        cartCountView.setVisibility(View.GONE);
        this.rootView.addView(cartCountView);
    }

    /**
     * Depth-first search that returns the first TextView met, including subclasses such as Button,
     * or null when there is none.
     */
    public static TextView findTextView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = findTextView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public TextView createText(String text, int sizeSp) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(0xff333333);
        // 6 dp converted to pixels for the current screen; at a density of 3 that is 18 pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                activity.getResources().getDisplayMetrics());
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    /**
     * Back closes the screen; the cart button opens the cart.
     */
    public void bindActivity(final Activity activity) {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        cartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openShopCar(activity);
            }
        });
    }

    public void setTitle(String title, String cinemaId) {
        titleView.setText(title);
        // The badge view and the cinema id go to ShopCarCacheManager, which fills in the count for
        // that cinema's cart.
        ShopCarCacheManager.getInstance().setGoodsAllNum(cartCountView, cinemaId);
    }
}
