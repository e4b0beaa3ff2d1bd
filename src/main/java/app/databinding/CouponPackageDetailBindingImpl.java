/*
 * Concrete binding for the coupon package detail layout, built in two stages. A static table gives
 * each of 34 view ids a slot, and the two-argument constructor has mapBindings collect the
 * inflated views into a 35-slot array. The three-argument constructor then casts each slot into
 * the superclass constructor's arguments and keeps slot 0 as the root. The layout binds no
 * variables or expressions, so the lifecycle only tracks one dirty flag. The constructor's
 * invalidateAll call sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero.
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
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.widget.ListViewForScrollView;
import com.jalladex.custom.ui.widget.MyViewPager;

public class CouponPackageDetailBindingImpl extends CouponPackageDetailBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  public static final SparseIntArray viewsWithIds;
  // views
  @NonNull
  public final RelativeLayout rootLayout;

  static {
    // The layout has no include tags, so mapBindings receives null for included layouts.
    includes = null;

    // Slot 0 is reserved for the root view, which is why the ids below start at 1. Slot 0 plus ids
    // 1 to 34 gives the 35 slots passed to mapBindings.
    viewsWithIds = new SparseIntArray();

    viewsWithIds.put(R.id.rl_advs, 1);
    viewsWithIds.put(R.id.vp_advs, 2);
    viewsWithIds.put(R.id.tv_index, 3);
    viewsWithIds.put(R.id.head_youhui, 4);
    viewsWithIds.put(R.id.tv_tehui_left, 5);
    viewsWithIds.put(R.id.tv_tehui_price_unit, 6);
    viewsWithIds.put(R.id.tv_tehui_price_head, 7);
    viewsWithIds.put(R.id.ll_inventory_price, 8);
    viewsWithIds.put(R.id.tv_tehui_price_original_head, 9);
    viewsWithIds.put(R.id.tv_tehui_num_head, 10);
    viewsWithIds.put(R.id.tv_tehui_price_original_head2, 11);
    viewsWithIds.put(R.id.tv_tehui_remind_head, 12);
    viewsWithIds.put(R.id.tv_coupon_package_name, 13);
    viewsWithIds.put(R.id.rl_no_promo_inventory_price, 14);
    viewsWithIds.put(R.id.tv_price, 15);
    viewsWithIds.put(R.id.tv_member_msg, 16);
    viewsWithIds.put(R.id.tv_inventory_price, 17);
    viewsWithIds.put(R.id.tv_inventory, 18);
    viewsWithIds.put(R.id.tv_ticket_num, 19);
    viewsWithIds.put(R.id.tv_good_num, 20);
    viewsWithIds.put(R.id.tv_third_num, 21);
    viewsWithIds.put(R.id.lv_coupons, 22);
    viewsWithIds.put(R.id.tv_desc, 23);
    viewsWithIds.put(R.id.tv_remind, 24);
    viewsWithIds.put(R.id.ll_protocol, 25);
    viewsWithIds.put(R.id.iv_selected, 26);
    viewsWithIds.put(R.id.tv_protocol_title, 27);
    viewsWithIds.put(R.id.rl_bottom_price, 28);
    viewsWithIds.put(R.id.tv_left, 29);
    viewsWithIds.put(R.id.tv_total_price, 30);
    viewsWithIds.put(R.id.iv_sub, 31);
    viewsWithIds.put(R.id.tv_num, 32);
    viewsWithIds.put(R.id.iv_add, 33);
    viewsWithIds.put(R.id.tv_ok, 34);
  }

  public CouponPackageDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 35 must be one more than the highest slot in viewsWithIds. Adding an id to the table
    // means raising this count and adding a cast below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, includes, viewsWithIds));
  }

  public CouponPackageDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The third argument, 0, means no observable fields are watched, which is consistent with
    // onFieldChange returning false. Each cast reads the slot given to that view's id above. For
    // example, R.id.iv_add was put at 33, and bindings[33] is passed second, where the superclass
    // expects addButton.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[4]
        , (ImageView) bindings[33]
        , (ImageView) bindings[26]
        , (ImageView) bindings[31]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[25]
        , (ListViewForScrollView) bindings[22]
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[28]
        , (RelativeLayout) bindings[14]
        , (TextView) bindings[13]
        , (TextView) bindings[23]
        , (TextView) bindings[20]
        , (TextView) bindings[3]
        , (TextView) bindings[18]
        , (TextView) bindings[17]
        , (TextView) bindings[29]
        , (TextView) bindings[16]
        , (TextView) bindings[32]
        , (TextView) bindings[34]
        , (TextView) bindings[15]
        , (TextView) bindings[27]
        , (TextView) bindings[24]
        , (TextView) bindings[5]
        , (TextView) bindings[10]
        , (TextView) bindings[7]
        , (TextView) bindings[9]
        , (TextView) bindings[11]
        , (TextView) bindings[6]
        , (TextView) bindings[12]
        , (TextView) bindings[21]
        , (TextView) bindings[19]
        , (TextView) bindings[30]
        , (MyViewPager) bindings[2]
        );
    // Slot 0 is the root of the bound layout. Its view tag is cleared, and setRootTag then stores
    // this binding on the root so the binding can later be found from the view.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Must run after every field is set, because it may lead to executeBindings. Right after
    // construction, hasPendingBindings returns true.
    invalidateAll();
  }
  /**
   * Between super() and invalidateAll() this holds -1. It is 1 once the constructor has finished, until executeBindings()
   * clears it.
   */
  public long dirtyFlags = -1L;

  @Override
  public void invalidateAll() {
    // dirtyFlags is written under the same lock in invalidateAll() and executeBindings() and read under it in hasPendingBindings().
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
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
      // There are no expressions to evaluate, so executing the bindings only resets the flag.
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
    // Returning false tells the library that no observed change requires a rebind.
    return false;
  }
}
