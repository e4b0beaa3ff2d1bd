/*
 * Concrete binding for activity_user_account that locates twenty-five views, passes them to
 * UserAccountBinding and applies one shared click listener to ten of them: the five linear
 * layouts, the three ripple views, tvFootnote and tvTip. Changes come from setClickListener or
 * setVariable, which store the listener, raise dirty bit 0 and request a rebind. executeBindings
 * then swaps the flags out under the object lock and applies the listener when bit 0 or bit 1 is
 * set. hasPendingBindings reports any nonzero flags.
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
import android.widget.ScrollView;
import android.widget.TextView;

import binding.BR;
import com.jalladex.custom.R;
import com.jalladex.custom.ui.widget.CircleImageView;
import com.jalladex.custom.ui.widget.RippleView;

public class UserAccountBindingImpl extends UserAccountBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 0: click listener changed, bit 1: full rebind requested
    public long mDirtyFlags = -1;
    @NonNull
    public final ScrollView mboundView0;

    static {
        // The fourteen views mapped by id fill slots 11 to 24. Slot 0 is the root ScrollView, and
        // slots 1 to 10 are the listener targets, found by their layout tags instead of ids.
        sViewsWithIds.put(R.id.my_account_avatar_title, 11);
        sViewsWithIds.put(R.id.iv_head, 12);
        // The avatar arrow id lands in slot 13, which the constructor passes as ivArrow.
        sViewsWithIds.put(R.id.my_account_avatar_arrow, 13);
        sViewsWithIds.put(R.id.my_account_divider_1, 14);
        sViewsWithIds.put(R.id.my_account_name_title, 15);
        // Slot 16 becomes tvNickname; the other ids ending in _value map the same way, with 19
        // tvSex, 20 tvBirthday, 22 tvAge, 23 tvCity and 24 tvLabel.
        sViewsWithIds.put(R.id.tv_nickname_value, 16);
        sViewsWithIds.put(R.id.my_account_divider_2, 17);
        sViewsWithIds.put(R.id.tv_mobile, 18);
        sViewsWithIds.put(R.id.tv_sex_value, 19);
        sViewsWithIds.put(R.id.tv_birthday_value, 20);
        sViewsWithIds.put(R.id.iv_birthday, 21);
        sViewsWithIds.put(R.id.tv_age_value, 22);
        sViewsWithIds.put(R.id.tv_city_value, 23);
        sViewsWithIds.put(R.id.tv_label_value, 24);
    }

    public UserAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the array size: the root, ten tagged views and fourteen views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    public UserAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot to field: 1, 2 and 3 are myAccountRipple1 to 3; 6, 5, 7, 8 and 4 are
        // myAccountLayout1 to 5; 9 is tvFootnote, 10 tvTip, 12 ivHead and 21 ivBirthday; 11 and 15
        // are the two titles; 14 and 17 the dividers; 18 tvMobile.
        super(bindingComponent, root, 0, (ImageView) bindings[21], (CircleImageView) bindings[12], (LinearLayout) bindings[6], (LinearLayout) bindings[5], (LinearLayout) bindings[7], (RippleView) bindings[1], (LinearLayout) bindings[8], (RippleView) bindings[2], (LinearLayout) bindings[4], (ImageView) bindings[13], (TextView) bindings[11], (View) bindings[14], (View) bindings[17], (RippleView) bindings[3], (TextView) bindings[15], (TextView) bindings[22], (TextView) bindings[20], (TextView) bindings[23], (TextView) bindings[24], (TextView) bindings[9], (TextView) bindings[18], (TextView) bindings[16], (TextView) bindings[19], (TextView) bindings[10]);
        // Clears the tags used to locate the ten listener targets; these are exactly the views
        // executeBindings later updates.
        this.myAccountLayout1.setTag(null);
        this.myAccountLayout2.setTag(null);
        this.myAccountLayout3.setTag(null);
        this.myAccountRipple1.setTag(null);
        this.myAccountLayout4.setTag(null);
        this.myAccountRipple2.setTag(null);
        this.myAccountLayout5.setTag(null);
        // The root ScrollView is held only here, as UserAccountBinding has no field for it.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.myAccountRipple3.setTag(null);
        this.tvFootnote.setTag(null);
        this.tvTip.setTag(null);
        setRootTag(root);
        // Leaves the flags at 2, so the first pass sets the listener on all ten views even if it
        // is still null.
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
            // Plain assignment replaces a pending bit 0. That is harmless, because bit 1 already
            // passes the check in executeBindings.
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
            // Throws ClassCastException for a value that is not an OnClickListener; any other id
            // returns false.
            setClickListener((View.OnClickListener) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override // app.databinding.UserAccountBinding
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // Written before bit 0 is raised, so a rebind that sees the bit reads this listener.
        this.mClickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the flags in one locked step; updates that arrive afterwards set
            // new bits for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        View.OnClickListener clickListener = this.mClickListener;
        // Example: after invalidateAll the flags are 2, and 2 & 3 = 2; after setClickListener
        // alone, 1 & 3 = 1. Either way all ten views get the same listener, and passing null
        // removes it from each.
        if ((dirtyFlags & 3) != 0) {
            this.myAccountLayout1.setOnClickListener(clickListener);
            this.myAccountLayout2.setOnClickListener(clickListener);
            this.myAccountLayout3.setOnClickListener(clickListener);
            this.myAccountRipple1.setOnClickListener(clickListener);
            this.myAccountLayout4.setOnClickListener(clickListener);
            this.myAccountRipple2.setOnClickListener(clickListener);
            this.myAccountLayout5.setOnClickListener(clickListener);
            this.myAccountRipple3.setOnClickListener(clickListener);
            this.tvFootnote.setOnClickListener(clickListener);
            this.tvTip.setOnClickListener(clickListener);
        }
    }
}
