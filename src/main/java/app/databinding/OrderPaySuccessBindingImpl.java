/*
 * Connects a layout's view tree to a binding object that exposes its views as fields but binds no
 * data to them. The static id table gives each id'd view a slot. The two-argument constructor has
 * ViewDataBinding.mapBindings fill an array from the tree. The three-argument constructor then
 * hands the slots to the superclass in its parameter order, keeps slot 0 as the root, attaches
 * itself to root and requests a rebind. invalidateAll, hasPendingBindings and executeBindings
 * share mDirtyFlags under this object's lock: the first sets it, the second tests it and the third
 * clears it.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalladex.custom.R;

/**
 * Binding with 77 id'd child views plus the root, and no observed fields (local field count 0).
 * Its dirty bits therefore only record the single pass requested by invalidateAll.
 */
public class OrderPaySuccessBindingImpl extends OrderPaySuccessBinding  {

    /**
     * No included layouts; this is passed to mapBindings as null.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view id constants and values are slot numbers; mapBindings looks up each view's id
     * here to decide which array slot receives it. Slots run from 1 to 77, and each is used once.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Filled once during class initialisation, before any constructor can pass it to
        // mapBindings, and shared by every instance.
        sViewsWithIds = new android.util.SparseIntArray();
        // Numbering starts at 1 because slot 0 is left for the root view, which the constructor
        // reads back as rootLayout.
        sViewsWithIds.put(R.id.ptr_scrollview, 1);
        sViewsWithIds.put(R.id.sc, 2);
        sViewsWithIds.put(R.id.re_pm, 3);
        sViewsWithIds.put(R.id.piaotou, 4);
        sViewsWithIds.put(R.id.li_piaomian, 5);
        sViewsWithIds.put(R.id.moviebg, 6);
        sViewsWithIds.put(R.id.orderzhuangtai, 7);
        sViewsWithIds.put(R.id.movie_name, 8);
        sViewsWithIds.put(R.id.format, 9);
        sViewsWithIds.put(R.id.cinema_name, 10);
        sViewsWithIds.put(R.id.cinema_category, 11);
        sViewsWithIds.put(R.id.starttime, 12);
        sViewsWithIds.put(R.id.hall_name, 13);
        sViewsWithIds.put(R.id.iv_hall_road, 14);
        sViewsWithIds.put(R.id.mseat, 15);
        sViewsWithIds.put(R.id.li_qupiaoma, 16);
        sViewsWithIds.put(R.id.image_bg, 17);
        sViewsWithIds.put(R.id.li_oder, 18);
        sViewsWithIds.put(R.id.tv_qr_code_remind, 19);
        sViewsWithIds.put(R.id.iv_yiweima_code, 20);
        sViewsWithIds.put(R.id.rl_qrcode_parent, 21);
        sViewsWithIds.put(R.id.mqrcode, 22);
        sViewsWithIds.put(R.id.iv_cinema_status, 23);
        sViewsWithIds.put(R.id.ll_qupiao_code, 24);
        sViewsWithIds.put(R.id.tv_qrcode_left, 25);
        sViewsWithIds.put(R.id.qpcode, 26);
        sViewsWithIds.put(R.id.ll_yanzhengma, 27);
        sViewsWithIds.put(R.id.tv_qrcode2_left, 28);
        sViewsWithIds.put(R.id.qpcode2, 29);
        sViewsWithIds.put(R.id.rl_electronic, 30);
        sViewsWithIds.put(R.id.iv_electronic_scan, 31);
        sViewsWithIds.put(R.id.iv_electronic_jiantou, 32);
        sViewsWithIds.put(R.id.image_bg1, 33);
        sViewsWithIds.put(R.id.mymaipinli, 34);
        sViewsWithIds.put(R.id.maipinname, 35);
        sViewsWithIds.put(R.id.goodsnum, 36);
        sViewsWithIds.put(R.id.mymaipinls, 37);
        sViewsWithIds.put(R.id.maipintishitx, 38);
        sViewsWithIds.put(R.id.image_bg2, 39);
        sViewsWithIds.put(R.id.orderbottom, 40);
        sViewsWithIds.put(R.id.zongjiatext, 41);
        sViewsWithIds.put(R.id.order_zongjia, 42);
        sViewsWithIds.put(R.id.tv_jiantou, 43);
        sViewsWithIds.put(R.id.image_xialian, 44);
        sViewsWithIds.put(R.id.ll_price_details, 45);
        sViewsWithIds.put(R.id.tv_movie_price, 46);
        sViewsWithIds.put(R.id.rl_goods_price, 47);
        sViewsWithIds.put(R.id.tv_goods_price, 48);
        sViewsWithIds.put(R.id.rl_coupon_youhui, 49);
        sViewsWithIds.put(R.id.tv_youhui_price, 50);
        sViewsWithIds.put(R.id.rl_ticket_fee, 51);
        sViewsWithIds.put(R.id.tv_ticket_fee, 52);
        sViewsWithIds.put(R.id.rl_service_fee, 53);
        sViewsWithIds.put(R.id.tv_service_fee, 54);
        sViewsWithIds.put(R.id.rl_return_fee, 55);
        sViewsWithIds.put(R.id.tv_return_fee, 56);
        sViewsWithIds.put(R.id.rl_buy_all_money, 57);
        sViewsWithIds.put(R.id.tv_order_details, 58);
        sViewsWithIds.put(R.id.tv_all_money, 59);
        sViewsWithIds.put(R.id.iv_all_money, 60);
        sViewsWithIds.put(R.id.rl_return_ticket_money, 61);
        sViewsWithIds.put(R.id.tv_return_total_price, 62);
        sViewsWithIds.put(R.id.iv_all_refund_money, 63);
        sViewsWithIds.put(R.id.tv_return_total_price_remind, 64);
        sViewsWithIds.put(R.id.v_line, 65);
        sViewsWithIds.put(R.id.tv_return_total_price_info, 66);
        sViewsWithIds.put(R.id.ll_order_details, 67);
        sViewsWithIds.put(R.id.tv_order_status, 68);
        sViewsWithIds.put(R.id.tv_order_num, 69);
        sViewsWithIds.put(R.id.tv_order_time, 70);
        sViewsWithIds.put(R.id.tv_mobile, 71);
        sViewsWithIds.put(R.id.tv_return_ticket, 72);
        sViewsWithIds.put(R.id.tv_order_progress, 73);
        sViewsWithIds.put(R.id.tv_change_ticket, 74);
        sViewsWithIds.put(R.id.tv_tuipiao, 75);
        sViewsWithIds.put(R.id.order_pay_success_refresh, 76);
        // This is the highest slot, 77, so the array size passed to mapBindings is 78.
        sViewsWithIds.put(R.id.order_pay_success_contact, 77);
    }
    // views
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Used when binding an already inflated tree: mapBindings walks root and returns a 78-element
     * Object array, indices 0 through 77, which the next constructor consumes. A view found
     * neither as the root nor through sViewsWithIds leaves its slot null.
     */
    public OrderPaySuccessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 78, sIncludes, sViewsWithIds));
    }
    /**
     * The arguments are positional. Each cast must match both the superclass parameter at that
     * position and the type of the view in that slot. For example, slot 11 is R.id.cinema_category
     * and goes first as a TextView; a mismatch throws ClassCastException. The leading 0 is the
     * local field count, which agrees with onFieldChange always returning false.
     */
    public OrderPaySuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts read each of slots 1 through 77 exactly once, in the superclass's parameter
        // order rather than slot order (11, 10, 9, 36, ...). Slot 0 alone is skipped here and read
        // below. Reordering either list without the other assigns views to the wrong fields
        // whenever the types happen to match.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.ImageView) bindings[63]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[67]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.ListView) bindings[37]
            , (android.widget.TextView) bindings[77]
            , (android.widget.TextView) bindings[76]
            , (android.widget.TextView) bindings[42]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshScorllView) bindings[1]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[29]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[57]
            , (android.widget.RelativeLayout) bindings[49]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[47]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[55]
            , (android.widget.RelativeLayout) bindings[61]
            , (android.widget.RelativeLayout) bindings[53]
            , (android.widget.RelativeLayout) bindings[51]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[48]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[68]
            , (android.widget.TextView) bindings[70]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[72]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[75]
            , (android.widget.TextView) bindings[50]
            , (android.view.View) bindings[65]
            , (android.widget.TextView) bindings[41]
            );
        // Slot 0 is the root itself, so the layout's root must be a RelativeLayout for this cast
        // to succeed. The assignment comes after super() because Java permits no instance
        // statements before that call.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Removes whatever tag the root carried into binding, before setRootTag attaches this
        // binding to root.
        this.rootLayout.setTag(null);
        // Runs only after every view field is assigned. invalidateAll then sets the single dirty bit.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Overwrites all dirty bits with exactly 0x1, whatever was set before. requestRebind runs after the lock
     * is released.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind asks the superclass to schedule a pending-bindings pass; when that pass
        // runs it reaches executeBindings, which resets the flag to 0.
        requestRebind();
    }
    /**
     * True while any dirty bit is set; the read uses the same lock as invalidateAll and executeBindings. While the
     * superclass constructor runs, this reads 0, because the all-ones field initializer has not
     * run yet.
     */
    @Override
    public boolean hasPendingBindings() {
        // The lock makes a write by invalidateAll or executeBindings on another thread visible to
        // this read.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached when the flags are 0, for example after executeBindings has run and before the
        // next invalidateAll.
        return false;
    }

    /**
     * Accepts any variableId and reports it as set, discarding variable. This binding has no
     * variable field to store it in and sets no dirty bit, so no rebind follows.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No localFieldId is ever registered, so the answer is the same for every argument: no change
     * requires a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Sets no view property; the whole pass consists of marking the pending work done, so
     * hasPendingBindings returns false until invalidateAll runs again.
     */
    @Override
    public void executeBindings() {
        // Shares the lock with invalidateAll. A concurrent invalidateAll therefore either lands
        // before this clear and is absorbed into this pass, or lands after it and leaves 0x1 set
        // for another pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
