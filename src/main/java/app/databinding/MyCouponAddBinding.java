/*
 * Declares the view fields for bindings of the activity_mine_mycoupon_add layout, plus the static
 * factories that create those bindings. The inflate overloads inflate that layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view that is already inflated. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads that take one.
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

/**
 * Holds references only and sets no values on the views. Being abstract, it is created through a
 * subclass that resolves the view slots.
 */
public abstract class MyCouponAddBinding extends ViewDataBinding {
  @NonNull
  public final TextView textLabel;

  @NonNull
  public final TextView textValue;

  @NonNull
  public final TextView textOk;

  @NonNull
  public final RelativeLayout rowCinema;

  @NonNull
  public final RelativeLayout rowCoupon;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final ImageView iconClear;

  @NonNull
  public final ImageView iconScan;

  @NonNull
  public final EditText couponEdit;

  /**
   * Parameter order, not name, decides which view each field receives, so a subclass must pass its
   * views in exactly this order.
   */
  public MyCouponAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText couponEdit, ImageView iconLeft, ImageView iconRight, ImageView iconScan,
      ImageView iconClear, RelativeLayout rowCoupon, RelativeLayout rowCinema, TextView textLabel,
      TextView textValue, TextView textOk) {
    // _localFieldCount is handed to ViewDataBinding, which sizes its observed-field tracking from
    // it.
    super(_bindingComponent, _root, _localFieldCount);
    // Each final field is assigned exactly once here and never reassigned by this class.
    this.couponEdit = couponEdit;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.iconScan = iconScan;
    this.iconClear = iconClear;
    this.rowCoupon = rowCoupon;
    this.rowCinema = rowCinema;
    this.textLabel = textLabel;
    this.textValue = textValue;
    this.textOk = textOk;
  }

  @NonNull
  public static MyCouponAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with root null it is returned
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyCouponAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The layout resource is fixed here, so every inflate path yields a binding for
    // activity_mine_mycoupon_add.
    return ViewDataBinding.<MyCouponAddBinding>inflateInternal(inflater, R.layout.activity_mine_mycoupon_add, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static MyCouponAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyCouponAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Passes a null parent and false, so the view is inflated without parent layout params and is
    // not attached.
    return ViewDataBinding.<MyCouponAddBinding>inflateInternal(inflater, R.layout.activity_mine_mycoupon_add, null, false, bindingComponent);
  }

  public static MyCouponAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyCouponAddBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Casts the binding found or created for view. A non-null binding of another type makes the
    // cast throw ClassCastException.
    return (MyCouponAddBinding)bind(bindingComponent, view, R.layout.activity_mine_mycoupon_add);
  }
}
