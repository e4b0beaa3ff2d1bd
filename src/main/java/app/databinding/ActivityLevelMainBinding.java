/*
 * Abstract binding for the activity_level_main layout; unlike the item binding it exposes only its
 * TextView and leaves the root view to the subclass. Instances come from inflating the layout or
 * binding an inflated view. Each overload ends in ViewDataBinding.inflateInternal or bind with
 * this layout id, using DataBindingUtil's default component when none is passed.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalladex.custom.R;

public abstract class ActivityLevelMainBinding extends ViewDataBinding {
  // views
  @NonNull
  public final TextView levelName;

  /**
   * Only the level name view is held here; the subclass keeps the root LinearLayout itself.
   */
  public ActivityLevelMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView levelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.levelName = levelName;
  }

  @Deprecated
  @NonNull
  public static ActivityLevelMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLevelMainBinding>inflateInternal(inflater, R.layout.activity_level_main, null, false, component);
  }

  @NonNull
  public static ActivityLevelMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLevelMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLevelMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; otherwise root only supplies
    // layout params.
    return ViewDataBinding.<ActivityLevelMainBinding>inflateInternal(inflater, R.layout.activity_level_main, root, attachToRoot, component);
  }

  public static ActivityLevelMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLevelMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout id and casts the result to this type.
    return (ActivityLevelMainBinding)bind(component, view, R.layout.activity_level_main);
  }
}
