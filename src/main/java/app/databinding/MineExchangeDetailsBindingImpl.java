/*
 * Concrete binding for mine_exchange_details whose only bound expression is the click handler on
 * tvDescribe. The constructor maps the tree into nineteen slots and passes eighteen views to the
 * superclass while keeping the root itself. It then tags the root with this binding and requests a
 * first rebind. setClickHandler and invalidateAll mark bits in mDirtyFlags, and executeBindings
 * snapshots those bits and sets the listener when either bit is present.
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

import binding.BR;
import com.jalladex.custom.R;

/**
 * 兑换详情界面布局实现类
 */

public class MineExchangeDetailsBindingImpl extends MineExchangeDetailsBinding {

    @Nullable
    public static final IncludedLayouts includes = null;

    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Ids start at slot 2: slot 0 is the root and slot 1 is tvDescribe, which has no id entry
        // and whose tag the constructor clears, so 18 ids plus those two give the 19 slots asked
        // for below.
        viewsWithIds.put(R.id.rl_body1, 2);
        viewsWithIds.put(R.id.rl_left, 3);
        viewsWithIds.put(R.id.rl_self_coupon_left, 4);
        viewsWithIds.put(R.id.tv_unit, 5);
        viewsWithIds.put(R.id.tv_price, 6);
        viewsWithIds.put(R.id.tv_yuan, 7);
        viewsWithIds.put(R.id.tv_type, 8);
        viewsWithIds.put(R.id.tv_type_bottom, 9);
        viewsWithIds.put(R.id.rl_self_dizhi_coupon_left, 10);
        viewsWithIds.put(R.id.tv_dizhi_coupon_desc, 11);
        viewsWithIds.put(R.id.rl_right, 12);
        viewsWithIds.put(R.id.tv_name, 13);
        viewsWithIds.put(R.id.tv_time, 14);
        viewsWithIds.put(R.id.iv_category, 15);
        viewsWithIds.put(R.id.tv_user_rule, 16);
        viewsWithIds.put(R.id.tv_exchange_rule, 17);
        viewsWithIds.put(R.id.tv_score_value, 18);
    }

    // views
    @NonNull
    public final RelativeLayout rootLayout;

    // dirty bits: 0x1 clickHandler, 0x2 everything
    public long mDirtyFlags = -1;


    public MineExchangeDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, includes, viewsWithIds));
    }

    public MineExchangeDetailsBindingImpl(DataBindingComponent bindingComponent, View root,
                                           Object[] bindings) {
        // Slots do not follow argument order: the ImageView is slot 15 and tvDescribe, eighth, is
        // slot 1. The list follows the superclass parameters, so moving an id above means changing
        // its index here.
        super(bindingComponent, root, 0,  (ImageView) bindings[15], (RelativeLayout) bindings[2], (RelativeLayout) bindings[3], (RelativeLayout) bindings[12], (RelativeLayout) bindings[4],  (RelativeLayout) bindings[10],  (TextView) bindings[11],( TextView) bindings[1],  (TextView) bindings[17], (TextView) bindings[13], (TextView) bindings[6], (TextView) bindings[18], (TextView) bindings[14], (TextView) bindings[8],(TextView) bindings[9],(TextView) bindings[5],(TextView) bindings[16], (TextView) bindings[7]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvDescribe.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidate bit and lies within the 0x3 mask in executeBindings, so
            // the first pass after construction applies the handler even if none was set.
            mDirtyFlags = 0x2L;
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
        // The variable id is clickHandler, matching the field. Any other id
        // returns false.
        if (BR.clickHandler == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void setClickHandler(@Nullable android.view.View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            // OR-ing keeps a pending invalidate bit 0x2 if one is already set.
            mDirtyFlags |= 0x1L;
        }
        // Notifies under BR.clickHandler, the same id setVariable accepts.
        notifyPropertyChanged(BR.clickHandler);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setClickHandler made during binding leaves its bit
            // for the next pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickHandler = this.clickHandler;

        // Example: after setClickHandler(null) dirtyFlags is 0x1, 0x1 & 0x3 is non-zero, and
        // tvDescribe's listener is set to null, removing any earlier one.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvDescribe.setOnClickListener(clickHandler);
        }
    }

}
