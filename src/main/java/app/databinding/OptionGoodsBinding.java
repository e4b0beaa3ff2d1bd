/*
 * Holds the view references for the activity_option_goods_acivity layout: a list, a pager, a
 * header row, a container and four text views. It also offers static inflate and bind factories
 * for that layout. Each factory without a component argument forwards
 * DataBindingUtil.getDefaultComponent() to its deprecated overload, which calls
 * ViewDataBinding.inflateInternal or bind with the layout id. The fields are final and are written
 * only in the constructor.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;

public abstract class OptionGoodsBinding extends ViewDataBinding {
  @NonNull
  public final ListView goodsList;

  @NonNull
  public final LinearLayout rootContent;

  @NonNull
  public final RelativeLayout headerRow;

  @NonNull
  public final TextView okText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as the support-library ViewPager, so the pager supplied here must be that class or a
   * subclass.
   */
  @NonNull
  public final ViewPager advsPager;

  /**
   * Subclasses pass views in this order: container, list, header row, then the title, price, count
   * and ok text views, then the pager.
   */
  public OptionGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootContent, ListView goodsList, RelativeLayout headerRow, TextView titleText,
      TextView priceText, TextView countText, TextView okText, ViewPager advsPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootContent = rootContent;
    this.goodsList = goodsList;
    this.headerRow = headerRow;
    this.titleText = titleText;
    this.priceText = priceText;
    this.countText = countText;
    this.okText = okText;
    this.advsPager = advsPager;
  }

  @NonNull
  public static OptionGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OptionGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root may be null, and the inflated view is added to it only when attachToRoot is true.
    return ViewDataBinding.<OptionGoodsBinding>inflateInternal(inflater, R.layout.activity_option_goods_acivity, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static OptionGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OptionGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Inflates with no parent, so the caller must attach the returned binding's root view itself.
    return ViewDataBinding.<OptionGoodsBinding>inflateInternal(inflater, R.layout.activity_option_goods_acivity, null, false, bindingComponent);
  }

  public static OptionGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OptionGoodsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Wraps a view already inflated from this layout instead of inflating a new one, and casts the
    // result to this type.
    return (OptionGoodsBinding)bind(bindingComponent, view, R.layout.activity_option_goods_acivity);
  }
}
