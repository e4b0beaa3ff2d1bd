/*
 * Resolves Android data binding lookups for the 18 layouts listed here. getDataBinder turns a
 * layout resource id and its inflated root view into the matching binding object. getLayoutId
 * turns a root-view tag string back into a layout resource id, and convertBrIdToString turns a
 * binding variable id into its name. The layout id is first mapped through
 * INTERNAL_LAYOUT_ID_LOOKUP to a small local index, and the switch on that index checks the view's
 * tag before constructing the binding. Adding a layout means updating the constant, the lookup
 * table, the switch case and InnerLayoutIdLookup.sKeys together, because each is keyed separately.
 */
package com.jalladex.custom;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import app.databinding.AboutBindingImpl;
import app.databinding.ActivityDemoDataBindMainItemBindingImpl;
import app.databinding.ActivityLevelMainBindingImpl;
import app.databinding.CardExchangeBinding;
import app.databinding.CinemaCouponBindingImpl;
import app.databinding.CouponPackageDetailBindingImpl;
import app.databinding.DemoDataBindActivityBinding;
import app.databinding.IdentityAuthBindingImpl;
import app.databinding.MineExchangeDetailsBindingImpl;
import app.databinding.OptionGoodsBindingImpl;
import app.databinding.OrderDetailBindingImpl;
import app.databinding.OrderPaySuccessBindingImpl;
import app.databinding.OrderShopCouponPayBindingImpl;
import app.databinding.SeatAuthenticationBindingImpl;
import app.databinding.TicketElectronicBindingImpl;
import app.databinding.UnRegisterBindingImpl;
import app.databinding.UnRegisterCardsBindingImpl;
import app.databinding.UserAccountBindingImpl;

import android.databinding.DataBindingComponent;
import android.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats 0 as a layout this class does not handle.
   */
  public static final int LAYOUT_ACTIVITYABOUT = 1;

  public static final int LAYOUT_ACTIVITYCOUPONORDERDETAIL = 2;

  public static final int LAYOUT_ACTIVITYCOUPONPACKAGEDETAIL = 3;

  public static final int LAYOUT_ACTIVITYDEMODATABINDMAIN = 4;

  public static final int LAYOUT_ACTIVITYDEMODATABINDMAINITEM = 5;

  public static final int LAYOUT_ACTIVITYLEVELMAIN = 6;

  public static final int LAYOUT_ACTIVITYMINECONTACTADD = 7;

  public static final int LAYOUT_ACTIVITYMINEMYCOUPONADD = 8;

  public static final int LAYOUT_ACTIVITYOPTIONGOODSACIVITY = 9;

  public static final int LAYOUT_ACTIVITYORDERPAYSUCCESS = 10;

  public static final int LAYOUT_ACTIVITYORDERSHOPCOUPONPAY = 11;

  public static final int LAYOUT_ACTIVITYSEATAUTHENTICATION = 12;

  public static final int LAYOUT_ACTIVITYTICKETELECTRONIC = 13;

  public static final int LAYOUT_ACTIVITYUSERACCOUNT = 14;

  public static final int LAYOUT_ACTIVITYUSERUNREGISTER = 15;

  public static final int LAYOUT_ACTIVITYUSERUNREGISTERCARDS = 16;

  public static final int LAYOUT_MINEEXCHANGE = 17;

  public static final int LAYOUT_MINEEXCHANGEDETAILS = 18;

  // Maps layout resource ids to the local binding indices above
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Keys are R.layout resource ids and values are the local indices above; each entry must have
    // a matching case in the getDataBinder switch, or that layout would fall through to null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coupon_order_detail, LAYOUT_ACTIVITYCOUPONORDERDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coupon_package_detail, LAYOUT_ACTIVITYCOUPONPACKAGEDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_demo_data_bind_main, LAYOUT_ACTIVITYDEMODATABINDMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_demo_data_bind_main_item, LAYOUT_ACTIVITYDEMODATABINDMAINITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_level_main, LAYOUT_ACTIVITYLEVELMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mine_contact_add, LAYOUT_ACTIVITYMINECONTACTADD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mine_mycoupon_add, LAYOUT_ACTIVITYMINEMYCOUPONADD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_option_goods_acivity, LAYOUT_ACTIVITYOPTIONGOODSACIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_pay_success, LAYOUT_ACTIVITYORDERPAYSUCCESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_shop_coupon_pay, LAYOUT_ACTIVITYORDERSHOPCOUPONPAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_seat_authentication, LAYOUT_ACTIVITYSEATAUTHENTICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ticket_electronic, LAYOUT_ACTIVITYTICKETELECTRONIC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_account, LAYOUT_ACTIVITYUSERACCOUNT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_un_register, LAYOUT_ACTIVITYUSERUNREGISTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_un_register_cards, LAYOUT_ACTIVITYUSERUNREGISTERCARDS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_exchange, LAYOUT_MINEEXCHANGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_exchange_details, LAYOUT_MINEEXCHANGEDETAILS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id absent from the table yields 0, which skips the switch and returns null, so
    // layouts outside this table are not claimed here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag is what the cases check, so for a known layout a missing tag is an
      // error rather than a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: R.layout.mine_exchange looks up to 17, the LAYOUT_MINEEXCHANGE case expects the
      // tag "layout/mine_exchange_0", and a matching view yields a CardExchangeBinding; any other
      // tag throws IllegalArgumentException quoting the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          if("layout/activity_about_0".equals(tag)) {
            return new AboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOUPONORDERDETAIL: {
          if("layout/activity_coupon_order_detail_0".equals(tag)) {
            return new OrderDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_coupon_order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOUPONPACKAGEDETAIL: {
          if("layout/activity_coupon_package_detail_0".equals(tag)) {
            return new CouponPackageDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_coupon_package_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEMODATABINDMAIN: {
          if("layout/activity_demo_data_bind_main_0".equals(tag)) {
            return new DemoDataBindActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_demo_data_bind_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEMODATABINDMAINITEM: {
          if("layout/activity_demo_data_bind_main_item_0".equals(tag)) {
            return new ActivityDemoDataBindMainItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_demo_data_bind_main_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLEVELMAIN: {
          if("layout/activity_level_main_0".equals(tag)) {
            return new ActivityLevelMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_level_main is invalid. Received: " + tag);
        }
        // The binding class here does not follow the layout's name, as in several other cases, so
        // renaming either the layout or the class means editing this pairing by hand.
        case  LAYOUT_ACTIVITYMINECONTACTADD: {
          if("layout/activity_mine_contact_add_0".equals(tag)) {
            return new IdentityAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_contact_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINEMYCOUPONADD: {
          if("layout/activity_mine_mycoupon_add_0".equals(tag)) {
            return new CinemaCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_mycoupon_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOPTIONGOODSACIVITY: {
          if("layout/activity_option_goods_acivity_0".equals(tag)) {
            return new OptionGoodsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_option_goods_acivity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDERPAYSUCCESS: {
          if("layout/activity_order_pay_success_0".equals(tag)) {
            return new OrderPaySuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_pay_success is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDERSHOPCOUPONPAY: {
          if("layout/activity_order_shop_coupon_pay_0".equals(tag)) {
            return new OrderShopCouponPayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_shop_coupon_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEATAUTHENTICATION: {
          if("layout/activity_seat_authentication_0".equals(tag)) {
            return new SeatAuthenticationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_seat_authentication is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTICKETELECTRONIC: {
          if("layout/activity_ticket_electronic_0".equals(tag)) {
            return new TicketElectronicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ticket_electronic is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERACCOUNT: {
          if("layout/activity_user_account_0".equals(tag)) {
            return new UserAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERUNREGISTER: {
          if("layout/activity_user_un_register_0".equals(tag)) {
            return new UnRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_un_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERUNREGISTERCARDS: {
          if("layout/activity_user_un_register_cards_0".equals(tag)) {
            return new UnRegisterCardsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_un_register_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEEXCHANGE: {
          if("layout/mine_exchange_0".equals(tag)) {
            return new CardExchangeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_exchange is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEEXCHANGEDETAILS: {
          if("layout/mine_exchange_details_0".equals(tag)) {
            return new MineExchangeDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_exchange_details is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids not in INTERNAL_LAYOUT_ID_LOOKUP, since each of the 18 cases
    // either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-view overload returns null for a null or empty array; for a known layout it only
    // requires that the first view carries a tag, and every path ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag gives 0, the same result as an unknown tag, so callers cannot tell the two
      // apart.
      return 0;
    }
    // HashMap.get returns null for an unknown tag, and the conditional turns that into 0 instead
    // of unboxing null into a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Reverse of the getDataBinder switch, from root-view tag strings to layout resource ids; each
   * key must equal the tag tested in the matching case, or getLayoutId and getDataBinder will
   * disagree about a layout.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_about_0", R.layout.activity_about);
      sKeys.put("layout/activity_coupon_order_detail_0", R.layout.activity_coupon_order_detail);
      sKeys.put("layout/activity_coupon_package_detail_0", R.layout.activity_coupon_package_detail);
      sKeys.put("layout/activity_demo_data_bind_main_0", R.layout.activity_demo_data_bind_main);
      sKeys.put("layout/activity_demo_data_bind_main_item_0", R.layout.activity_demo_data_bind_main_item);
      sKeys.put("layout/activity_level_main_0", R.layout.activity_level_main);
      sKeys.put("layout/activity_mine_contact_add_0", R.layout.activity_mine_contact_add);
      sKeys.put("layout/activity_mine_mycoupon_add_0", R.layout.activity_mine_mycoupon_add);
      sKeys.put("layout/activity_option_goods_acivity_0", R.layout.activity_option_goods_acivity);
      sKeys.put("layout/activity_order_pay_success_0", R.layout.activity_order_pay_success);
      sKeys.put("layout/activity_order_shop_coupon_pay_0", R.layout.activity_order_shop_coupon_pay);
      sKeys.put("layout/activity_seat_authentication_0", R.layout.activity_seat_authentication);
      sKeys.put("layout/activity_ticket_electronic_0", R.layout.activity_ticket_electronic);
      sKeys.put("layout/activity_user_account_0", R.layout.activity_user_account);
      sKeys.put("layout/activity_user_un_register_0", R.layout.activity_user_un_register);
      sKeys.put("layout/activity_user_un_register_cards_0", R.layout.activity_user_un_register_cards);
      sKeys.put("layout/mine_exchange_0", R.layout.mine_exchange);
      sKeys.put("layout/mine_exchange_details_0", R.layout.mine_exchange_details);
    }
  }

  /**
   * Binding variable names indexed by their numeric ids; id 0 is the catch-all "_all" entry, and
   * ids 1 to 4 follow the alphabetical order of the names.
   */
  public static class VariableNames {
    public static final SparseArray<String> INTERNAL_VARS = new SparseArray<String>(5);

    static {
      INTERNAL_VARS.put(0, "_all");
      INTERNAL_VARS.put(1, "activity");
      INTERNAL_VARS.put(2, "onClickListener");
      INTERNAL_VARS.put(3, "user");
      INTERNAL_VARS.put(4, "util");
    }
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for any id outside 0 to 4, so unknown ids come back as null
    // rather than throwing.
    return VariableNames.INTERNAL_VARS.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds only the data binding library's base-adapters mapper, returned so the runtime also
    // consults it for layouts and variable ids this class does not list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
