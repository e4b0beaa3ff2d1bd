/*
 * Concrete binding for a card exchange screen that extends ExchangeBinding. It keeps the root
 * RelativeLayout itself and passes eleven located views to the superclass. The constructor maps
 * the tree into twelve slots, hands the views over by slot, tags the root with this binding and
 * requests a rebind. It declares no variables or observed fields, so executeBindings only clears
 * the dirty flag.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.widget.ListViewForScrollView;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshScrollView;

public class CardExchangeBinding extends ExchangeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 through 11; slot 0 is the root, giving the 12 slots passed to
        // mapBindings.
        sViewsWithIds.put(R.id.lv_exchange, 1);
        sViewsWithIds.put(R.id.rl_content, 2);
        sViewsWithIds.put(R.id.rl_card_title, 3);
        sViewsWithIds.put(R.id.tv_current, 4);
        sViewsWithIds.put(R.id.tv_all_card_num, 5);
        sViewsWithIds.put(R.id.vp_cards, 6);
        sViewsWithIds.put(R.id.lv_coupons, 7);
        sViewsWithIds.put(R.id.rl_float_card, 8);
        sViewsWithIds.put(R.id.tv_float_card_level, 9);
        sViewsWithIds.put(R.id.tv_float_score_text, 10);
        sViewsWithIds.put(R.id.tv_float_score_value, 11);
    }

    // non-zero while a rebind is pending; -1 marks everything dirty
    public long mDirtyFlags = -1L;

    @NonNull
    public final RelativeLayout rootLayout;

    public CardExchangeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    public CardExchangeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional and do not follow slot order: slot 7 (lv_coupons) goes first as
        // a ListViewForScrollView and slot 1 (lv_exchange) second as a PullToRefreshScrollView,
        // then slots 3, 2, 8, 5, 4, 9, 10, 11 and 6. Changing an id's slot above means changing
        // its index here.
        super(bindingComponent, root, 0
                , (ListViewForScrollView) bindings[7]
                , (PullToRefreshScrollView) bindings[1]
                , (RelativeLayout) bindings[3]
                , (RelativeLayout) bindings[2]
                , (RelativeLayout) bindings[8]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (ViewPager) bindings[6]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only dirty bit; setting it makes hasPendingBindings true until
            // executeBindings clears it.
            mDirtyFlags = 0x1L;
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
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
