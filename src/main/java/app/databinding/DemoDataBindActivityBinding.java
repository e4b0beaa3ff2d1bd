/*
 * Binding for a demo screen that wires click listeners onto three TextViews from bound variables.
 * A plain OnClickListener goes to contentText, and the bound activity, wrapped in a reusable
 * ActivityClickListener, goes to titleText and footerText. The activity and click listener setters
 * record the change as a bit in mDirtyFlags and request a rebind. executeBindings takes a snapshot
 * of the bits and reapplies only the listeners whose bits are set.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import binding.BR;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.DataBindBean;
import com.jalladex.custom.ui.activity.DemoDataBindActivity;
import app.util.ViewUtils;

public class DemoDataBindActivityBinding extends DemoDataBindMainBinding {

    @Nullable
    public static final IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 have no id entry; like the root in slot 0 they are tagged views whose tags
        // the constructor clears, which with these three gives the 7 slots requested below.
        sViewsWithIds.put(R.id.tv_click, 4);
        sViewsWithIds.put(R.id.lv_list, 5);
        sViewsWithIds.put(R.id.rv_list, 6);
    }

    // reused wrapper that forwards view clicks to the bound activity
    public ActivityClickListener mActivityClickListener;

    // dirty bits: 0x1 dataBean, 0x2 clickListener, 0x4 activity, 0x10 everything
    public long mDirtyFlags = -1L;

    public DemoDataBindActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public DemoDataBindActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observable local field, the dataBean handled as field 0 in
        // onFieldChange; the view arguments are positional and must match the superclass
        // constructor.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[0]
                , (ListView) bindings[5]
                , (RecyclerView) bindings[6]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
        );
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.contentText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the full-invalidate bit, and both masks in executeBindings contain it: 0x10
            // & 0x12 and 0x10 & 0x14 are non-zero, so all three listeners are reapplied.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // An id not matched here returns false, telling the caller this binding has no such
        // variable.
        if (BR.dataBean == variableId) {
            setDataBean((DataBindBean) variable);
        } else if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else if (BR.activity == variableId) {
            setActivity((com.jalladex.custom.ui.activity.DemoDataBindActivity) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ViewUtils) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onBeanChanged((DataBindBean) object, fieldId);
        }
        return false;
    }

    private boolean onBeanChanged(DataBindBean Bean, int fieldId) {
        switch (fieldId) {
            // Only a change to the whole bean sets bit 0x1 and reports true; any other field id
            // returns false.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter that runs during binding sets its bit
            // for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ActivityClickListener activityClickListener = null;
        android.view.View.OnClickListener clickListener = this.clickListener;
        com.jalladex.custom.ui.activity.DemoDataBindActivity activity = this.activity;

        // The wrapper is set up only when activity is non-null; otherwise activityClickListener
        // stays null and the title and footer listeners are set to null.
        if ((dirtyFlags & 0x14L) != 0 && activity != null) {
            // One wrapper is created lazily and reused, with setActivity swapping its target.
            if (mActivityClickListener == null) {
                mActivityClickListener = new ActivityClickListener();
            }
            activityClickListener = mActivityClickListener.setActivity(activity);
        }
        // Example: after setClickListener alone dirtyFlags is 0x2, so 0x2 & 0x12 is non-zero and
        // contentText is updated, while 0x2 & 0x14 is zero and the title and footer listeners are
        // left alone.
        if ((dirtyFlags & 0x12L) != 0) {
            this.contentText.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.titleText.setOnClickListener(activityClickListener);
            this.footerText.setOnClickListener(activityClickListener);
        }
    }

    @Override
    public void setDataBean(@Nullable DataBindBean Bean) {
        this.dataBean = Bean;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setActivity(@Nullable com.jalladex.custom.ui.activity.DemoDataBindActivity activity) {
        this.activity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ViewUtils viewModel) {
        this.viewModel = viewModel;
    }

    public static class ActivityClickListener implements android.view.View.OnClickListener {
        public com.jalladex.custom.ui.activity.DemoDataBindActivity activity;

        public ActivityClickListener setActivity(com.jalladex.custom.ui.activity.DemoDataBindActivity activity) {
            this.activity = activity;
            // Returning null for a null activity lets the caller install no listener rather than a
            // wrapper with no target.
            return activity == null ? null : this;
        }

        @Override
        public void onClick(android.view.View callbackArg_0) {
            activity.onClick(callbackArg_0);
        }
    }

}
