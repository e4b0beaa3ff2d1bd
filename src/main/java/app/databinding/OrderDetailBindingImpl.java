/*
 * Concrete binding for an order detail view tree. A static table gives each of 20 view ids a slot
 * from 1 to 20, and the two-argument constructor has mapBindings collect the views into 21 slots,
 * with slot 0 for the root. The three-argument constructor casts those slots into the arguments of
 * CouponOrderDetailBinding and keeps the root itself. No variables or observed fields are bound,
 * so the lifecycle reduces to one dirty flag. invalidateAll in the constructor sets the flag, and
 * executeBindings clears it.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshScorllView;

public class OrderDetailBindingImpl extends CouponOrderDetailBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  public static final SparseIntArray viewsWithIds;
  // views
  @NonNull
  public final RelativeLayout rootLayout;

  static {
    // The layout has no include tags, so mapBindings gets null for included layouts.
    includes = null;

    // Slot numbers start at 1 because slot 0 holds the root, so the 20 ids here need an array of
    // 21.
    viewsWithIds = new SparseIntArray();

    viewsWithIds.put(R.id.ptr_scrollview, 1);
    viewsWithIds.put(R.id.sc, 2);
    viewsWithIds.put(R.id.tv_remind, 3);
    viewsWithIds.put(R.id.tv_unfinished_time, 4);
    viewsWithIds.put(R.id.iv_img, 5);
    viewsWithIds.put(R.id.tv_name, 6);
    viewsWithIds.put(R.id.tv_price, 7);
    viewsWithIds.put(R.id.tv_desc, 8);
    viewsWithIds.put(R.id.tv_count, 9);
    viewsWithIds.put(R.id.tv_total_price, 10);
    viewsWithIds.put(R.id.tv_order_status, 11);
    viewsWithIds.put(R.id.tv_order_num, 12);
    viewsWithIds.put(R.id.tv_order_time, 13);
    viewsWithIds.put(R.id.tv_mobile, 14);
    viewsWithIds.put(R.id.tv_refund_remind, 15);
    viewsWithIds.put(R.id.ll_cinema_phone, 16);
    viewsWithIds.put(R.id.tv_cinema_phone, 17);
    viewsWithIds.put(R.id.rl_unfinished, 18);
    viewsWithIds.put(R.id.tv_cancel, 19);
    viewsWithIds.put(R.id.tv_pay, 20);
  }

  public OrderDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Keep the 21 at one more than the highest slot in the table when ids are added.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, includes, viewsWithIds));
  }

  public OrderDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the superclass constructor's parameter order, not the slot order. For
    // example, bindings[5] is the ImageView registered as R.id.iv_img and comes first, and
    // bindings[2] is the ScrollView registered as R.id.sc. A wrong slot compiles but fails the
    // cast or binds the wrong view. The 0 means no observable fields are tracked.
    super(bindingComponent, root, 0
        , (ImageView) bindings[5]
        , (LinearLayout) bindings[16]
        , (PullToRefreshScorllView) bindings[1]
        , (RelativeLayout) bindings[18]
        , (ScrollView) bindings[2]
        , (TextView) bindings[19]
        , (TextView) bindings[17]
        , (TextView) bindings[9]
        , (TextView) bindings[8]
        , (TextView) bindings[14]
        , (TextView) bindings[6]
        , (TextView) bindings[12]
        , (TextView) bindings[11]
        , (TextView) bindings[13]
        , (TextView) bindings[20]
        , (TextView) bindings[7]
        , (TextView) bindings[10]
        , (TextView) bindings[3]
        , (TextView) bindings[15]
        , (TextView) bindings[4]
        );
    // The root's tag is cleared, and setRootTag then attaches this binding to the root view so the
    // binding can be looked up from it.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Runs last so that every field is set before a rebind can happen. The binding starts out
    // reporting pending work.
    invalidateAll();
  }
  /**
   * This -1 is set after super() returns and before the constructor body, and invalidateAll() then replaces it
   * with 1. Inside super(), the field still reads 0.
   */
  public long dirtyFlags = -1L;

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    // Asks the library to run executeBindings later rather than inside this call.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // There are no bound expressions, so the only work is resetting the flag, after which
      // hasPendingBindings returns false.
      dirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any variableId and keeps nothing, because this layout has no variables.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false means no observed change ever triggers a rebind.
    return false;
  }
}
