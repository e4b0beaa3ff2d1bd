/*
 * Builds the coupon-add screen's binding without any data expressions. A static table gives each
 * view id a slot, mapBindings fills an 11-slot array from the inflated root, and the second
 * constructor casts those slots into the base class's view fields. One dirty-flag word, guarded by
 * the binding's own lock, is set by invalidateAll, cleared by executeBindings and read by
 * hasPendingBindings.
 */
package app.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalladex.custom.R;

public class CinemaCouponBindingImpl extends MyCouponAddBinding  {

    /**
     * Passed to mapBindings as null, so no included layouts are mapped.
     */
    @Nullable
    public static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root view, so the ids take slots 1 to 10 and the array size given
        // to mapBindings is 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_selected_cinema, 1);     // 选择影院
        sViewsWithIds.put(R.id.iv_cinema, 2);
        sViewsWithIds.put(R.id.tv_cinema_text, 3);
        sViewsWithIds.put(R.id.tv_cinema_value, 4);
        sViewsWithIds.put(R.id.jiantoubg, 5);

        sViewsWithIds.put(R.id.rl_coupon_num, 6);      // 优惠券号输入
        sViewsWithIds.put(R.id.et_coupon_num, 7);
        sViewsWithIds.put(R.id.iv_clear_coupon, 8);
        sViewsWithIds.put(R.id.iv_add_coupon_scan, 9);
        sViewsWithIds.put(R.id.tv_ok, 10);                 // 提交
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 0x1 and
     * executeBindings drops it to 0, so hasPendingBindings is true from construction until the
     * first executed pass.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public CinemaCouponBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the views by slot. The other
        // constructor's casts rely on these exact slot numbers, so a changed id or slot must be
        // changed in both places.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public CinemaCouponBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Fields are filled by position, not by matching names. For example, iconLeft gets
        // iv_add_coupon_scan (slot 9), iconRight gets iv_cinema (2), iconScan gets jiantoubg (5)
        // and iconClear gets iv_clear_coupon (8).
        super(bindingComponent, root, 0
                , (android.widget.EditText) bindings[7]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[10]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // mapBindings has already located the root, so its view tag is reset to null.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the binding's lock so hasPendingBindings and executeBindings
        // on other threads see a consistent value.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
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
        // Accepts every variable id and stores nothing, so callers always get true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the base is 0, so there are no observed fields and no
        // change ever asks for a rebind.
        return false;
    }




    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view is written here. Clearing the flags is the whole pass, and it is what turns
            // hasPendingBindings false.
            mDirtyFlags = 0;
        }
    }
}
