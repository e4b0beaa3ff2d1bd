/*
 * Concrete binding for activity_user_un_register that applies one click listener to tvFirst and
 * tvSecond. setClickListener, or setVariable with BR.clickListener, stores the listener, raises a
 * dirty bit and requests a rebind. executeBindings later takes and clears the dirty bits under the
 * object lock and sets the listener on both views when either bit is set. The list view and the
 * warning text are exposed but never bound.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import binding.BR;
import com.jalladex.custom.R;
import com.jalladex.custom.ui.widget.ListViewForScrollView;

public class UnRegisterBindingImpl extends UnRegisterBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 0: click listener changed, bit 1: full rebind requested
    public long mDirtyFlags = -1;
    @NonNull
    public final ScrollView mboundView0;

    static {
        // Only the warning text and the list view are found by id, in slots 3 and 4. Slots 0 to 2
        // (the root ScrollView, tvSecond and tvFirst) are found through their layout tags, which
        // the constructor then clears.
        sViewsWithIds.put(R.id.tv_warning, 3);
        sViewsWithIds.put(R.id.lv_list, 4);
    }

    public UnRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public UnRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes tvFirst and slot 1 tvSecond, matching UnRegisterBinding's positional
        // parameters.
        super(bindingComponent, root, 0, (ListViewForScrollView) bindings[4], (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[3]);
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the tags that mapping used to locate these three views.
        this.mboundView0.setTag(null);
        this.tvFirst.setTag(null);
        this.tvSecond.setTag(null);
        setRootTag(root);
        // Sets the dirty state to 2, so the first executeBindings passes the (dirtyFlags & 3) test
        // and applies the listener even if it is still null.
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
            // Assigns rather than ORs, so a pending bit 0 is dropped. Bit 1 alone still makes
            // executeBindings reapply the current listener.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled;
        if (BR.clickListener == variableId) {
            // A variable that is not an OnClickListener fails this cast with ClassCastException.
            // Other ids return false and change nothing.
            setClickListener((View.OnClickListener) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override // app.databinding.UnRegisterBinding
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // The field is written before the dirty bit is raised, so a rebind that sees the bit also
        // reads this listener.
        this.mClickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies property observers of BR.clickListener before the rebind is scheduled.
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshots and clears the flags under the lock. A setClickListener that arrives later
            // raises bit 0 again and schedules another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        View.OnClickListener clickListener = this.mClickListener;
        // Example: after setClickListener alone the flags are 1, and 1 & 3 = 1, so both views get
        // the listener. With flags at 0, nothing is touched.
        if ((dirtyFlags & 3) != 0) {
            this.tvFirst.setOnClickListener(clickListener);
            this.tvSecond.setOnClickListener(clickListener);
        }
    }
}
