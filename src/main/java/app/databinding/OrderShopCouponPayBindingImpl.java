/*
 * Fills its superclass's view fields from a 23-slot array that ViewDataBinding.mapBindings builds
 * with the static id table, then attaches itself to the root and requests one rebind. No data is
 * bound, and setVariable and onFieldChange change nothing. mDirtyFlags, guarded by this object's
 * lock, is set to 0x1 by invalidateAll, tested by hasPendingBindings and cleared by
 * executeBindings.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalladex.custom.R;

public class OrderShopCouponPayBindingImpl extends OrderShopCouponPayBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run from 1 to 22, one per id. Slot 0 is reserved for the root, which gives the
        // array size of 23 used below.
        sViewsWithIds.put(R.id.rl_coupon_type, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.et_coupon_num, 3);
        sViewsWithIds.put(R.id.iv_clear_coupon, 4);
        sViewsWithIds.put(R.id.iv_scan, 5);
        sViewsWithIds.put(R.id.tv_add_coupon, 6);
        sViewsWithIds.put(R.id.layout_img_title_now, 7);
        sViewsWithIds.put(R.id.btn1, 8);
        sViewsWithIds.put(R.id.btn2, 9);
        sViewsWithIds.put(R.id.btn3, 10);
        sViewsWithIds.put(R.id.lv_coupon, 11);
        sViewsWithIds.put(R.id.indicator, 12);
        sViewsWithIds.put(R.id.vp_coupon, 13);
        sViewsWithIds.put(R.id.rl_pay_recharge_dialog, 14);
        sViewsWithIds.put(R.id.d_line, 15);
        sViewsWithIds.put(R.id.ll_dialog_price, 16);
        sViewsWithIds.put(R.id.iv_dialog_remind, 17);
        sViewsWithIds.put(R.id.tv_info, 18);
        sViewsWithIds.put(R.id.ll_all_price, 19);
        sViewsWithIds.put(R.id.tv_all_price, 20);
        sViewsWithIds.put(R.id.ll_ok, 21);
        sViewsWithIds.put(R.id.tv_ok, 22);
    }

    public OrderShopCouponPayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    public OrderShopCouponPayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Unlike the other implementations here, slot 0 goes to the superclass as its rootLayout
        // parameter, so this class declares no root field of its own. The order of casts must
        // match the superclass parameter list: slot 8 first, then 9 and 10.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.view.View) bindings[15]
            , (android.widget.EditText) bindings[3]
            , (com.jalladex.custom.ui.widget.viewpagerindicator.UnderlinePageIndicator) bindings[12]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[21]
            , (com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView) bindings[11]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[22]
            , (android.support.v4.view.ViewPager) bindings[13]
            );
        // Uses the inherited rootLayout, which super() set from slot 0, and removes its tag before
        // setRootTag attaches this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones value left by the field initializer with 0x1 and schedules the
        // first pass.
        invalidateAll();
    }
    /**
     * Overwrites all dirty bits with 0x1; requestRebind runs outside the lock.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock, so scheduling the pass does not hold this object's monitor.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and ignores variable; no variable field exists to
        // receive it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing to apply to any view, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
