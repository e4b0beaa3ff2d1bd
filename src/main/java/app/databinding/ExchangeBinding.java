/*
 * Typed holder for the mine_exchange layout. It holds a pull-to-refresh scroll view, a list, three
 * relative layouts, five text views and a view pager, each set once by the constructor. Every
 * static bind and inflate overload ends in the library's bind or inflateInternal with
 * R.layout.mine_exchange. The default component is filled in when the caller gives none, and the
 * result is cast to this type.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.ui.widget.ListViewForScrollView;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshScrollView;

public abstract class ExchangeBinding extends ViewDataBinding {

  @NonNull
  public final ListViewForScrollView exchangeList;
  @NonNull
  public final PullToRefreshScrollView refreshScrollView;
  @NonNull
  public final RelativeLayout topLayout;
  @NonNull
  public final RelativeLayout middleLayout;
  @NonNull
  public final RelativeLayout bottomLayout;
  @NonNull
  public final TextView firstText;
  @NonNull
  public final TextView secondText;
  @NonNull
  public final TextView thirdText;
  @NonNull
  public final TextView fourthText;
  @NonNull
  public final TextView fifthText;
  @NonNull
  public final ViewPager viewPager;

  /**
   * The parameter order matches the field order. A subclass must still pass the views
   * positionally, and because the three RelativeLayouts and five TextViews share types, a swapped
   * pair compiles but attaches the wrong view.
   */
  public ExchangeBinding(Object _bindingComponent, View _root, int _localFieldCount, ListViewForScrollView exchangeList, PullToRefreshScrollView refreshScrollView, RelativeLayout topLayout, RelativeLayout middleLayout, RelativeLayout bottomLayout, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText, TextView fifthText, ViewPager viewPager) {
    // Passes _localFieldCount to ViewDataBinding as the number of observable fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.exchangeList = exchangeList;
    this.refreshScrollView = refreshScrollView;
    this.topLayout = topLayout;
    this.middleLayout = middleLayout;
    this.bottomLayout = bottomLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.viewPager = viewPager;
  }

  public static ExchangeBinding bind(@NonNull View view) {
    // Binds a view tree that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ExchangeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast succeeds only if the library produces a subclass of this type for mine_exchange.
    return (ExchangeBinding)bind(bindingComponent, view, com.jalladex.custom.R.layout.mine_exchange);
  }

  @NonNull
  public static ExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, because the component overload passes root as null and attachToRoot
    // as false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ExchangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree is added to root; with false, root only provides the layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ExchangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // All inflate overloads end in inflateInternal with this same layout id. Callers get the
    // binding and reach the view through getRoot.
    return (ExchangeBinding)inflateInternal(inflater, com.jalladex.custom.R.layout.mine_exchange, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ExchangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Same as the four-argument form with root null and attachToRoot false.
    return (ExchangeBinding)inflateInternal(inflater, com.jalladex.custom.R.layout.mine_exchange, null, false, bindingComponent);
  }
}
