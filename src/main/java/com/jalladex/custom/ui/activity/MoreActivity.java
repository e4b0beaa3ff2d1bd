/*
 * Shows a paged, pull-to-refresh list of goods for the cinema id passed in, lets the user change
 * quantities, and returns the result to OrderConfirmActivity. Starting items, the page limit and
 * member and coupon flags come from the launching intent. The shown items live in the static
 * moreList, while selection and pricing state is shared through static fields of
 * OrderConfirmActivity. Pull-down reloads page 1 through firstPageListener and pull-up appends
 * pages through nextPageListener; goods configured with options come back through
 * onActivityResult. On confirm, syncSelectedGoods rebuilds the shared selection and
 * isCartUnchanged compares it with the snapshot taken in initView, returning the answer as the
 * isSame extra.
 */
package com.jalladex.custom.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.MaipinInfo;
import com.jalladex.custom.entity.MaipinList;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;

import app.adapter.MaipinAdapter2;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.dialog2.PasswordInputDialog;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.CouponUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;
import app.util2.NumberUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    public Intent intent;
    public PullToRefreshListView listView;
    public TextView orderTotalView, confirmButton;
    public TextView priceDetailView;
    public String cinemaId;
    public String goodsName;
    /**
     * Page limit read from the PAGENUM extra; nextPageListener stops paging once the page counter
     * passes it.
     */
    public int pageNum;
    public int pendingCount, selectedCount;
    public String refundMessage;
    public HashMap<String,List<MaipinInfo>> optionGoodsMap;
    /**
     * Static, so the list outlives any one instance; it is the adapter's data, and initView and
     * onDestroy both clear it.
     */
    public static List<MaipinInfo> moreList = new ArrayList<MaipinInfo>();
    public  MaipinInfo selectedGoods;

    /**
     * Snapshot of the items that already had a quantity when the screen opened, keeping only id,
     * quantity and type, for comparison in isCartUnchanged.
     */
    public ArrayList<MaipinInfo> selectedList = new ArrayList<>();
    public MaipinAdapter2 adapter;
    public boolean isSelectedGoodCoupon;
    public boolean isMember;

    /**
     * Compares the rebuilt OrderConfirmActivity.maipinList (the current selection, so
     * syncSelectedGoods must run first) with the selectedList snapshot. The result is false if a
     * snapshot item's quantity went down, if a snapshot item is missing, or if the current list
     * has more entries than the snapshot. Raising the quantity of an item that was already there
     * still counts as unchanged. For example, snapshot {A:2} against current {A:3} gives true,
     * {A:1} gives false, and {A:2, B:1} gives false.
     */
    private boolean isCartUnchanged() {
        int beforeGoods = OrderConfirmActivity.maipinList.size();
        int beforeCoupon = selectedList.size();

        // 映射方便查找
        HashMap<String, MaipinInfo> beforeMap = CouponUtil.mapMaipinById(selectedList);
        // The break on the first lowered quantity leaves sameCount incomplete, but that does not
        // matter because isSame is already false.
        boolean isSame = true;
        int sameCount = 0;

        // 第一层：检查原商品数量是否减少
        for (int i = 0; i < beforeGoods; i++) {
            MaipinInfo maipin = OrderConfirmActivity.maipinList.get(i);
            if (beforeMap.containsKey("" + maipin.goods_id)) {
                sameCount++;
                MaipinInfo beforeMaipin = beforeMap.get("" + maipin.goods_id);
                if (beforeMaipin.getMaipinShu() > maipin.getMaipinShu()) {
                    isSame = false;
                    break;
                }
            }
        }

        // 第二层：判断是否有商品被移除或新增
        if (sameCount < beforeCoupon) {
            // Fewer matches than snapshot entries means at least one item that was selected at the
            // start is no longer in the selection.
            return false;
        }
        // More current entries than snapshot entries means something was added. Each option
        // variant counts as its own entry.
        if (beforeGoods > beforeCoupon) {
            return false;
        }

        return isSame;
    }



    /**
     * Rebuilds the shared OrderConfirmActivity.maipinList from moreList, so the order screen sees
     * exactly what is selected here. Any earlier contents are discarded first.
     */
    private  void syncSelectedGoods(){

        OrderConfirmActivity.maipinList.clear();

        for (int i = 0; i < moreList.size(); i++) {

            MaipinInfo info =  moreList.get(i);

            // For type "3" goods that have an option group, every configured variant in the group
            // is added instead of the list item itself. A type "3" item without a group falls
            // through to the plain quantity check.
            if (info.goods_type.equals("3") && optionGoodsMap.containsKey("" + info.goods_id)) {//有选配商品
                OrderConfirmActivity.maipinList.addAll (optionGoodsMap.get("" + info.goods_id));

            }else{
                // Plain items with a zero quantity are left out.
                if( info.getMaipinShu() != 0) {
                    OrderConfirmActivity.maipinList.add(info);
                }
            }
        }


        DebugLog.logError(tag, " infoList = " + OrderConfirmActivity.maipinList.size());

        for (MaipinInfo info : OrderConfirmActivity.maipinList) {

            DebugLog.logError(tag, " name " + info.goods_alias + " num =" + info.maipinshu);
        }

    }

    /**
     * The handler is handed to the adapter in initView. onDestroy drops its pending messages, so
     * refreshTotal cannot run after the activity is gone.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 200 and 201 are handled the same way: the shown total is recomputed.
                case 200: {
                    refreshTotal();
                    break;
                }
                case 201: {
                    refreshTotal();
                    break;
                }
                case 300: { //价格说明点击事件 限购
                    MaipinInfo  maipinInfo = (MaipinInfo) msg.obj;
                    // The purchase-limit text is shown only when all four promo conditions hold.
                    // If any one fails, for example promo_num "0" or a non-numeric promo_id, the
                    // generic "no more goods" reminder is shown instead.
                    if (maipinInfo.goods_type.equals("3") && NumberUtils.isNumeric(maipinInfo.promo_id) && maipinInfo.promo_is_addition_type.equals("0") && !maipinInfo.promo_num.equals("0")  ) {
                        baseDialogRemind("特惠商品限购"+ maipinInfo.promo_num+"份");
                    }else{
                        baseDialogRemind("没有更多卖品了");
                    }

                    break;
                }
                default: {
                }
            }

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.layout_more;
    }

    @Override
    public void initData() {

    }

    @Override
    public void finish() {
        super.finish();
    }
    /**
     * 初始化头标题
     */
    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setHomeBackListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {


                // The navigation back arrow goes through onBackPressed, so it is subject to the
                // same goodsCount check.
                onBackPressed();
            }
        });
        mNavBarLayout.setTitle("更多选择");

    }


    /**
     * Static accessor used by the refresh callbacks to pass the cinema id in page requests.
     */
    public static String getCinemaId(MoreActivity activity) {
        return activity.cinemaId;
    }

    /**
     * Handles a page 1 reload. The static moreList is refilled in place with fresh copies whose
     * quantity is 0, and the shared count and price are reset to zero so that they match the empty
     * selection.
     */
    public ApiListener firstPageListener = new ApiListener() {
        @Override
        public void onHttpResult(String method, HttpResponse response) {

            listView.onRefreshComplete();

            if (response.isSuccess()) {

                // This local list shadows the static MoreActivity.moreList; the qualified name
                // below refers to the static one.
                List<MaipinInfo>moreList = new ArrayList<MaipinInfo>();
                MaipinList maipin = GsonUtils.jsonToBean(response.data, MaipinList.class);
                moreList = maipin.goods_data;

                // The list is cleared in place rather than replaced, because the adapter holds
                // this same list object.
                if (MoreActivity.moreList != null && MoreActivity.moreList.size() != 0) {
                    MoreActivity.moreList.clear();
                }

                for (int i = 0; i < moreList.size(); i++) {

                    // Each server item is copied field by field into a new MaipinInfo, so only the
                    // listed fields carry over and the quantity always starts at 0.
                    MaipinInfo info = new MaipinInfo();

                    info.setMaipinId(moreList.get(i).getMaipinId());
                    info.setMaipinNameStr(moreList.get(i).getMaipinNameStr());
                    info.setMaipinTypeStr(moreList.get(i).goods_content);
                    info.setMaipinPriceStr(moreList.get(i).getMaipinPriceStr());
                    info.member_price = moreList.get(i).member_price;
                    info.nonmember_price = moreList.get(i).nonmember_price;
                    info.additional_goods = moreList.get(i).additional_goods;
                    info.promo_id = moreList.get(i).promo_id;
                    info.promo_num = moreList.get(i).promo_num;
                    info.promo_msg = moreList.get(i).promo_msg;
                    info.promo_msg_member =moreList.get(i).promo_msg_member;
                    info.promo_msg_nonmember = moreList.get(i).promo_msg_nonmember;
                    info.promo_nonmember_price = moreList.get(i).promo_nonmember_price;
                    info.promo_member_price = moreList.get(i).promo_member_price;
                    info.promo_is_addition_type = moreList.get(i).promo_is_addition_type;
                    info.goods_type = moreList.get(i).goods_type;
                    info.is_price_compare = moreList.get(i).is_price_compare;
                    info.promo_msg_member_compare = moreList.get(i).promo_msg_member_compare;


                    info.setMaipinYuanJiaStr(moreList.get(i).getMaipinYuanJiaStr());
                    info.setPicUrl(moreList.get(i).getPicUrl());
                    info.setGoods_alias(moreList.get(i).getGoods_alias());
                    info.setOver_inventory_sell_flag(moreList.get(i).getOver_inventory_sell_flag());
                    info.setGoods_inventory(moreList.get(i).getGoods_inventory());
                    info.setMaipinShu(0);


                    MoreActivity.moreList.add(info);

                }

                adapter.notifyDataSetChanged();

                // Sets the page counter to 2, the next page that a pull-up will request after page
                // 1.
                OrderConfirmActivity.defaultCouponType =2;
                OrderConfirmActivity. goodsCount = 0;
                OrderConfirmActivity. maipinPrice = 0.0;
                refreshTotal();
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END); //设置重加载
            } else {
                ToastUtils.showToastMessage(response.message);
            }
        }
    };

    /**
     * Appends a further page to moreList and also to OrderConfirmActivity.allMaipinList, so the
     * order screen's full list grows in step with this one.
     */
    public ApiListener nextPageListener = new ApiListener() {

        @Override
        public void onHttpResult(String method, HttpResponse response) {
            listView.onRefreshComplete();

            if (response.isSuccess()) {

                List<MaipinInfo>moreList = new ArrayList<MaipinInfo>();

                MaipinList maipin = GsonUtils.jsonToBean(response.data, MaipinList.class);
                moreList = maipin.goods_data;

                for (int i = 0; i < moreList.size(); i++) {

                    MaipinInfo info = new MaipinInfo();

                    info.setMaipinId(moreList.get(i).getMaipinId());
                    info.setMaipinNameStr(moreList.get(i).getMaipinNameStr());
                    info.setMaipinTypeStr(moreList.get(i).goods_content);
                    info.setMaipinPriceStr(moreList.get(i).getMaipinPriceStr());
                    info.member_price = moreList.get(i).member_price;
                    info.nonmember_price = moreList.get(i).nonmember_price;
                    info.additional_goods = moreList.get(i).additional_goods;
                    info.promo_id = moreList.get(i).promo_id;
                    info.promo_num = moreList.get(i).promo_num;
                    info.promo_nonmember_price = moreList.get(i).promo_nonmember_price;
                    info.promo_msg = moreList.get(i).promo_msg;
                    info.promo_msg_member =moreList.get(i).promo_msg_member;
                    info.promo_msg_nonmember = moreList.get(i).promo_msg_nonmember;
                    info.promo_member_price = moreList.get(i).promo_member_price;
                    info.promo_is_addition_type = moreList.get(i).promo_is_addition_type;
                    info.goods_type = moreList.get(i).goods_type;
                    info.is_price_compare = moreList.get(i).is_price_compare;
                    info.promo_msg_member_compare = moreList.get(i).promo_msg_member_compare;

                    info.setMaipinYuanJiaStr(moreList.get(i).getMaipinYuanJiaStr());
                    info.setGoods_alias(moreList.get(i).getGoods_alias());
                    info.setPicUrl(moreList.get(i).getPicUrl());
                    info.setOver_inventory_sell_flag(moreList.get(i).getOver_inventory_sell_flag());
                    info.setGoods_inventory(moreList.get(i).getGoods_inventory());
                    info.setMaipinShu(0);

                    MoreActivity.moreList.add(info);
                    OrderConfirmActivity.allMaipinList.add(info);  //加入最底部

                }

                adapter.notifyDataSetChanged();

                // The counter advances while it is below pageNum + 1; otherwise pulling is
                // disabled. With pageNum 3 and the counter at 2, the responses move it to 3 and
                // then to 4, and the next response disables pulling. With pageNum 1, the first
                // page response disables pulling at once.
                if (pageNum != 1 && OrderConfirmActivity.defaultCouponType < pageNum + 1) {
                    OrderConfirmActivity.defaultCouponType++;
                } else {
                    ToastUtils.showToastMessage("没有更多" + goodsName);
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                ToastUtils.showToastMessage(response.message);
            }
        }
    };

    /**
     * Reads the launch extras, takes the quantity snapshot, binds the adapter to the static list
     * and wires the refresh and click handlers.
     */
    @Override
    public void initView() {

        intent = getIntent();
        // PAGENUM must be a numeric string, or Integer.parseInt throws and the screen fails to
        // open.
        pageNum = Integer.parseInt(intent.getStringExtra("PAGENUM"));
        cinemaId = intent.getStringExtra("CINEMAID");
        goodsName = intent.getStringExtra("GOODSNAME");
        refundMessage = intent.getStringExtra("refund_message");
        isMember = intent.getBooleanExtra("isMember", false);
        isSelectedGoodCoupon = intent.getBooleanExtra("isSelectedGoodCoupon",false);

        listView = (PullToRefreshListView)findViewById(R.id.morelv);
        // This is the same map object as OrderConfirmActivity.goodsMapByGoodsId, so option groups
        // added in onActivityResult are seen directly by the order screen.
        optionGoodsMap = OrderConfirmActivity.goodsMapByGoodsId;

        if (MoreActivity.moreList != null && MoreActivity.moreList.size() != 0) {
            MoreActivity.moreList.clear();
        }

        // The static list is replaced by the one in the intent. The adapter created below binds to
        // this new object.
        MoreActivity.moreList = (ArrayList<MaipinInfo>)intent.getSerializableExtra("MoreList");

        for (int i = 0; i < MoreActivity.moreList.size(); i++) {

            MaipinInfo info = MoreActivity.moreList.get(i);

            // Only items with a positive quantity go into the snapshot. Copies are stored, so
            // later quantity changes to the list items do not alter the snapshot.
            if(info.getMaipinShu()>0)
            {
                MaipinInfo  info2= new MaipinInfo();
                info2.setMaipinId(info.getMaipinId());
                info2.setMaipinShu(info.getMaipinShu());
                info2.goods_type = info.goods_type;
                selectedList.add(info2);
            }

        }

        adapter = new MaipinAdapter2(this,MoreActivity.moreList,1,handler,optionGoodsMap);
        adapter.isMember = isMember;

        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END); //设置重加载

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always requests page "1" and resets the counter, so the next pull-up
                // continues from page 2.
                MovieApi.getCinemaPageNum(getCinemaId(MoreActivity.this),"1",firstPageListener);
                OrderConfirmActivity.defaultCouponType =2;

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the page number currently held in the shared counter;
                // nextPageListener advances it.
                MovieApi.getCinemaPageNum(getCinemaId(MoreActivity.this),String.valueOf(OrderConfirmActivity.defaultCouponType),nextPageListener);

            }

        });


        orderTotalView = (TextView)findViewById(R.id.ordertotal);

        confirmButton = (TextView)findViewById(R.id.moreconfrm);
        ThemeHelper.setBackgroundShapeDrawable(confirmButton,12,false,120);
        priceDetailView = (TextView)findViewById(R.id.morepricedetail);
        // A tap on rl_body acts like back and is subject to the same goodsCount check.
        findViewById(R.id.rl_body).setOnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View v) {
                                                              onBackPressed();

                                                          }
                                                      }
        );

        // The empty listener makes the bottom panel clickable, so taps on it are consumed there
        // and are not passed to views behind it.
        findViewById(R.id.more_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        confirmButton.setOnClickListener(this);
        // This text from the intent is overwritten straight away by refreshTotal at the end of
        // this method.
        orderTotalView.setText("¥" + CommonUtil.trimTrailingZeros(intent.getStringExtra("ORDERPRICE")));

        if (refundMessage != null) {
            priceDetailView.setText(refundMessage);
        }
        else
            priceDetailView.setText("");

        refreshTotal();


    }

    /**
     * Handles request 16, which returns one unit of a goods item with its chosen options. The unit
     * is merged into its option group, its price is worked out and added to the shared total, and
     * the shared count goes up by one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        DebugLog.logError(tag, " hashCode = " + "===============");

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 16) {
                if (data != null) {
                    MaipinInfo newMainSelectedGood = (MaipinInfo) data.getSerializableExtra("goodInfos");

                    DebugLog.logError(tag, " hashCode maipinshu = " + newMainSelectedGood.maipinshu);



                    // Groups are keyed by the string form of goods_id, the same key that
                    // syncSelectedGoods uses.
                    if (  optionGoodsMap.containsKey(""+newMainSelectedGood.goods_id)) { //当前主商品存在

                        List<MaipinInfo> newSelectedOptionGoodList = optionGoodsMap.get(""+newMainSelectedGood.goods_id);//找到这一组商品
                        boolean isHaveSelectedSameGood = false;
                        for (int i = 0; i < newSelectedOptionGoodList.size(); i++) {
                            // Variants with the same optionSelectedText are treated as identical.
                            // A match gains exactly 1 in quantity, whatever maipinshu the returned
                            // item carries.
                            if (newSelectedOptionGoodList.get(i).optionSelectedText.equals(newMainSelectedGood.optionSelectedText)) {

                                    newSelectedOptionGoodList.get(i).maipinshu = newSelectedOptionGoodList.get(i).maipinshu+1;

                                    isHaveSelectedSameGood = true;
                            }
                        }
                        // If no variant in the group matches, the returned item becomes a new
                        // entry in the group.
                        if (!isHaveSelectedSameGood)
                            newSelectedOptionGoodList.add(newMainSelectedGood);

                    } else {

                        // If this goods id has no group yet, a new single-entry group is created.
                        List<MaipinInfo> newSelectedOptionGoodList = new ArrayList<MaipinInfo>();
                        newSelectedOptionGoodList.add(newMainSelectedGood);

                        //总的选配品集合
                        optionGoodsMap.put(""+newMainSelectedGood.goods_id, newSelectedOptionGoodList);


                    }

                    for (String optionGoodList : optionGoodsMap.keySet()) {

                        DebugLog.logError(tag, " key = " + optionGoodList + " size = " + optionGoodsMap.get(optionGoodList).size());

                    }



                    //组装一份 ，包括选配品的总价
                        String  memberPrice = "";

                    // The promo price is used only when promo_id is not blank and
                    // promo_is_addition_type is "0"; otherwise the regular price is used. In both
                    // cases the member or non-member variant is chosen by isMember.
                    if (CommonUtil.isNotBlank(newMainSelectedGood.promo_id) && newMainSelectedGood.promo_is_addition_type.equals("0")) {

                        if (isMember) {  //会员当价
                            memberPrice =  newMainSelectedGood.promo_member_price;
                        } else {
                            memberPrice =  newMainSelectedGood.promo_nonmember_price;
                        }

                    } else {
                        if (isMember) {  //会员当价
                            memberPrice =  newMainSelectedGood.member_price;
                        } else {
                            memberPrice =  newMainSelectedGood.nonmember_price;
                        }

                    }




                    String maipinPrice;
                    // The options' combined surcharge is added only when it is not blank and not
                    // "0". For example, a price of "25" with a surcharge of "5.5" gives "30.5";
                    // without a surcharge the unit price is the plain price.
                    if (CommonUtil.isNotBlank(newMainSelectedGood.optionGoodAddAllPrie ) && !newMainSelectedGood.optionGoodAddAllPrie .equals("0")) {  //不为空才处理
                        maipinPrice = CommonUtil.trimTrailingZerosFloat(CommonUtil.addDecimalStrings(memberPrice,newMainSelectedGood.optionGoodAddAllPrie));

                        maipinPrice = CommonUtil.trimTrailingZeros(maipinPrice);

                    }else{

                        maipinPrice = memberPrice;
                    }


                    // The chosen price string must parse as a number, or Double.parseDouble
                    // throws. The sum is computed with addPrice to avoid binary rounding error.
                    OrderConfirmActivity.maipinPrice = OrderConfirmActivity.addPrice(OrderConfirmActivity.maipinPrice, Double.parseDouble(maipinPrice) );

                    // Only one unit is counted per return, which matches the single unit priced
                    // above.
                    OrderConfirmActivity.goodsCount++;

                    adapter.notifyDataSetChanged();
                    // 刷新总价
                    refreshTotal();


                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only while the shared goodsCount is 0. Otherwise it does nothing,
        // and the confirm button is the way out.
        if(OrderConfirmActivity.goodsCount==0)
        {
            syncSelectedGoods();
            // This result has no isSame extra, unlike the one set by the confirm button.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.moreconfrm) {
            // The sync must come before isCartUnchanged, which reads the rebuilt shared list.
            syncSelectedGoods();
            boolean isSame = isCartUnchanged();
            // The user is warned only when the cart has changed and a goods coupon was already
            // chosen. The dialog cannot be cancelled, and only its confirm button is wired here to
            // finish with isSame false.
            if(!isSame && isSelectedGoodCoupon)
            {
                PasswordInputDialog dialog = new PasswordInputDialog(this);
                dialog.show();
                dialog.setCancellable(false).setTitleAndContent("您购物车的商品发生变化，请重新选择优惠券","确定","取消");
                dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent data = new Intent();
                        data.putExtra("isSame",isSame);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                });

            }else{
                DebugLog.logError("onClick", "isSame  = "+isSame);
                Intent data = new Intent();
                data.putExtra("isSame",isSame);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static list would otherwise keep this screen's items until the next launch.
        moreList.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each double goes through Double.toString before BigDecimal, so the decimal value as printed
     * is added. For example, 0.1 + 0.2 gives 0.3 here, whereas plain double addition gives
     * 0.30000000000000004.
     */
    public static double addPrice(double price, double price2) {
        BigDecimal b1 = new BigDecimal(Double.toString(price));
        BigDecimal b2 = new BigDecimal(Double.toString(price2));
        return b1.add(b2).doubleValue();
    }

    /**
     * Uses the same string-based BigDecimal conversion as addPrice, and accepts any Number subtype
     * by going through doubleValue.
     */
    public static double subtractPrice(Number price, Number price2) {
        BigDecimal b1 = new BigDecimal(Double.toString(price.doubleValue()));
        BigDecimal b2 = new BigDecimal(Double.toString(price2.doubleValue()));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * The total shown always comes from OrderConfirmActivity.getAllPrice for the current member
     * flag, not from this screen's own fields.
     */
    public void refreshTotal() {
        String price=OrderConfirmActivity.getAllPrice(isMember);
        orderTotalView.setText("¥" + CommonUtil.trimTrailingZeros(price));
    }
}
