/*
 * Typed view holder for activity_demo_data_bind_main, which also carries four layout variables: a
 * ViewUtils, a DataBindBean, a click listener and the activity. The getters read the @Bindable
 * fields directly. The setters are abstract, so storing a new value and applying it to the views
 * is left to a subclass. Every bind and inflate overload ends in the library's bind or
 * inflateInternal with this layout id, using the default component when none is given, and casts
 * the result to this type.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ViewUtils;
import com.jalladex.custom.entity.DataBindBean;
import com.jalladex.custom.ui.activity.DemoDataBindActivity;

public abstract class DemoDataBindMainBinding extends ViewDataBinding {

  @NonNull
  public final ListView listView;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final LinearLayout rootLayout;
  @NonNull
  public final TextView contentText;
  @NonNull
  public final TextView footerText;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final TextView titleText;
  /**
   * These variable fields are public and not final. Assigning one directly bypasses the abstract
   * setter and whatever the subclass does there, so use setViewModel and its siblings instead.
   */
  @Bindable
  public ViewUtils viewModel;
  @Bindable
  public DataBindBean dataBean;
  @Bindable
  public View.OnClickListener clickListener;
  @Bindable
  public DemoDataBindActivity activity;

  /**
   * Here rootLayout is one of the views passed in. The bindings for other layouts keep their root
   * only in the implementation class.
   */
  public DemoDataBindMainBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, ListView listView, RecyclerView recyclerView, TextView titleText, TextView subtitleText, TextView contentText, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.contentText = contentText;
    this.footerText = footerText;
  }

  public static DemoDataBindMainBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component, by way of the two-argument
    // overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DemoDataBindMainBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast fails unless the library maps this layout id to a subclass of this type.
    return (DemoDataBindMainBinding)bind(bindingComponent, view, com.jalladex.custom.R.layout.activity_demo_data_bind_main);
  }

  @NonNull
  public static DemoDataBindMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, by way of the component overload, which passes root as null and
    // attachToRoot as false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DemoDataBindMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same LayoutInflater rules as usual: with attachToRoot false, root only supplies the layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DemoDataBindMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // All inflate paths end here or in the overload below, with this one layout resource.
    return (DemoDataBindMainBinding)inflateInternal(inflater, com.jalladex.custom.R.layout.activity_demo_data_bind_main, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static DemoDataBindMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Passes root as null and attachToRoot as false, so the inflated tree starts without a parent.
    return (DemoDataBindMainBinding)inflateInternal(inflater, com.jalladex.custom.R.layout.activity_demo_data_bind_main, null, false, bindingComponent);
  }

  /**
   * Abstract, and null is allowed. The subclass decides how a new value is stored and applied to
   * the views.
   */
  public abstract void setViewModel(@Nullable ViewUtils viewModel);

  public abstract void setDataBean(@Nullable DataBindBean dataBean);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setActivity(@Nullable DemoDataBindActivity activity);

  /**
   * Returns whatever was last stored in the field. It stays null until a setter or a direct
   * assignment fills it.
   */
  @Nullable
  public ViewUtils getViewModel() {
    return viewModel;
  }

  @Nullable
  public DataBindBean getDataBean() {
    return dataBean;
  }

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }

  @Nullable
  public DemoDataBindActivity getActivity() {
    return activity;
  }
}
