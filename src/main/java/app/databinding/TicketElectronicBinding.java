/*
 * Declares two view fields for the activity_ticket_electronic layout and the static ways to obtain
 * a binding for it. Overloads without a component forward with
 * DataBindingUtil.getDefaultComponent(). The component-taking overloads call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id.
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

public abstract class TicketElectronicBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout dotLayout;
    @NonNull
    public final android.support.v4.view.ViewPager electronicPager;

    /**
     * The implementation passes slot 2 as dotLayout and slot 1 as electronicPager, so swapping
     * these parameters requires swapping those casts too.
     */
    public TicketElectronicBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout dotLayout
        , android.support.v4.view.ViewPager electronicPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dotLayout = dotLayout;
        this.electronicPager = electronicPager;
    }

    @NonNull
    public static TicketElectronicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, then calls the four-argument overload with the caller's
        // parent and attach flag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TicketElectronicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static TicketElectronicBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TicketElectronicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_ticket_electronic, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static TicketElectronicBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent and false give a detached root without parent layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_ticket_electronic, null, false, bindingComponent);
    }
    @Deprecated
    public static TicketElectronicBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast narrows the ViewDataBinding returned by bind. It holds only when the binding
        // made for this layout id is of this type.
        return (TicketElectronicBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_ticket_electronic);
    }
}
