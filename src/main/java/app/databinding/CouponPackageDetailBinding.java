/*
 * Gives callers one typed, final field per view of the activity_coupon_package_detail layout, so
 * they need no findViewById lookups. Every bind and inflate overload ends in the data binding
 * library's bind or inflateInternal with that single layout resource. Where the caller gives no
 * component, DataBindingUtil's default one is used, and the result is cast back to this type. The
 * class itself only stores the views handed to its constructor. A concrete subclass decides which
 * inflated view fills each field and implements the rebinding lifecycle.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.ui.widget.ListViewForScrollView;
import com.jalladex.custom.ui.widget.MyViewPager;

/**
 * Abstract, so instances come only from a subclass. The casts in bind and inflate throw
 * ClassCastException unless the library produces a subclass of this type for the layout.
 */
public abstract class CouponPackageDetailBinding extends ViewDataBinding {

  @NonNull
  public final MyViewPager advsPager;
  @NonNull
  public final RelativeLayout advsLayout;
  @NonNull
  public final RelativeLayout bottomPriceLayout;
  @NonNull
  public final RelativeLayout headYouhui;
  @NonNull
  public final RelativeLayout noPromoInventoryLayout;
  @NonNull
  public final ImageView addButton;
  @NonNull
  public final ImageView selectedIcon;
  @NonNull
  public final ImageView subIcon;
  @NonNull
  public final LinearLayout inventoryPriceLayout;
  @NonNull
  public final LinearLayout protocolLayout;
  @NonNull
  public final ListViewForScrollView couponsList;
  @NonNull
  public final TextView couponPackageName;
  @NonNull
  public final TextView descText;
  @NonNull
  public final TextView goodNumText;
  @NonNull
  public final TextView indexText;
  @NonNull
  public final TextView inventoryText;
  @NonNull
  public final TextView inventoryPriceText;
  @NonNull
  public final TextView leftText;
  @NonNull
  public final TextView memberMsgText;
  @NonNull
  public final TextView numText;
  @NonNull
  public final TextView okText;
  @NonNull
  public final TextView priceText;
  @NonNull
  public final TextView protocolTitleText;
  @NonNull
  public final TextView remindText;
  @NonNull
  public final TextView tehuiLeftText;
  @NonNull
  public final TextView tehuiNumHeadText;
  @NonNull
  public final TextView tehuiPriceHeadText;
  @NonNull
  public final TextView tehuiPriceOriginalHeadText;
  @NonNull
  public final TextView tehuiPriceOriginalHead2Text;
  @NonNull
  public final TextView tehuiPriceUnitText;
  @NonNull
  public final TextView tehuiRemindHeadText;
  @NonNull
  public final TextView thirdNumText;
  @NonNull
  public final TextView ticketNumText;
  @NonNull
  public final TextView totalPriceText;

  /**
   * The parameter order differs from the field declaration order: headYouhui comes first and
   * advsPager last. A subclass must pass views positionally in this constructor's order. Many
   * parameters share a type, so swapping two TextViews still compiles but wires the wrong view to
   * a field.
   */
  public CouponPackageDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout headYouhui, ImageView addButton, ImageView selectedIcon, ImageView subIcon, LinearLayout inventoryPriceLayout, LinearLayout protocolLayout, ListViewForScrollView couponsList, RelativeLayout advsLayout, RelativeLayout bottomPriceLayout, RelativeLayout noPromoInventoryLayout, TextView couponPackageName, TextView descText, TextView goodNumText, TextView indexText, TextView inventoryText, TextView inventoryPriceText, TextView leftText, TextView memberMsgText, TextView numText, TextView okText, TextView priceText, TextView protocolTitleText, TextView remindText, TextView tehuiLeftText, TextView tehuiNumHeadText, TextView tehuiPriceHeadText, TextView tehuiPriceOriginalHeadText, TextView tehuiPriceOriginalHead2Text, TextView tehuiPriceUnitText, TextView tehuiRemindHeadText, TextView thirdNumText, TextView ticketNumText, TextView totalPriceText, MyViewPager advsPager) {
    // Passes _localFieldCount to ViewDataBinding unchanged. That count is the number of observable
    // fields the binding tracks, not the number of views.
    super(_bindingComponent, _root, _localFieldCount);
    this.advsPager = advsPager;
    this.advsLayout = advsLayout;
    this.bottomPriceLayout = bottomPriceLayout;
    this.headYouhui = headYouhui;
    this.noPromoInventoryLayout = noPromoInventoryLayout;
    this.addButton = addButton;
    this.selectedIcon = selectedIcon;
    this.subIcon = subIcon;
    this.inventoryPriceLayout = inventoryPriceLayout;
    this.protocolLayout = protocolLayout;
    this.couponsList = couponsList;
    this.couponPackageName = couponPackageName;
    this.descText = descText;
    this.goodNumText = goodNumText;
    this.indexText = indexText;
    this.inventoryText = inventoryText;
    this.inventoryPriceText = inventoryPriceText;
    this.leftText = leftText;
    this.memberMsgText = memberMsgText;
    this.numText = numText;
    this.okText = okText;
    this.priceText = priceText;
    this.protocolTitleText = protocolTitleText;
    this.remindText = remindText;
    this.tehuiLeftText = tehuiLeftText;
    this.tehuiNumHeadText = tehuiNumHeadText;
    this.tehuiPriceHeadText = tehuiPriceHeadText;
    this.tehuiPriceOriginalHeadText = tehuiPriceOriginalHeadText;
    this.tehuiPriceOriginalHead2Text = tehuiPriceOriginalHead2Text;
    this.tehuiPriceUnitText = tehuiPriceUnitText;
    this.tehuiRemindHeadText = tehuiRemindHeadText;
    this.thirdNumText = thirdNumText;
    this.ticketNumText = ticketNumText;
    this.totalPriceText = totalPriceText;
  }

  /**
   * Use this for a view tree that is already inflated, such as one from setContentView; no new
   * views are created. It supplies the default component and delegates to the two-argument
   * overload.
   */
  public static CouponPackageDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CouponPackageDetailBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id tells the library which binding to build for this view. The result is cast to
    // this abstract type.
    return (CouponPackageDetailBinding)bind(bindingComponent, view, com.jalladex.custom.R.layout.activity_coupon_package_detail);
  }

  @NonNull
  public static CouponPackageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the component overload it reaches passes root as null and
    // attachToRoot as false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CouponPackageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Follows LayoutInflater's rules: with attachToRoot true the new tree is added to root, and
    // with false root only supplies the layout params for the tree's top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CouponPackageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Both inflate paths that take a component end in inflateInternal with this one layout id. The
    // method returns the binding, not the inflated view; use getRoot for the view.
    return (CouponPackageDetailBinding)inflateInternal(inflater, com.jalladex.custom.R.layout.activity_coupon_package_detail, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static CouponPackageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Same as the four-argument form with a null root and attachToRoot false. With no parent, the
    // layout_ attributes on the top view of the XML are not resolved against a parent.
    return (CouponPackageDetailBinding)inflateInternal(inflater, com.jalladex.custom.R.layout.activity_coupon_package_detail, null, false, bindingComponent);
  }
}
