/*
 * Typed holder for the activity_user_un_register_cards layout, with one list view and four text
 * views. The constructor only stores the views it is given. The static bind and inflate overloads
 * all delegate to the library's bind or inflateInternal with that layout id, use the default
 * component when none is passed, and cast the result to this type.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

public abstract class UnRegisterCardsBinding extends ViewDataBinding {

  @NonNull
  public final ListView lvCards;
  @NonNull
  public final TextView tvCardNum;
  @NonNull
  public final TextView tvCards;
  @NonNull
  public final TextView tvRemind1;
  @NonNull
  public final TextView tvWarning;

  /**
   * The views arrive already resolved from a subclass. The four TextView parameters share a type,
   * so their order must match the subclass's casts exactly.
   */
  public UnRegisterCardsBinding(Object _bindingComponent, View _root, int _localFieldCount, ListView lvCards, TextView tvCardNum, TextView tvCards, TextView tvRemind1, TextView tvWarning) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvCards = lvCards;
    this.tvCardNum = tvCardNum;
    this.tvCards = tvCards;
    this.tvRemind1 = tvRemind1;
    this.tvWarning = tvWarning;
  }

  public static UnRegisterCardsBinding bind(@NonNull View view) {
    // Binds an existing view tree rather than inflating one, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UnRegisterCardsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast fails unless the library returns a subclass of this type for this layout.
    return (UnRegisterCardsBinding)bind(bindingComponent, view, com.jalladex.custom.R.layout.activity_user_un_register_cards);
  }

  @NonNull
  public static UnRegisterCardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, because the component overload passes root as null and attachToRoot
    // as false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UnRegisterCardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Standard LayoutInflater semantics: with attachToRoot false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UnRegisterCardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    // All inflate overloads reach inflateInternal with this single layout id.
    return (UnRegisterCardsBinding)inflateInternal(inflater, com.jalladex.custom.R.layout.activity_user_un_register_cards, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static UnRegisterCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return (UnRegisterCardsBinding)inflateInternal(inflater, com.jalladex.custom.R.layout.activity_user_un_register_cards, null, false, bindingComponent);
  }
}
