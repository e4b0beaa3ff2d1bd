/*
 * Concrete binding for the unregister cards layout. Five view ids get slots 1 to 5, mapBindings
 * fills a six-slot array with slot 0 for the root, and the entries are cast into the superclass
 * fields. With no variables or observed fields, the binding state is a single flag. invalidateAll
 * in the constructor sets it, and executeBindings clears it.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;

public class UnRegisterCardsBindingImpl extends UnRegisterCardsBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  public static final SparseIntArray viewsWithIds;
  // views
  @NonNull
  public final RelativeLayout rootLayout;

  static {
    // The layout has no include tags, so null is passed for included layouts.
    includes = null;

    viewsWithIds = new SparseIntArray();

    // Slot numbers come from this table, not from the superclass parameter order. For example,
    // lv_cards is at 3 but is cast first below.
    viewsWithIds.put(R.id.tv_remind1, 1);
    viewsWithIds.put(R.id.tv_card_num, 2);
    viewsWithIds.put(R.id.lv_cards, 3);
    viewsWithIds.put(R.id.tv_warning, 4);
    viewsWithIds.put(R.id.tv_cards, 5);
  }

  public UnRegisterCardsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 6 is root slot 0 plus the five ids in the table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }

  public UnRegisterCardsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observable fields are tracked. The ListView comes from slot 3 and the four
    // TextViews from slots 2, 5, 1 and 4, matching the parameter order lvCards, tvCardNum,
    // tvCards, tvRemind1, tvWarning.
    super(bindingComponent, root, 0
        , (ListView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[5]
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        );
    // The root's tag is cleared, and setRootTag then stores this binding on the root so it can be
    // found from the view.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  /**
   * Any nonzero value counts as pending in hasPendingBindings(). The constructor's call to invalidateAll() sets it to 1 before
   * the object is returned.
   */
  public long dirtyFlags = -1L;

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    // Asks the library to run executeBindings on a later pass instead of within this call.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads the flag under the same lock that executeBindings and invalidateAll use to write it.
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // Clears every flag at once. hasPendingBindings() then reports false until invalidateAll() runs again.
    synchronized(this) {
      dirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts every variableId and stores nothing, because the layout declares no variables.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false means no field change ever requests a rebind.
    return false;
  }
}
