/*
 * Abstract binding for the mine_exchange_details layout, holding eighteen located views as final
 * fields and one bindable click handler. A subclass supplies the views through the constructor and
 * implements setClickHandler. getClickHandler returns whatever that setter last stored. The static
 * inflate and bind overloads pass DataBindingUtil's default component when none is given and
 * otherwise call ViewDataBinding.inflateInternal or bind with this layout id.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;

/**
 * 兑换详情界面布局
 */
public abstract class MineExchangeDetailsBinding extends ViewDataBinding {

    @Bindable
    public View.OnClickListener clickHandler;

    @NonNull
    public final ImageView ivCategory;

    @NonNull
    public final RelativeLayout rlBody1;

    @NonNull
    public final RelativeLayout rlLeft;

    @NonNull
    public final RelativeLayout rlRight;

    @NonNull
    public final RelativeLayout rlSelfCouponLeft;

    @NonNull
    public final RelativeLayout rlSelfDizhiCouponLeft;

    @NonNull
    public final TextView tvDizhiCouponDesc;

    @NonNull
    public final TextView tvDescribe;

    @NonNull
    public final TextView tvExchangeRule;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvScoreValue;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvType;

    @NonNull
    public final TextView tvTypeBottom;

    @NonNull
    public final TextView tvUnit;

    @NonNull
    public final TextView tvUserRule;

    @NonNull
    public final TextView tvYuan;


    /**
     * Eighteen views are passed positionally in the same order as the field declarations, with the
     * ImageView first and the RelativeLayouts before the TextViews; the subclass must keep this
     * order.
     */
    public MineExchangeDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      ImageView ivCategory, RelativeLayout rlBody1, RelativeLayout rlLeft,
                                      RelativeLayout rlRight, RelativeLayout rlSelfCouponLeft, RelativeLayout rlSelfDizhiCouponLeft,
                                      TextView tvDizhiCouponDesc, TextView tvDescribe, TextView tvExchangeRule,
                                      TextView tvName, TextView tvPrice, TextView tvScoreValue,
                                      TextView tvTime, TextView tvType, TextView tvTypeBottom,
                                      TextView tvUnit, TextView tvUserRule, TextView tvYuan) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCategory = ivCategory;
        this.rlBody1 = rlBody1;
        this.rlLeft = rlLeft;
        this.rlRight = rlRight;
        this.rlSelfCouponLeft = rlSelfCouponLeft;
        this.rlSelfDizhiCouponLeft = rlSelfDizhiCouponLeft;
        this.tvDizhiCouponDesc = tvDizhiCouponDesc;
        this.tvDescribe = tvDescribe;
        this.tvExchangeRule = tvExchangeRule;
        this.tvName = tvName;
        this.tvPrice = tvPrice;
        this.tvScoreValue = tvScoreValue;
        this.tvTime = tvTime;
        this.tvType = tvType;
        this.tvTypeBottom = tvTypeBottom;
        this.tvUnit = tvUnit;
        this.tvUserRule = tvUserRule;
        this.tvYuan = tvYuan;
    }

    /**
     * The subclass shown stores the listener, sets a dirty bit, notifies BR.clickHandler and
     * requests a rebind that applies it to tvDescribe.
     */
    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

    @Nullable
    public View.OnClickListener getClickHandler() {
        // Returns null until a handler has been set.
        return clickHandler;
    }

    @NonNull
    public static MineExchangeDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Resolves the default component, then the four-argument overload inflates into root,
        // attaching only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MineExchangeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Through the component overload this inflates with a null parent and attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static MineExchangeDetailsBinding bind(@NonNull View view) {
        // Uses the default component; the deprecated overload below does the lookup by layout id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MineExchangeDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<MineExchangeDetailsBinding>inflateInternal(inflater, R.layout.mine_exchange_details, null, false, component);
    }
    @Deprecated
    @NonNull
    public static MineExchangeDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<MineExchangeDetailsBinding>inflateInternal(inflater, R.layout.mine_exchange_details, root, attachToRoot, component);
    }
    @Deprecated
    public static MineExchangeDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the binding found for this view and layout id to this type.
        return (MineExchangeDetailsBinding)bind(component, view, R.layout.mine_exchange_details);
    }
}
