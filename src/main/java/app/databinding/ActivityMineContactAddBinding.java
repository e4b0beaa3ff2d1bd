/*
 * Abstract binding for the activity_mine_contact_add layout, holding an ImageView, three
 * EditTexts, a RelativeLayout and six TextViews as final fields. A subclass supplies the located
 * views through the constructor. Callers reach the binding through the static inflate and bind
 * overloads. These pass DataBindingUtil's default component when none is given and otherwise call
 * ViewDataBinding.inflateInternal or bind with this layout id.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;

public abstract class ActivityMineContactAddBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final EditText firstEditText;

    @NonNull
    public final EditText secondEditText;

    @NonNull
    public final EditText thirdEditText;

    @NonNull
    public final RelativeLayout layout;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;


    /**
     * Parameters are positional and their order differs from the field order: the three EditTexts
     * come before the ImageView, so arguments must follow this parameter list, not the field
     * declarations.
     */
    public ActivityMineContactAddBinding(Object bindingComponent, View root, int localFieldCount,
                                         EditText firstEditText, EditText secondEditText, EditText thirdEditText,
                                         ImageView imageView, RelativeLayout layout,
                                         TextView textView1, TextView textView2, TextView textView3,
                                         TextView textView4, TextView textView5, TextView textView6) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.thirdEditText = thirdEditText;
        this.layout = layout;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
    }

    @NonNull
    public static ActivityMineContactAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Resolves the default component here, then the four-argument overload does the inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMineContactAddBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the component overload, which inflates with a null parent and attachToRoot
        // false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMineContactAddBinding bind(@NonNull View view) {
        // Uses the default component unless a caller supplies one through the deprecated overload.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMineContactAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityMineContactAddBinding>inflateInternal(inflater, R.layout.activity_mine_contact_add, null, false, component);
    }

    @Deprecated
    @NonNull
    public static ActivityMineContactAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout is inflated into root and attached only when attachToRoot is true; the result
        // is typed to this binding.
        return ViewDataBinding.<ActivityMineContactAddBinding>inflateInternal(inflater, R.layout.activity_mine_contact_add, root, attachToRoot, component);
    }

    @Deprecated
    public static ActivityMineContactAddBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts whatever binding ViewDataBinding.bind finds for this view and layout id.
        return (ActivityMineContactAddBinding) bind(component, view, R.layout.activity_mine_contact_add);
    }
}
