/*
 * Abstract binding for the activity_demo_data_bind_main_item layout that exposes its root
 * LinearLayout and its TextView as final fields. Instances come from inflating the layout or from
 * binding a view that was already inflated. Each inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with this layout id. The overloads without a component
 * pass DataBindingUtil's default one.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;

public abstract class ActivityDemoDataBindMainItemBinding extends ViewDataBinding {
  // views
  @NonNull
  public final LinearLayout rootLayout;
  @NonNull
  public final TextView textView;

  /**
   * Takes the views already located by a subclass; _localFieldCount is handed to ViewDataBinding
   * as the number of observable local fields the binding tracks.
   */
  public ActivityDemoDataBindMainItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout rootLayout, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.textView = textView;
  }

  @Deprecated
  @NonNull
  public static ActivityDemoDataBindMainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated root detached.
    return ViewDataBinding.<ActivityDemoDataBindMainItemBinding>inflateInternal(inflater, R.layout.activity_demo_data_bind_main_item, null, false, component);
  }

  @NonNull
  public static ActivityDemoDataBindMainItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDemoDataBindMainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDemoDataBindMainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDemoDataBindMainItemBinding>inflateInternal(inflater, R.layout.activity_demo_data_bind_main_item, root, attachToRoot, component);
  }

  public static ActivityDemoDataBindMainItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDemoDataBindMainItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast only holds when the binding found for this layout id is of this type.
    return (ActivityDemoDataBindMainItemBinding)bind(component, view, R.layout.activity_demo_data_bind_main_item);
  }
}
