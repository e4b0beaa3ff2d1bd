/*
 * Concrete binding for activity_about. It locates the layout's nine views once and hands them to
 * AboutBinding, and after that it has nothing to bind because it holds no variables or
 * expressions. mDirtyFlags is its only state: invalidateAll raises it and executeBindings clears
 * it, so hasPendingBindings reports true between a rebind request and the next execution.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;

public class AboutBindingImpl extends AboutBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, with all bits set, but the constructor's invalidateAll call replaces it with
     * 1.
     */
    public long mDirtyFlags = -1;

    static {
        // Maps each view id to its slot in the bindings array. Slot 0 belongs to the root, which
        // is found by its tag, so the ids fill slots 1 through 8.
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_version, 3);
        sViewsWithIds.put(R.id.rl_phone, 4);
        sViewsWithIds.put(R.id.rl_user_agree, 5);
        sViewsWithIds.put(R.id.rl_privacy, 6);
        sViewsWithIds.put(R.id.tv_un_register, 7);
        sViewsWithIds.put(R.id.tv_copyright, 8);
    }

    public AboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size: the root plus the eight views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public AboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots match AboutBinding's constructor parameters by position. Slot 0 (the root) becomes
        // rlRoot, 4 rlPhone, 6 rlPrivacy, 5 rlUserAgree, 8 tvCopyright, 2 tvName, 7 tvUnRegister
        // and 3 tvVersion.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (RelativeLayout) bindings[0], (RelativeLayout) bindings[4], (RelativeLayout) bindings[6], (RelativeLayout) bindings[5], (TextView) bindings[8], (TextView) bindings[2], (TextView) bindings[7], (TextView) bindings[3]);
        // Clears the tag used to find the root during mapping. setRootTag then attaches this
        // binding to root so the library can look it up from the view.
        this.rlRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as handled but stores nothing, as this binding has no
        // variables.
        return true;
    }

    @Override // android.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Only resets the dirty state; no view is updated here.
            this.mDirtyFlags = 0L;
        }
    }
}
