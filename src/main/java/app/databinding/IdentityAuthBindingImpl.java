/*
 * Binds the name, mobile, identity-type and id-number views into ActivityMineContactAddBinding
 * without data expressions. Eleven view ids are given slots 1 to 11, mapBindings fills a 12-slot
 * array whose slot 0 is the root, and the three-argument constructor casts the slots into the base
 * constructor's arguments. A lock-guarded dirty-flag word tracks whether a rebind is pending:
 * invalidateAll sets it to 0x1 and executeBindings resets it to 0.
 */
package app.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalladex.custom.R;

public class IdentityAuthBindingImpl extends ActivityMineContactAddBinding  {

    @Nullable
    public static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot number here must match the index used in the casts below. A mismatch hands the
        // wrong view to the base class or throws ClassCastException.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 1);                 // 姓名
        sViewsWithIds.put(R.id.et_name, 2);
        sViewsWithIds.put(R.id.tv_mobile, 3);                // 手机号
        sViewsWithIds.put(R.id.et_mobile, 4);
        sViewsWithIds.put(R.id.rl_identity_type, 5);         // 证件类型
        sViewsWithIds.put(R.id.tv_identity_type_left, 6);
        sViewsWithIds.put(R.id.tv_identity_type_value, 7);
        sViewsWithIds.put(R.id.iv_setting_right, 8);
        sViewsWithIds.put(R.id.tv_id_authentication, 9);     // 证件号
        sViewsWithIds.put(R.id.et_id_authentication, 10);
        sViewsWithIds.put(R.id.tv_ok, 11);                   // 提交
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public IdentityAuthBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public IdentityAuthBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments reach the base constructor strictly by position: first the EditTexts from
        // slots 10, 4 and 2, then the ImageView from slot 8 and the RelativeLayout from slot 5,
        // then the TextViews from slots 9, 6, 7, 3, 1 and 11. Reordering this list changes which
        // view each base field holds.
        super(bindingComponent, root, 0
                , (android.widget.EditText) bindings[10]
                , (android.widget.EditText) bindings[4]
                , (android.widget.EditText) bindings[2]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[11]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root has no entry in the id table; it sits in slot 0, and its tag is cleared once
        // mapping is done.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x1 and schedules a pass that ends in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so scheduling the rebind does not hold it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Reports every id as set while keeping no value.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }




    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the only effect; no view content is changed.
            mDirtyFlags = 0;
        }
    }
}
