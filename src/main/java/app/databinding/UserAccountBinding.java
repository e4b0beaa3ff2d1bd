/*
 * Exposes the views of the activity_user_account layout and one bindable click listener. Its
 * static factories inflate that layout or wrap an existing view, and each returns the library's
 * binding cast to this type. The overloads without a component argument forward to the deprecated
 * ones with DataBindingUtil.getDefaultComponent(). Reading the listener uses mClickListener
 * directly, while changing it goes through the abstract setClickListener, which the concrete
 * binding uses to mark the listener dirty and request a rebind.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.widget.CircleImageView;
import com.jalladex.custom.ui.widget.RippleView;

public abstract class UserAccountBinding extends ViewDataBinding {
    /**
     * Bindable listener that the concrete binding applies to ten of the views; it may be null.
     */
    @Bindable
    public View.OnClickListener mClickListener;
    @NonNull
    public final View myAccountDivider1;
    @NonNull
    public final View myAccountDivider2;
    @NonNull
    public final LinearLayout myAccountLayout1;
    @NonNull
    public final LinearLayout myAccountLayout2;
    @NonNull
    public final LinearLayout myAccountLayout3;
    @NonNull
    public final LinearLayout myAccountLayout4;
    @NonNull
    public final LinearLayout myAccountLayout5;
    /**
     * The three RippleView fields use this package's own widget and are taken as the sixth, eighth
     * and fourteenth view arguments of the constructor.
     */
    @NonNull
    public final RippleView myAccountRipple1;
    @NonNull
    public final RippleView myAccountRipple2;
    @NonNull
    public final RippleView myAccountRipple3;
    @NonNull
    public final ImageView ivBirthday;
    @NonNull
    public final ImageView ivArrow;
    /**
     * ivHead is a CircleImageView and is the second view argument.
     */
    @NonNull
    public final CircleImageView ivHead;
    @NonNull
    public final TextView myAccountAvatarTitle;
    @NonNull
    public final TextView myAccountNameTitle;
    @NonNull
    public final TextView tvAge;
    @NonNull
    public final TextView tvBirthday;
    @NonNull
    public final TextView tvCity;
    @NonNull
    public final TextView tvLabel;
    @NonNull
    public final TextView tvFootnote;
    @NonNull
    public final TextView tvMobile;
    @NonNull
    public final TextView tvNickname;
    @NonNull
    public final TextView tvSex;
    @NonNull
    public final TextView tvTip;

    /**
     * Arguments bind to fields by position and do not follow declaration order. imageView is
     * ivBirthday, imageView2 ivArrow, view2 and view3 the two dividers, textView
     * myAccountAvatarTitle and textView2 myAccountNameTitle. textView3 to textView11 go to tvAge,
     * tvBirthday, tvCity, tvLabel, tvFootnote, tvMobile, tvNickname, tvSex and tvTip. The
     * LinearLayouts and RippleViews interleave as layout1, layout2, layout3, ripple1, layout4,
     * ripple2, layout5, with ripple3 after the dividers. Swapping two arguments of the same type
     * still compiles but wires the wrong view.
     */
    public UserAccountBinding(Object obj, View view, int i, ImageView imageView, CircleImageView circleImageView, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, RippleView rippleView, LinearLayout linearLayout4, RippleView rippleView2, LinearLayout linearLayout5, ImageView imageView2, TextView textView, View view2, View view3, RippleView rippleView3, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11) {
        super(obj, view, i);
        this.ivBirthday = imageView;
        this.ivHead = circleImageView;
        this.myAccountLayout1 = linearLayout;
        this.myAccountLayout2 = linearLayout2;
        this.myAccountLayout3 = linearLayout3;
        this.myAccountRipple1 = rippleView;
        this.myAccountLayout4 = linearLayout4;
        this.myAccountRipple2 = rippleView2;
        this.myAccountLayout5 = linearLayout5;
        this.ivArrow = imageView2;
        this.myAccountAvatarTitle = textView;
        this.myAccountDivider1 = view2;
        this.myAccountDivider2 = view3;
        this.myAccountRipple3 = rippleView3;
        this.myAccountNameTitle = textView2;
        this.tvAge = textView3;
        this.tvBirthday = textView4;
        this.tvCity = textView5;
        this.tvLabel = textView6;
        this.tvFootnote = textView7;
        this.tvMobile = textView8;
        this.tvNickname = textView9;
        this.tvSex = textView10;
        this.tvTip = textView11;
    }

    /**
     * Inflates with no parent and never attaches, using DataBindingUtil.getDefaultComponent() as the component.
     */
    @NonNull
    public static UserAccountBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static UserAccountBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // viewGroup may be null; the inflated layout is attached to it only when z is true.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UserAccountBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // Fails with ClassCastException if the library's binding for this layout id is not a
        // UserAccountBinding.
        return (UserAccountBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_user_account, viewGroup, z, obj);
    }

    @NonNull
    @Deprecated
    public static UserAccountBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Equivalent to the four-argument form with no parent and no attaching.
        return (UserAccountBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_user_account, null, false, obj);
    }

    /**
     * Wraps a view already inflated from activity_user_account.
     */
    public static UserAccountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static UserAccountBinding bind(@NonNull View view, @Nullable Object obj) {
        // obj is passed on as the binding component, and the layout id tells the library which
        // binding to create for view.
        return (UserAccountBinding) ViewDataBinding.bind(obj, view, R.layout.activity_user_account);
    }

    /**
     * May return a listener the views do not carry yet, because the concrete setter only schedules
     * the rebind that applies it.
     */
    @Nullable
    public View.OnClickListener getClickListener() {
        return this.mClickListener;
    }

    /**
     * In the concrete binding, setVariable with BR.clickListener forwards here, so both paths
     * share the same dirty marking.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener onClickListener);
}
