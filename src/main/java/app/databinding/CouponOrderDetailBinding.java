/*
 * Exposes the twenty views of the activity_coupon_order_detail layout as public final fields. It
 * provides the same inflate and bind factories as the other bindings in this package, and each one
 * ends by casting what ViewDataBinding returns for that layout id. The overloads without a
 * component argument forward to the deprecated ones with DataBindingUtil.getDefaultComponent(). No
 * bindable variable is declared here.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshScorllView;

public abstract class CouponOrderDetailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final LinearLayout layoutContainer;
    /**
     * A PullToRefreshScorllView rather than a platform view; the constructor takes it as its third
     * view argument.
     */
    @NonNull
    public final PullToRefreshScorllView refreshView;
    @NonNull
    public final RelativeLayout layoutBottom;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView tvAddress;
    @NonNull
    public final TextView tvAmount;
    @NonNull
    public final TextView tvCode;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvDiscount;
    @NonNull
    public final TextView tvExpire;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvOrderNo;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvRemark;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvTotal;

    /**
     * Views are assigned by position, and the fifteen TextView parameters do not follow field
     * declaration order. textView is tvTitle, textView2 tvAmount, 3 tvOrderNo, 4 tvStatus, 5
     * tvTime, 6 tvName, 7 tvPhone, 8 tvAddress, 9 tvPrice, 10 tvCount, 11 tvDiscount, 12 tvTotal,
     * 13 tvCode, 14 tvExpire and 15 tvRemark. A subclass that swaps two of these arguments still
     * compiles but wires the wrong views. i goes to ViewDataBinding as the count of observed local
     * fields.
     */
    public CouponOrderDetailBinding(Object obj, View view, int i, ImageView imageView, LinearLayout linearLayout, PullToRefreshScorllView pullToRefreshScorllView, RelativeLayout relativeLayout, ScrollView scrollView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13, TextView textView14, TextView textView15) {
        super(obj, view, i);
        this.ivImage = imageView;
        this.layoutContainer = linearLayout;
        this.refreshView = pullToRefreshScorllView;
        this.layoutBottom = relativeLayout;
        this.scrollView = scrollView;
        this.tvTitle = textView;
        this.tvAmount = textView2;
        this.tvOrderNo = textView3;
        this.tvStatus = textView4;
        this.tvTime = textView5;
        this.tvName = textView6;
        this.tvPhone = textView7;
        this.tvAddress = textView8;
        this.tvPrice = textView9;
        this.tvCount = textView10;
        this.tvDiscount = textView11;
        this.tvTotal = textView12;
        this.tvCode = textView13;
        this.tvExpire = textView14;
        this.tvRemark = textView15;
    }

    /**
     * Inflates with no parent and never attaches, using DataBindingUtil.getDefaultComponent() as the component.
     */
    @NonNull
    public static CouponOrderDetailBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates into viewGroup and attaches only when z is true; with a null viewGroup the root
     * stays detached.
     */
    @NonNull
    public static CouponOrderDetailBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CouponOrderDetailBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // Fails with ClassCastException if the binding created for this layout id is not a
        // CouponOrderDetailBinding.
        return (CouponOrderDetailBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_coupon_order_detail, viewGroup, z, obj);
    }

    @NonNull
    @Deprecated
    public static CouponOrderDetailBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Same as the four-argument form with a null parent and no attaching; obj is used as the
        // binding component.
        return (CouponOrderDetailBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_coupon_order_detail, null, false, obj);
    }

    /**
     * Wraps a view that was already inflated from activity_coupon_order_detail.
     */
    public static CouponOrderDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CouponOrderDetailBinding bind(@NonNull View view, @Nullable Object obj) {
        // The layout id selects which binding the library builds for view, and obj is the
        // component passed through to it.
        return (CouponOrderDetailBinding) ViewDataBinding.bind(obj, view, R.layout.activity_coupon_order_detail);
    }
}
