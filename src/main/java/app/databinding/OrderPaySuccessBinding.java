/*
 * Declares the view references of the activity_order_pay_success layout and the static inflate and
 * bind factories that produce them. Views are kept in final fields grouped by type: numbered
 * TextViews, ImageViews, LinearLayouts and RelativeLayouts, plus a pull-to-refresh view, a
 * ScrollView, a ListView and a plain divider View. The constructor takes every view as a separate
 * argument and stores each in the field of the same name. Subclasses must supply the views in the
 * constructor's order, which differs from the order of the field declarations.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshScorllView;

/**
 * Holds references only and sets no text, images or listeners, so any content shown in these views
 * comes from callers.
 */
public abstract class OrderPaySuccessBinding extends ViewDataBinding {
  /**
   * The icon fields are declared 12 to 16 first, then 2 to 11, then 1, so declaration order says
   * nothing about argument position; iconImage1, for example, is the sixth view argument to the
   * constructor.
   */
  @NonNull
  public final ImageView iconImage12;

  @NonNull
  public final ImageView iconImage13;

  @NonNull
  public final ImageView iconImage14;

  @NonNull
  public final ImageView iconImage15;

  @NonNull
  public final ImageView iconImage16;

  @NonNull
  public final ImageView iconImage2;

  @NonNull
  public final ImageView iconImage3;

  @NonNull
  public final ImageView iconImage4;

  @NonNull
  public final ImageView iconImage5;

  @NonNull
  public final ImageView iconImage6;

  @NonNull
  public final ImageView iconImage7;

  @NonNull
  public final ImageView iconImage8;

  @NonNull
  public final ImageView iconImage9;

  @NonNull
  public final ImageView iconImage10;

  @NonNull
  public final ImageView iconImage11;

  @NonNull
  public final ImageView iconImage1;

  /**
   * sectionLayout1 to 7 arrive together in the constructor right after iconImage11, while
   * sectionLayout8 comes later, after statusText9.
   */
  @NonNull
  public final LinearLayout sectionLayout2;

  @NonNull
  public final LinearLayout sectionLayout3;

  @NonNull
  public final LinearLayout sectionLayout4;

  @NonNull
  public final LinearLayout sectionLayout5;

  @NonNull
  public final LinearLayout sectionLayout6;

  @NonNull
  public final LinearLayout sectionLayout7;

  @NonNull
  public final LinearLayout sectionLayout8;

  @NonNull
  public final LinearLayout sectionLayout1;

  /**
   * rowLayout1 is passed apart from the rest, right after statusText12, while rowLayout2 to 11
   * come as one run after statusText14.
   */
  @NonNull
  public final RelativeLayout rowLayout1;

  @NonNull
  public final RelativeLayout rowLayout2;

  @NonNull
  public final RelativeLayout rowLayout3;

  @NonNull
  public final RelativeLayout rowLayout4;

  @NonNull
  public final RelativeLayout rowLayout5;

  @NonNull
  public final RelativeLayout rowLayout6;

  @NonNull
  public final RelativeLayout rowLayout7;

  @NonNull
  public final RelativeLayout rowLayout8;

  @NonNull
  public final RelativeLayout rowLayout9;

  @NonNull
  public final RelativeLayout rowLayout10;

  @NonNull
  public final RelativeLayout rowLayout11;

  /**
   * Typed as the app's own PullToRefreshScorllView, so the view supplied here must be that class
   * or a subclass; this class attaches no refresh listener to it.
   */
  @NonNull
  public final PullToRefreshScorllView refreshView;

  /**
   * Stored separately from refreshView; the binding keeps both references and does not relate
   * them.
   */
  @NonNull
  public final ScrollView contentScroll;

  /**
   * The status text fields follow neither numeric nor constructor order. To find which argument
   * fills one, look up the constructor parameter of the same name, since each field is assigned
   * from it.
   */
  @NonNull
  public final TextView statusText33;

  @NonNull
  public final TextView statusText32;

  @NonNull
  public final TextView statusText1;

  @NonNull
  public final TextView statusText5;

  @NonNull
  public final TextView statusText9;

  @NonNull
  public final TextView statusText13;

  @NonNull
  public final TextView statusText34;

  @NonNull
  public final TextView statusText35;

  @NonNull
  public final TextView statusText19;

  @NonNull
  public final TextView statusText23;

  @NonNull
  public final TextView statusText27;

  @NonNull
  public final TextView statusText31;

  @NonNull
  public final TextView statusText37;

  @NonNull
  public final TextView statusText18;

  @NonNull
  public final TextView statusText6;

  @NonNull
  public final TextView statusText10;

  @NonNull
  public final TextView statusText14;

  @NonNull
  public final TextView statusText20;

  @NonNull
  public final TextView statusText24;

  @NonNull
  public final TextView statusText28;

  @NonNull
  public final TextView statusText36;

  @NonNull
  public final TextView statusText15;

  @NonNull
  public final TextView statusText2;

  @NonNull
  public final TextView statusText7;

  @NonNull
  public final TextView statusText11;

  @NonNull
  public final TextView statusText16;

  @NonNull
  public final TextView statusText21;

  @NonNull
  public final TextView statusText25;

  @NonNull
  public final TextView statusText29;

  /**
   * Typed as a plain View, so any view class in that position is accepted.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView statusText3;

  @NonNull
  public final TextView statusText30;

  @NonNull
  public final TextView statusText8;

  @NonNull
  public final TextView statusText12;

  @NonNull
  public final TextView statusText17;

  @NonNull
  public final TextView statusText22;

  @NonNull
  public final TextView statusText38;

  @NonNull
  public final TextView statusText26;

  @NonNull
  public final TextView statusText4;

  /**
   * Only the ListView reference is kept; no adapter or items are set here.
   */
  @NonNull
  public final ListView itemList;

  /**
   * The argument order is the contract with subclasses. Two views of the same type swapped in a
   * call still compile, but each lands in the other's field, so any change here must be matched in
   * every caller.
   */
  public OrderPaySuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView statusText1, TextView statusText2, TextView statusText3, TextView statusText4,
      TextView statusText5, ImageView iconImage1, ImageView iconImage2, ImageView iconImage3,
      ImageView iconImage4, ImageView iconImage5, ImageView iconImage6, ImageView iconImage7,
      ImageView iconImage8, ImageView iconImage9, ImageView iconImage10, ImageView iconImage11,
      LinearLayout sectionLayout1, LinearLayout sectionLayout2, LinearLayout sectionLayout3,
      LinearLayout sectionLayout4, LinearLayout sectionLayout5, LinearLayout sectionLayout6,
      LinearLayout sectionLayout7, TextView statusText6, TextView statusText7, TextView statusText8,
      ImageView iconImage12, ImageView iconImage13, TextView statusText9, LinearLayout sectionLayout8,
      ListView itemList, TextView statusText10, TextView statusText11, TextView statusText12,
      RelativeLayout rowLayout1, ImageView iconImage14, ImageView iconImage15,
      PullToRefreshScorllView refreshView, TextView statusText13, TextView statusText14,
      RelativeLayout rowLayout2, RelativeLayout rowLayout3, RelativeLayout rowLayout4,
      RelativeLayout rowLayout5, RelativeLayout rowLayout6, RelativeLayout rowLayout7,
      RelativeLayout rowLayout8, RelativeLayout rowLayout9, RelativeLayout rowLayout10,
      RelativeLayout rowLayout11, ScrollView contentScroll, TextView statusText15, TextView statusText16,
      TextView statusText17, TextView statusText18, ImageView iconImage16, TextView statusText19,
      TextView statusText20, TextView statusText21, TextView statusText22, TextView statusText23,
      TextView statusText24, TextView statusText25, TextView statusText26, TextView statusText27,
      TextView statusText28, TextView statusText29, TextView statusText30, TextView statusText31,
      TextView statusText32, TextView statusText33, TextView statusText34, TextView statusText35,
      TextView statusText36, TextView statusText37, View dividerView, TextView statusText38) {
    // _localFieldCount goes to ViewDataBinding unchanged; this class declares no observed fields
    // of its own.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is final, so it can only be set here. Leaving any one unassigned in this
    // constructor would stop the class from compiling.
    this.statusText1 = statusText1;
    this.statusText2 = statusText2;
    this.statusText3 = statusText3;
    this.statusText4 = statusText4;
    this.statusText5 = statusText5;
    this.iconImage1 = iconImage1;
    this.iconImage2 = iconImage2;
    this.iconImage3 = iconImage3;
    this.iconImage4 = iconImage4;
    this.iconImage5 = iconImage5;
    this.iconImage6 = iconImage6;
    this.iconImage7 = iconImage7;
    this.iconImage8 = iconImage8;
    this.iconImage9 = iconImage9;
    this.iconImage10 = iconImage10;
    this.iconImage11 = iconImage11;
    this.sectionLayout1 = sectionLayout1;
    this.sectionLayout2 = sectionLayout2;
    this.sectionLayout3 = sectionLayout3;
    this.sectionLayout4 = sectionLayout4;
    this.sectionLayout5 = sectionLayout5;
    this.sectionLayout6 = sectionLayout6;
    this.sectionLayout7 = sectionLayout7;
    this.statusText6 = statusText6;
    this.statusText7 = statusText7;
    this.statusText8 = statusText8;
    this.iconImage12 = iconImage12;
    this.iconImage13 = iconImage13;
    this.statusText9 = statusText9;
    this.sectionLayout8 = sectionLayout8;
    this.itemList = itemList;
    this.statusText10 = statusText10;
    this.statusText11 = statusText11;
    this.statusText12 = statusText12;
    this.rowLayout1 = rowLayout1;
    this.iconImage14 = iconImage14;
    this.iconImage15 = iconImage15;
    this.refreshView = refreshView;
    this.statusText13 = statusText13;
    this.statusText14 = statusText14;
    this.rowLayout2 = rowLayout2;
    this.rowLayout3 = rowLayout3;
    this.rowLayout4 = rowLayout4;
    this.rowLayout5 = rowLayout5;
    this.rowLayout6 = rowLayout6;
    this.rowLayout7 = rowLayout7;
    this.rowLayout8 = rowLayout8;
    this.rowLayout9 = rowLayout9;
    this.rowLayout10 = rowLayout10;
    this.rowLayout11 = rowLayout11;
    this.contentScroll = contentScroll;
    this.statusText15 = statusText15;
    this.statusText16 = statusText16;
    this.statusText17 = statusText17;
    this.statusText18 = statusText18;
    this.iconImage16 = iconImage16;
    this.statusText19 = statusText19;
    this.statusText20 = statusText20;
    this.statusText21 = statusText21;
    this.statusText22 = statusText22;
    this.statusText23 = statusText23;
    this.statusText24 = statusText24;
    this.statusText25 = statusText25;
    this.statusText26 = statusText26;
    this.statusText27 = statusText27;
    this.statusText28 = statusText28;
    this.statusText29 = statusText29;
    this.statusText30 = statusText30;
    this.statusText31 = statusText31;
    this.statusText32 = statusText32;
    this.statusText33 = statusText33;
    this.statusText34 = statusText34;
    this.statusText35 = statusText35;
    this.statusText36 = statusText36;
    this.statusText37 = statusText37;
    // dividerView and statusText38 are the last two arguments, after statusText37.
    this.dividerView = dividerView;
    this.statusText38 = statusText38;
  }

  @NonNull
  public static OrderPaySuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot true and a non-null root, the inflated tree is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OrderPaySuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Every inflate path ends here or in the two-argument deprecated overload, and both are fixed
    // to activity_order_pay_success.
    return ViewDataBinding.<OrderPaySuccessBinding>inflateInternal(inflater, R.layout.activity_order_pay_success, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static OrderPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OrderPaySuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // A null parent and attachToRoot false mean the inflated root has no parent and gets no parent
    // layout params.
    return ViewDataBinding.<OrderPaySuccessBinding>inflateInternal(inflater, R.layout.activity_order_pay_success, null, false, bindingComponent);
  }

  public static OrderPaySuccessBinding bind(@NonNull View view) {
    // Wraps an existing view, so nothing is inflated; the view must come from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderPaySuccessBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The result is cast to this type, and a non-null binding of another type makes the cast throw
    // ClassCastException.
    return (OrderPaySuccessBinding)bind(bindingComponent, view, R.layout.activity_order_pay_success);
  }
}
