/*
 * Declares the view fields of the activity_order_shop_coupon_pay layout and the static ways to
 * obtain a binding for it. Each field is final and is set once from the constructor's parameters
 * in order, which the implementation class fills from its mapped slots. The overloads without a
 * component forward to the overloads that take one, passing DataBindingUtil.getDefaultComponent().
 * Those overloads call ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same
 * layout id.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalladex.custom.R;

public abstract class OrderShopCouponPayBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button btnFirst;
    /**
     * Unlike btnFirst and btnThird, this is an ImageView, matching the cast the implementation
     * applies to slot 9 (R.id.btn2); code needing Button methods cannot use it.
     */
    @NonNull
    public final android.widget.ImageView btnSecond;
    @NonNull
    public final android.widget.Button btnThird;
    @NonNull
    public final android.view.View dividerLine;
    @NonNull
    public final android.widget.EditText couponNumField;
    @NonNull
    public final com.jalladex.custom.ui.widget.viewpagerindicator.UnderlinePageIndicator indicator;
    @NonNull
    public final android.widget.ImageView clearCouponIcon;
    @NonNull
    public final android.widget.ImageView closeIcon;
    @NonNull
    public final android.widget.ImageView dialogRemindIcon;
    @NonNull
    public final android.widget.ImageView scanIcon;
    @NonNull
    public final android.widget.LinearLayout titleImageLayout;
    @NonNull
    public final android.widget.LinearLayout allPriceLayout;
    @NonNull
    public final android.widget.RelativeLayout dialogPriceLayout;
    @NonNull
    public final android.widget.LinearLayout okLayout;
    /**
     * The implementation casts slot 11 (R.id.lv_coupon) to this custom list type, so the view in
     * the layout must be that class or a subclass of it.
     */
    @NonNull
    public final com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView couponListView;
    @NonNull
    public final android.widget.RelativeLayout couponTypeLayout;
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.LinearLayout rechargeDialogLayout;
    @NonNull
    public final android.widget.TextView addCouponText;
    @NonNull
    public final android.widget.TextView allPriceText;
    @NonNull
    public final android.widget.TextView infoText;
    @NonNull
    public final android.widget.TextView okText;
    @NonNull
    public final android.support.v4.view.ViewPager couponPager;

    /**
     * Parameters are positional and must stay in step with the casts in the implementation's
     * constructor. For example, btnFirst receives slot 8, couponPager receives slot 13 and
     * rootLayout receives slot 0. _localFieldCount goes to ViewDataBinding, which sizes its table
     * of observed fields from it; the implementation passes 0.
     */
    public OrderShopCouponPayBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnFirst
        , android.widget.ImageView btnSecond
        , android.widget.Button btnThird
        , android.view.View dividerLine
        , android.widget.EditText couponNumField
        , com.jalladex.custom.ui.widget.viewpagerindicator.UnderlinePageIndicator indicator
        , android.widget.ImageView clearCouponIcon
        , android.widget.ImageView closeIcon
        , android.widget.ImageView dialogRemindIcon
        , android.widget.ImageView scanIcon
        , android.widget.LinearLayout titleImageLayout
        , android.widget.LinearLayout allPriceLayout
        , android.widget.RelativeLayout dialogPriceLayout
        , android.widget.LinearLayout okLayout
        , com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView couponListView
        , android.widget.RelativeLayout couponTypeLayout
        , android.widget.RelativeLayout rootLayout
        , android.widget.LinearLayout rechargeDialogLayout
        , android.widget.TextView addCouponText
        , android.widget.TextView allPriceText
        , android.widget.TextView infoText
        , android.widget.TextView okText
        , android.support.v4.view.ViewPager couponPager
    ) {
        // super runs first, as Java requires. No argument is checked for null; each is stored as
        // given.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnFirst = btnFirst;
        this.btnSecond = btnSecond;
        this.btnThird = btnThird;
        this.dividerLine = dividerLine;
        this.couponNumField = couponNumField;
        this.indicator = indicator;
        this.clearCouponIcon = clearCouponIcon;
        this.closeIcon = closeIcon;
        this.dialogRemindIcon = dialogRemindIcon;
        this.scanIcon = scanIcon;
        this.titleImageLayout = titleImageLayout;
        this.allPriceLayout = allPriceLayout;
        this.dialogPriceLayout = dialogPriceLayout;
        this.okLayout = okLayout;
        this.couponListView = couponListView;
        this.couponTypeLayout = couponTypeLayout;
        this.rootLayout = rootLayout;
        this.rechargeDialogLayout = rechargeDialogLayout;
        this.addCouponText = addCouponText;
        this.allPriceText = allPriceText;
        this.infoText = infoText;
        this.okText = okText;
        this.couponPager = couponPager;
    }

    /**
     * Delegates to the four-argument overload, with the component from DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    public static OrderShopCouponPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OrderShopCouponPayBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards to the two-argument overload with the default component, which inflates without
        // a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static OrderShopCouponPayBinding bind(@NonNull View view) {
        // Forwards with the default component; the two-argument overload does the lookup by layout
        // id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OrderShopCouponPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true, the inflated tree is added to root; with false, a non-null root
        // only supplies layout parameters, as with LayoutInflater.inflate.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_order_shop_coupon_pay, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static OrderShopCouponPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the inflated root is detached and gets no parent layout
        // parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_order_shop_coupon_pay, null, false, bindingComponent);
    }
    @Deprecated
    public static OrderShopCouponPayBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // ViewDataBinding.bind returns the general ViewDataBinding type, so the cast is needed. It
        // succeeds only when the binding created for this layout id is an
        // OrderShopCouponPayBinding.
        return (OrderShopCouponPayBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_order_shop_coupon_pay);
    }
}
