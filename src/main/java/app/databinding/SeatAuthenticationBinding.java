/*
 * Declares five view fields for the activity_seat_authentication layout and the static ways to
 * obtain a binding for it. The constructor stores its view parameters unchanged, in the same order
 * in which the implementation's casts supply them. Overloads without a component forward with
 * DataBindingUtil.getDefaultComponent() to the component-taking overloads. Those call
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

public abstract class SeatAuthenticationBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView authCloseIcon;
    @NonNull
    public final android.widget.ListView authList;
    @NonNull
    public final android.widget.TextView authOkText;
    @NonNull
    public final android.widget.TextView authTitleText;
    @NonNull
    public final android.widget.TextView authWarningText;

    /**
     * Parameters are positional. The implementation passes slot 1 as authCloseIcon, 2 as authList,
     * 5 as authOkText, 4 as authTitleText and 3 as authWarningText, so the order here and there
     * must change together.
     */
    public SeatAuthenticationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView authCloseIcon
        , android.widget.ListView authList
        , android.widget.TextView authOkText
        , android.widget.TextView authTitleText
        , android.widget.TextView authWarningText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.authCloseIcon = authCloseIcon;
        this.authList = authList;
        this.authOkText = authOkText;
        this.authTitleText = authTitleText;
        this.authWarningText = authWarningText;
    }

    @NonNull
    public static SeatAuthenticationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SeatAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SeatAuthenticationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SeatAuthenticationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_seat_authentication, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static SeatAuthenticationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and false, so the inflated root is detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_seat_authentication, null, false, bindingComponent);
    }
    @Deprecated
    public static SeatAuthenticationBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast narrows the general ViewDataBinding that bind returns. It holds only when the
        // binding made for this layout id is of this type.
        return (SeatAuthenticationBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_seat_authentication);
    }
}
