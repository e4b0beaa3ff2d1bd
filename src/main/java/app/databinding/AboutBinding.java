/*
 * Gives typed access to the views of the activity_about layout through public final fields. Its
 * static factories either inflate that layout or wrap a view that was already inflated, and each
 * returns the library's binding cast to this type. The overloads that take no component forward to
 * the deprecated ones with DataBindingUtil.getDefaultComponent(), and those pass the fixed layout
 * id R.layout.activity_about to ViewDataBinding. This class declares no bindable variable, so it
 * only exposes nine views.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;

public abstract class AboutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final RelativeLayout rlPhone;
    @NonNull
    public final RelativeLayout rlPrivacy;
    @NonNull
    public final RelativeLayout rlRoot;
    @NonNull
    public final RelativeLayout rlUserAgree;
    @NonNull
    public final TextView tvCopyright;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvUnRegister;
    @NonNull
    public final TextView tvVersion;

    /**
     * Views arrive by position. The second parameter (relativeLayout) becomes rlRoot, not the
     * first RelativeLayout field in declaration order, so a subclass must pass its arguments in
     * exactly this order. i goes to ViewDataBinding as its count of observed local fields.
     */
    public AboutBinding(Object obj, View view, int i, ImageView imageView, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, RelativeLayout relativeLayout4, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        super(obj, view, i);
        this.ivIcon = imageView;
        this.rlRoot = relativeLayout;
        this.rlPhone = relativeLayout2;
        this.rlPrivacy = relativeLayout3;
        this.rlUserAgree = relativeLayout4;
        this.tvCopyright = textView;
        this.tvName = textView2;
        this.tvUnRegister = textView3;
        this.tvVersion = textView4;
    }

    /**
     * Inflates with no parent and never attaches, using DataBindingUtil.getDefaultComponent() as the component.
     */
    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates activity_about into viewGroup and attaches it there only when z is true. viewGroup
     * may be null, and then the result stays detached.
     */
    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AboutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // The cast fails with ClassCastException if the binding the library creates for this
        // layout id is not an AboutBinding.
        return (AboutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_about, viewGroup, z, obj);
    }

    @NonNull
    @Deprecated
    public static AboutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (AboutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_about, null, false, obj);
    }

    /**
     * Wraps a view already inflated from activity_about instead of inflating a new one.
     */
    public static AboutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AboutBinding bind(@NonNull View view, @Nullable Object obj) {
        // obj is passed on as the binding component, and the layout id tells the library which
        // binding class to create for view.
        return (AboutBinding) ViewDataBinding.bind(obj, view, R.layout.activity_about);
    }
}
