/*
 * Exposes the views of the activity_user_un_register layout along with one bindable variable, a
 * click listener, and provides the package's usual inflate and bind factories for that layout.
 * getClickListener reads the listener straight from mClickListener. Writing it is left to the
 * abstract setClickListener, so the concrete binding can record the change and schedule a rebind.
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
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.widget.ListViewForScrollView;

public abstract class UnRegisterBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setClickListener. It may be null, which leaves the bound views
     * without a click listener once bindings run.
     */
    @Bindable
    public View.OnClickListener mClickListener;
    @NonNull
    public final ListViewForScrollView listView;
    @NonNull
    public final TextView tvFirst;
    @NonNull
    public final TextView tvSecond;
    @NonNull
    public final TextView tvWarning;

    /**
     * Views are taken by position: the list view, then tvFirst, tvSecond and tvWarning.
     */
    public UnRegisterBinding(Object obj, View view, int i, ListViewForScrollView listViewForScrollView, TextView textView, TextView textView2, TextView textView3) {
        super(obj, view, i);
        this.listView = listViewForScrollView;
        this.tvFirst = textView;
        this.tvSecond = textView2;
        this.tvWarning = textView3;
    }

    /**
     * Inflates with no parent and never attaches, using DataBindingUtil.getDefaultComponent() as the component.
     */
    @NonNull
    public static UnRegisterBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static UnRegisterBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Attaches to viewGroup only when z is true; viewGroup may be null.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UnRegisterBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (UnRegisterBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_user_un_register, viewGroup, z, obj);
    }

    @NonNull
    @Deprecated
    public static UnRegisterBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (UnRegisterBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_user_un_register, null, false, obj);
    }

    /**
     * Wraps an already inflated activity_user_un_register view.
     */
    public static UnRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static UnRegisterBinding bind(@NonNull View view, @Nullable Object obj) {
        return (UnRegisterBinding) ViewDataBinding.bind(obj, view, R.layout.activity_user_un_register);
    }

    /**
     * Returns the last listener stored. The views may not carry it yet, because it is applied only
     * when the pending bindings execute.
     */
    @Nullable
    public View.OnClickListener getClickListener() {
        return this.mClickListener;
    }

    /**
     * Implementations store the listener, mark it dirty and request a rebind. setVariable with
     * BR.clickListener also ends up here.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener onClickListener);
}
