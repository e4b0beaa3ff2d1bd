/*
 * Shows one ticket order after payment and keeps it current by querying its status from the
 * server. initData starts the first query and a timed handler tick. Each tick may start one more
 * query, up to three automatic queries in all, while the order is still being ticketed or refunded
 * (status 3 or 8). Every successful reply goes through orderQueryListener into bindOrderInfo,
 * which fills the screen and then updateStatusView, updateRefundView and bindPriceInfo. Clicks
 * open price and refund breakdown dialogs, call the cinema, start a refund, or open the electronic
 * ticket, and a refund reply restarts the same polling.
 */
package com.jalladex.custom.ui.activity.order;

import app.analytics.EventTracker;
import app.adapter.MaipinAdapter;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import android.databinding.DataBindingUtil;
import app.constant.AppConfig;
import app.context.AppContext;
import app.databinding.OrderPaySuccessBinding;
import app.model.OrderDetail;
import app.dialog.DialogHelper;
import app.dialog2.OrderDetailsDialog;
import app.dialog2.ReturnTicketDialog;
import app.dialog2.ShareDialog;
import app.dialog2.TicketClickListener;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ImageLoaderUtil;
import app.util.ViewUtils;
import app.util2.DebugLog;
import app.util2.NumberUtils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.ChangeBean;
import com.jalladex.custom.entity.MaipinInfo;
import com.jalladex.custom.entity.OptionGoodBean;
import com.jalladex.custom.entity.ReturnTicketList;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.OrderResult;
import com.jalladex.custom.net.entity.OrderSeats;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshBase;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class OrderPaySuccessActivity extends BaseActivity
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Bound from mContentPage in initView, so any method touching views needs initView to have run
     * first.
     */
    public OrderPaySuccessBinding binding;
    /**
     * Order passed in through the "ORDER" intent extra; its order_num and order_type drive every
     * status query, and its share field is filled from each reply.
     */
    public Order order;
    /**
     * Query outcome read by the polling tick: 1 after a reply was parsed and bound, 0 initially or
     * when binding threw, -1 after an HTTP failure.
     */
    public int pollStep;
    /**
     * Last parsed server reply; null until the first successful query, and replaced on every later
     * one.
     */
    public OrderResult orderResult;
    /**
     * "FLAG" intent extra: "0" hides the refresh button, "1" and "2" enable sharing, and "2" also
     * changes the back and failure behaviour.
     */
    public String flag;
    /**
     * Full goods list from the latest reply, cleared and refilled in place on each bind and handed
     * to MaipinAdapter together with a collapsed copy.
     */
    public List<MaipinInfo> goodsList = new ArrayList<MaipinInfo>();
    public MaipinAdapter goodsAdapter;
    /**
     * Running sum used by fitListViewHeight, which only adds to it, so each caller resets it to 0
     * before re-measuring.
     */
    public int goodsListHeight = 0;
    /**
     * Timestamp reset to the current time by initData and by each polling tick; the countdown
     * message measures the remaining time against it.
     */
    public long countdownEndMillis;
    /**
     * Kept so the share click can skip opening a second dialog while one is still showing.
     */
    public ShareDialog shareDialog;

    /**
     * Main-thread handler with three message kinds: 3 is the polling tick, 1 redraws the refresh
     * button countdown, and 1000 re-measures the goods list. It is also passed to MaipinAdapter.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Polling tick. It only acts for requestType 1 or 2, so once a manual (4) or pull
                // (-1) refresh has changed requestType, the tick does nothing and is not re-armed.
                case 3:
                    // Logs the time since the previous tick or start, then makes this tick the new
                    // reference point.
                    final long currentTimeMillis = System.currentTimeMillis();
                    DebugLog.logError(tag, requestType + " value " + (currentTimeMillis - countdownEndMillis));
                    countdownEndMillis = currentTimeMillis;
                    // An empty status never equals "3" or "8", so with no reply yet the stop check
                    // below depends on pollStep alone.
                    String orderStatus = "";
                    if (orderResult != null) {
                        if (CommonUtil.isNotBlank(orderResult.order_status)) {
                            orderStatus = orderResult.order_status;
                        }
                    }

                    // First tick, 2 s after start. Polling stops with the dialog dismissed when
                    // the last query succeeded and the order is neither ticketing (3) nor
                    // refunding (8). Otherwise it arms one more tick and queries again as type 2.
                    if (requestType == 1) {// 询价
                        if (pollStep == 1 && !orderStatus.equals("3") && !orderStatus.equals("8")) {
                            dismissProgressDialog();
                            return;
                        }
                        // Armed before the query, so the second tick comes 3 s from now whether or
                        // not the type-2 reply has arrived.
                        handler.sendEmptyMessageDelayed(3, 3000);
                        requestOrderStatus(2);
                    } else if (requestType == 2) {// 刷新接口访问
                        if (pollStep == 1 && !orderStatus.equals("3") && !orderStatus.equals("8")) {
                            dismissProgressDialog();
                            return;
                        }
                        requestOrderStatus(3);
                    }
                    break;
                // Countdown label. Example: with countdownEndMillis 4 500 ms ahead of now, the
                // button reads the refresh text plus "(4)" in theme colour 14. At 999 ms or less
                // it shows the plain text in the normal button style.
                case 1:
                    final long now = System.currentTimeMillis();
                    long diff = countdownEndMillis - now;
                    if (diff <= 999) {
                        binding.statusText11
                                .setText(getString(R.string.common_order_refresh));
                        ThemeHelper.setNormalButtonStyle(binding.statusText11);
                    } else {
                        binding.statusText11
                                .setText(getString(R.string.common_order_refresh) + "("
                                        + (diff / 1000) + ")");
                        binding.statusText11.setTextColor(ThemeHelper.resolveColor(14));
                    }
                    break;
                // Starts the height sum from zero so re-measuring does not add on top of the
                // previous total.
                case 1000:
                    goodsListHeight = 0;
                    fitListViewHeight(binding.itemList);
                    break;
            }
        }
    };
    /**
     * The code also sets 3 (final automatic query) and -1 (pull-to-refresh).
     */
    public int requestType = -1;// 1:询价 2:刷新接口访问 4手动刷新
    /**
     * Set to true once a refund request succeeds, just before polling restarts.
     */
    public boolean orderPaid = false;

    /**
     * Builds the rows of the payment breakdown dialog in a fixed order: seats, goods with their
     * package options and exchanged items, coupon total, ticket total, then service fee and its
     * reduction. It needs orderResult with non-null seats and goods_data lists.
     */
    private void showPriceDetail() {
        List<OrderDetail> dataList = new ArrayList<OrderDetail>();
        // 影票数据
        List<OrderSeats> mOrderSeats = orderResult.seats;
        for (int i = 0; i < mOrderSeats.size(); i++) {
            OrderDetail orderDetail = new OrderDetail();
            orderDetail.name = mOrderSeats.get(i).seat_name;
            orderDetail.count = mOrderSeats.get(i).seat_count;
            // When a seat has an area service fee and the fee is not shown as its own row
            // (is_show_service_fee is not "1"), the fee is added into the seat price. Example:
            // price 35, fee 3, flag "0" gives the sum of 35 and 3; with flag "1" it stays 35.
            if (CommonUtil.isNotBlank(mOrderSeats.get(i).area_total_service_fee)) {
                if (!orderResult.is_show_service_fee.equals("1")) {
                    orderDetail.value = "" + CommonUtil.addDecimalStrings(mOrderSeats.get(i).seat_price, mOrderSeats.get(i).area_total_service_fee);
                } else {
                    orderDetail.value = mOrderSeats.get(i).seat_price;
                }
            } else {
                orderDetail.value = mOrderSeats.get(i).seat_price;
            }
            orderDetail.type = "1";
            orderDetail.divider = i == 0 ? 1 : 2;// 由于分隔符修改用的字段 1 为隐藏 2为显示
            dataList.add(dataList.size(), orderDetail);
        }
        // 卖品数据
        int goodsSize = orderResult.goods_data.size();
        DebugLog.logError(tag, "goods_data  size = " + goodsSize);
        for (int j = 0; j < goodsSize; j++) {
            OrderDetail orderDetail = new OrderDetail();
            MaipinInfo mMaipinInfo = orderResult.goods_data.get(j);
            orderDetail.name = mMaipinInfo.goods_alias;
            orderDetail.count = mMaipinInfo.good_num;
            String price = "" + CommonUtil.multiplyToDouble(mMaipinInfo.price, mMaipinInfo.good_num);
            orderDetail.value = CommonUtil.trimTrailingZeros(price);
            // A combo item marks its row with showValue "2"; other goods leave showValue at
            // OrderDetail's default.
            if (mMaipinInfo.is_promo.equals("1"))//是否是组合商品 0:否 1: 是
                orderDetail.showValue = "2";//1:隐藏value 2 : 显示value
            orderDetail.type = "2";
            orderDetail.divider = j == 0 ? 1 : 2;// 由于分隔符修改用的字段 1 为隐藏 2为显示
            dataList.add(dataList.size(), orderDetail);
            DebugLog.logError(tag, " i = " + j + "name  = " + orderDetail.name);
            // 组合套餐数据展示
            if (mMaipinInfo.option_package_data != null
                    && mMaipinInfo.option_package_data.size() > 0) {
                for (int k = 0; k < mMaipinInfo.option_package_data.size(); k++) {
                    OptionGoodBean optionGoodBean = mMaipinInfo.option_package_data.get(k);
                    OrderDetail orderPhase = new OrderDetail();
                    orderPhase.value = CommonUtil.trimTrailingZeros(optionGoodBean.addPrice);
                    if (CommonUtil.isNotBlank(orderPhase.value) && !orderPhase.value.equals("0")) {
                        // A non-zero surcharge is scaled by the goods quantity. Example: addPrice
                        // 2 and good_num 3 give a name like "name x count(￥6)".
                        orderPhase.name = optionGoodBean.name + "x" + optionGoodBean.count + "(￥"
                                + CommonUtil.trimTrailingZeros("" + CommonUtil.multiplyDecimal(optionGoodBean.addPrice, "" + mMaipinInfo.good_num)) + ")";
                    } else {
                        orderPhase.name = optionGoodBean.name + "x" + optionGoodBean.count;
                    }
                    // Cleared after use: the surcharge value only served to choose the name
                    // format, and the row must not show a separate amount.
                    orderPhase.value = "";
                    orderPhase.count = "";
                    orderPhase.type = "2";//1：影票 2：卖品 3：金额 4:销售金额 5：影片服务费  6：优惠
                    orderPhase.divider = 3;// 由于分隔符修改用的字段 1 为隐藏 2为显示 3 不显示分隔符
                    dataList.add(dataList.size(), orderPhase);
                }
            }
            // 换购商品的数据展示
            if (mMaipinInfo.additional_goods != null
                    && mMaipinInfo.additional_goods.size() > 0) {
                for (int Z = 0; Z < mMaipinInfo.additional_goods.size(); Z++) {
                    ChangeBean changeBean = mMaipinInfo.additional_goods.get(Z);
                    OrderDetail orderChange = new OrderDetail();
                    orderChange.name = changeBean.goods_alias;
                    orderChange.count = "1";
                    String changePrice = "" + CommonUtil.multiplyToDouble(changeBean.price, "1");
                    orderChange.value = CommonUtil.trimTrailingZeros(changePrice);
                    orderChange.type = "2";//1：影票 2：卖品 3：金额 4:销售金额 5：影片服务费  6：优惠
                    orderChange.divider = 4;// 由于分隔符修改用的字段 1 为隐藏 2为显示 3 不显示分隔符
                    orderChange.showValue = "1";
                    DebugLog.logError(tag, " j = " + Z + " chang name  = " + orderChange.name);
                    dataList.add(dataList.size(), orderChange);
                }
            }
        }
        //总优惠
        if (CommonUtil.isNotBlank(orderResult.coupon_total_subsidy) && !CommonUtil.trimTrailingZeros(orderResult.coupon_total_subsidy).equals("0")) {
            String finalVal = orderResult.coupon_total_subsidy;
            // When service fee rows are hidden ("0"), the service fee reduction is folded into the
            // coupon total. Example: subsidy 5 and reduction 2 give 7.
            if (orderResult.is_show_service_fee.equals("0")) {
                String tempServerFee = CommonUtil.trimTrailingZeros(orderResult.service_fee_reduction);
                finalVal = CommonUtil.trimTrailingZerosFloat(CommonUtil.addDecimalStrings(tempServerFee, orderResult.coupon_total_subsidy));

            }
            OrderDetail faceDataZiMai = new OrderDetail();
            faceDataZiMai.type = "3";
            faceDataZiMai.divider = 1;
            faceDataZiMai.value = finalVal;
            dataList.add(dataList.size(), faceDataZiMai);
        }
        //显示总票价
        String totalFeeStr = CommonUtil.trimTrailingZeros(orderResult.total_fee);
        if (CommonUtil.isNotBlank(totalFeeStr) && !totalFeeStr.equals("0")) {
            OrderDetail orderDetail = new OrderDetail();
            orderDetail.type = "4";
            orderDetail.value = totalFeeStr;
            orderDetail.divider = 1;
            dataList.add(dataList.size(), orderDetail);
        }
        //影片服务费
        if (orderResult.is_show_service_fee.equals("1")) {
            String serverFeeStr = CommonUtil.trimTrailingZeros(orderResult.total_service_fee);
            String serviceFeeReduction = CommonUtil.trimTrailingZeros(orderResult.service_fee_reduction);//服务费优惠
            // Added when either amount is non-zero, so a fully waived fee (0 charged, 1 reduced)
            // still shows a gross fee of 1.
            if (!serverFeeStr.equals("0") || !serviceFeeReduction.equals("0")) {
                serverFeeStr = CommonUtil.trimTrailingZerosFloat(CommonUtil.addDecimalStrings(serverFeeStr, serviceFeeReduction));
                OrderDetail orderDetail = new OrderDetail();
                orderDetail.type = "5";
                orderDetail.divider = 1;
                orderDetail.value = serverFeeStr;
                dataList.add(dataList.size(), orderDetail);
            }

            if (!serviceFeeReduction.equals("0")) {
                OrderDetail orderDetail = new OrderDetail();
                orderDetail.type = "6";
                orderDetail.divider = 1;
                orderDetail.value = serviceFeeReduction;
                dataList.add(dataList.size(), orderDetail);
            }
        }
        DebugLog.logError(tag, " size = " + dataList.size());

        // Mode 1 selects the payment layout. The order message is passed along only while its text
        // view is visible; otherwise an empty string is passed.
        if (binding.statusText30.getVisibility() == View.VISIBLE) {
            OrderDetailsDialog mDetailsDialog = new OrderDetailsDialog(
                    OrderPaySuccessActivity.this, 1, dataList,
                    orderResult.total_price, binding.statusText30.getText().toString());
            mDetailsDialog.show();

        } else {
            OrderDetailsDialog mDetailsDialog = new OrderDetailsDialog(
                    OrderPaySuccessActivity.this, 1, dataList,
                    orderResult.total_price, "");
            mDetailsDialog.show();
        }

    }


    /**
     * Builds the four-row refund breakdown shown in dialog mode 2. Only the paid total is
     * optional; the ticket fee refund, handling fee and actual refunded total rows are always
     * added, showing "0" when blank or zero.
     */
    private void showRefundDetail() {
        List<OrderDetail> detailList = new ArrayList<>();

        String refund_fee, refund_total_price;
        OrderResult mOrderResult = orderResult;
        List<OrderSeats>  seats = mOrderResult.seats;
        // Trimmed before the zero test so a value such as "0.00" is also caught, as the other
        // checks in this method assume.
        String total_price = CommonUtil.trimTrailingZeros(mOrderResult.total_price);
        if (CommonUtil.isNotBlank(total_price) && !total_price.equals("0")) {
            OrderDetail orderMoney = new OrderDetail();
            orderMoney.type = "7";
            orderMoney.divider = 1; // 分割符样式
            orderMoney.value = total_price;
            detailList.add(detailList.size(), orderMoney);
        }
        String contentStr = CommonUtil.trimTrailingZeros(orderResult.total_fee_refund);
        OrderDetail orderDetail = new OrderDetail();
        orderDetail.type = "9";
        orderDetail.divider = 1;
        if (CommonUtil.isNotBlank(contentStr) && !contentStr.equals("0")) {
            orderDetail.value = contentStr;
        } else {
            orderDetail.value = "0";
        }
        detailList.add(detailList.size(), orderDetail);
        // 手续费
        refund_fee = CommonUtil.trimTrailingZeros(orderResult.refund_fee);
        OrderDetail orderDetail_fee = new OrderDetail();
        orderDetail_fee.type = "8";
        orderDetail_fee.divider = 1;
        if (CommonUtil.isNotBlank(refund_fee) && !refund_fee.equals("0")) {
            orderDetail_fee.value = refund_fee;
        } else {
            orderDetail_fee.value = "0";
        }
        detailList.add(detailList.size(), orderDetail_fee);
        // 实退总金额
        refund_total_price = CommonUtil.trimTrailingZeros(orderResult.refund_total_price);
        OrderDetail orderDetail_fun = new OrderDetail();
        orderDetail_fun.type = "10";
        orderDetail_fun.divider = 1;
        if (CommonUtil.isNotBlank(refund_total_price) && !refund_total_price.equals("0")) {
            orderDetail_fun.value = refund_total_price;
        } else {
            orderDetail_fun.value = "0";
        }
        detailList.add(detailList.size(), orderDetail_fun);

        DebugLog.logError(tag, " size = " + detailList.size());

        if (binding.statusText30.getVisibility() == View.VISIBLE) {
            OrderDetailsDialog mDetailsDialog = new OrderDetailsDialog(OrderPaySuccessActivity.this, 2, detailList, orderResult.total_price, binding.statusText30.getText().toString());
            mDetailsDialog.show();

        } else {
            OrderDetailsDialog mDetailsDialog = new OrderDetailsDialog(
                    OrderPaySuccessActivity.this, 2, detailList,
                    orderResult.total_price, "");
            mDetailsDialog.show();
        }

    }

    /**
     * 显示购买失败信息
     */
    private void showBuyFailureDialog() {
        String warm_tip = getString(R.string.warm_tip);
        String info = orderResult.warning;
        // Falls back to a built-in warning text when the server sent none. The button listener
        // does nothing, so the dialog only informs.
        if (CommonUtil.isEmpty(info)) {
            info = getString(R.string.order_ticket_buy_failure_warning);
        }
        String okStr = getString(R.string.common_ok);
        DialogHelper.ButtonListener listener = new DialogHelper.ButtonListener() {
            @Override
            public void onPositive(int dialogId) {
            }

            @Override
            public void onNeutral(int dialogId) {
            }

            @Override
            public void onNegative(int dialogId) {
            }
        };

        DialogHelper.showSimpleDialog(OrderPaySuccessActivity.this,
                0, warm_tip, info, okStr, 0, listener);

    }

    /**
     * 请求订单问询接口
     */
    private void requestOrderStatus(int num) {
        // Records which stage sent the query before sending it, because the tick and
        // updateStatusView read requestType when the reply or next tick arrives. A later call
        // overwrites the stage of an earlier one still in flight.
        requestType = num;
        MovieApi.updateOrderTypes(order.order_num, "ticket", order.order_type, orderQueryListener);
    }

    /**
     * 订单查询接口回调监听
     */
    public ApiListener orderQueryListener = new ApiListener() {
        @Override
        public void onHttpResult(String flag, HttpResponse response) {
            // Shared by every status query and by httpRetry. On success it parses and binds; a
            // binding exception is logged and handled like a partial failure. In all cases the
            // pull-to-refresh spinner is stopped.
            if (response.isSuccess()) {
                try {
                    hideErrorPage(null);
                    orderResult = GsonUtils.jsonToBean(response.data,
                            OrderResult.class);
                    // The share icon is hidden first and shown again only when sharing is globally
                    // enabled and the reply carries share data, so a reply without share data
                    // removes the icon.
                    mNavBarLayout.hideShareIcon();
                    if (AppContext.getInstance().shareEnabled) {
                        if (orderResult != null && orderResult.share != null) {
                            mNavBarLayout.showShareIcon();
                            // The reply's share object is attached to the order, with movie id and
                            // image added, because the share dialog is built from order.
                            order.share = orderResult.share;
                            order.share.movieId = orderResult.movie_id;
                            order.share.image_url = orderResult.movie_img_url;
                        }
                    }
                    // Set before binding, so a bind that throws resets it to 0 in the catch block
                    // below.
                    pollStep = 1;
                    DebugLog.logError("mOrderResult", response.data + "");
                    bindOrderInfo();
                } catch (Exception e) {
                    // A bind failure hides the order message and the refund button, because their
                    // state may no longer match the data.
                    dismissProgressDialog();
                    e.printStackTrace();
                    pollStep = 0;
                    binding.statusText30.setVisibility(View.GONE);
                    binding.statusText36.setVisibility(View.GONE);
                }
                binding.refreshView.onRefreshComplete();
            } else {
                // HTTP failure: pollStep -1 stops nothing by itself, but the next tick still
                // re-queries because the stop rule needs pollStep 1.
                binding.refreshView.onRefreshComplete();
                dismissProgressDialog();
                binding.statusText30.setVisibility(View.GONE);
                binding.statusText36.setVisibility(View.GONE);
                pollStep = -1;
                handleHttpError(response);
            }
        }
    };

    /**
     * 跟新订单详情数据展示
     */
    private void bindOrderInfo() throws Exception {
        // Declared to throw because QR code encoding can throw; the caller's catch block handles
        // any failure here.
        binding.iconImage10.setVisibility(CommonUtil.isNotBlank(orderResult.navigate_pic) ? View.VISIBLE : View.GONE);
        ImageLoaderUtil.displayImage(binding.iconImage12, order.movie_img_url, ImageLoaderUtil.posterOptions);
        // Seats are joined with spaces and a line break after the fourth. Example: "A,B,C,D,E"
        // becomes "A B C D \nE ".
        String[] array = orderResult.seat_info.split(",");
        String orderSeat = "";
        for (int i = 0; i < array.length; i++) {
            orderSeat += array[i] + " ";
            if (i == 3) {
                orderSeat += "\n";
            }
        }

        binding.statusText8.setText(orderResult.movie_name);
        binding.statusText3.setText(orderResult.movie_format);
        binding.statusText2.setText(orderResult.cinema_name);
        binding.statusText15.setText(CommonUtil.formatChineseDateTime(orderResult.start_date + " " + orderResult.start_time));
        binding.statusText5.setText(orderResult.hall_name);
        binding.statusText9.setText(orderSeat);
        String mTotalPrice = "¥" + CommonUtil.trimTrailingZeros(orderResult.total_price);
        binding.statusText12.setText(CommonUtil.buildSizedSpan(mTotalPrice, 0, 1));
        binding.statusText1.setText(orderResult.cinema_property);
        binding.statusText1.setVisibility(View.VISIBLE);
        // Two known cinema property values get their own text colour and tag background; any other
        // value hides the tag.
        if (orderResult.cinema_property.equals("直营")) {
            binding.statusText1.setTextColor(Color.parseColor("#FFA829"));
            binding.statusText1.setBackground(getResources().getDrawable(
                    R.drawable.cinema_zhiying_tag));

        } else if (orderResult.cinema_property.equals("加盟")) {
            binding.statusText1.setTextColor(Color.parseColor("#5EC561"));
            binding.statusText1
                    .setBackgroundResource(R.drawable.cinema_jiameng_tag);
        } else {
            binding.statusText1.setVisibility(View.GONE);
        }

        binding.sectionLayout1.setVisibility(View.VISIBLE);
        if (orderResult.checkin_code_type.equals("2")) {

        } else if (orderResult.checkin_code_type.equals("3")) {

        }
        // The QR row is visible only when qrcode_enable is "1"; updateStatusView may hide it again
        // for a passed showing.
        if (orderResult.qrcode_enable.equals("1")) {
            binding.rowLayout5.setVisibility(View.VISIBLE);
        } else {
            binding.rowLayout5.setVisibility(View.GONE);
        }
        // Pickup code section: shown only when show_serial_number is numeric and equal to "1".
        // Otherwise the section is hidden, and the wider section is also hidden unless the QR code
        // is enabled.
        DebugLog.logError(tag, " qrcode_enable = " + orderResult.qrcode_enable + " show_serial_number=" + orderResult.show_serial_number);
        // 取票信息
        if (NumberUtils.isNumeric(orderResult.show_serial_number)
                && orderResult.show_serial_number.equals("1")) {
            // Both serial numbers must be non-null and non-empty; otherwise only sectionLayout3 is
            // hidden and the code views keep their previous content.
            if (orderResult.serial_number_1 != null
                    && orderResult.serial_number_2 != null
                    && orderResult.serial_number_1.length() != 0
                    && orderResult.serial_number_2.length() != 0) {
                binding.sectionLayout6.setVisibility(View.VISIBLE);
                binding.sectionLayout7.setVisibility(View.GONE);
                binding.iconImage13.setVisibility(View.VISIBLE);
                binding.iconImage11.setVisibility(View.VISIBLE);
                // Code type "0" shows one combined code, the two parts concatenated; any other
                // type shows them on two lines in separate views.
                if (orderResult.ticket_code_type.equals("0")) {
                    binding.statusText13.setText(orderResult.serial_number_1 + orderResult.serial_number_2);
                } else {
                    binding.sectionLayout7.setVisibility(View.VISIBLE);
                    binding.statusText13.setText(orderResult.serial_number_1);
                    binding.statusText14.setText(orderResult.serial_number_2);
                }
                // The QR code and barcode images are drawn only when NumberUtils.isNumeric
                // accepts qrcode. Otherwise both image views are left as they are.
                if (NumberUtils.isNumeric(orderResult.qrcode)) {
                    binding.iconImage13.setImageBitmap(createQrCodeBitmap(orderResult.qrcode));
                    binding.iconImage11.setImageBitmap(ViewUtils.createBarcode(orderResult.qrcode
                            , ViewUtils.dp2px(this, 320), ViewUtils.dp2px(this, 82)));
                }
            } else {
                binding.sectionLayout3.setVisibility(View.GONE);
            }
        } else {
            binding.sectionLayout1.setVisibility(View.GONE);
            if (!orderResult.qrcode_enable.equals("1")) {
                binding.sectionLayout3.setVisibility(View.GONE);
            }
        }

        // Goods section: the string "0" hides it; any other value shows the count in brackets and
        // refills goodsList from goods_data.
        if (orderResult.total_goods_num.equals("0")) {
            binding.sectionLayout8.setVisibility(View.GONE);
            binding.iconImage2.setVisibility(View.GONE);
        } else {
            binding.statusText7.setVisibility(View.VISIBLE);
            binding.statusText7.setText(getString(R.string.maipin_tishi_msg)
                    + orderResult.cinema_goods_name);
            binding.statusText6.setText(orderResult.cinema_goods_name);
            binding.statusText4.setText("(" + orderResult.total_goods_num
                    + "份)");
            goodsList.clear();
            goodsList.addAll(orderResult.goods_data);
            // With more than one item the adapter gets a one-item list (the first goods) besides
            // the full list; with zero or one item both arguments are the same list.
            List<MaipinInfo> arr = new ArrayList<MaipinInfo>();
            if (goodsList.size() > 1) {
                arr.add(goodsList.get(0));
            } else {
                arr = goodsList;
            }
            // The adapter is created and measured only on the first bind. Later binds change
            // goodsList only, without calling the adapter or re-measuring here.
            if (goodsAdapter == null) {
                goodsAdapter = new MaipinAdapter(OrderPaySuccessActivity.this,
                        arr, goodsList, handler, 2);
                binding.itemList.setAdapter(goodsAdapter);
                fitListViewHeight(binding.itemList);
            }
        }
        binding.statusText10.setText(orderResult.tel);
        // Status is applied before prices; updateStatusView may return early for statuses 3 and 8,
        // but bindPriceInfo still runs afterwards.
        updateStatusView();
        bindPriceInfo();
    }

    private void bindPriceInfo() {
        List<OrderSeats> mOrderSeats = orderResult.seats;
        String totalPrice = "0";
        for (int i = 0; i < mOrderSeats.size(); i++) {
            String area_total_service_fee = mOrderSeats.get(i).area_total_service_fee;
            String currentSeatPirce = mOrderSeats.get(i).seat_price;
            if (CommonUtil.isNotBlank(area_total_service_fee)) {
                currentSeatPirce = "" + CommonUtil.addDecimalStrings(currentSeatPirce, area_total_service_fee);
            }
            totalPrice = "" + CommonUtil.addDecimalStrings(totalPrice, currentSeatPirce);
        }

        // The refund row and its fee note appear only when the server sent a refunded total.
        // Colour index 14 for the paid total is applied only in that case.
        if (CommonUtil.isEmpty(orderResult.refund_total_price)) {
            binding.rowLayout9.setVisibility(View.GONE);
        } else {
            binding.rowLayout9.setVisibility(View.VISIBLE);
            binding.statusText31.setText("¥" + CommonUtil.trimTrailingZeros(orderResult.refund_total_price));
            if (CommonUtil.isEmpty(orderResult.total_fee_refund) || CommonUtil.trimTrailingZeros(orderResult.total_fee_refund).equals("0")) {
                binding.statusText33.setVisibility(View.GONE);
            }
            binding.statusText33.setText("*" + CommonUtil.trimTrailingZeros(orderResult.total_fee_refund) + "元购票手续费，购票成功后不予退还");
            ThemeHelper.setTextColorByIndex(binding.statusText16, 14);
        }
        binding.statusText16.setText("¥" + CommonUtil.trimTrailingZeros(orderResult.total_price));

        // Order status text, creation time, order number and mobile are shown with fixed Chinese
        // labels in front.
        binding.statusText24.setText("订单状态 ：" + orderResult.msg);
        binding.statusText25.setText("下单时间 ：" + orderResult.create_time);
        binding.statusText22.setText("订单编号 ：" + orderResult.order_num);
        binding.statusText19.setText("手机号码 ："
                + orderResult.mobile);
    }

    private void showOrderMessage() {
        // Only ever shows the message view; hiding it is left to the callers' own branches.
        if (CommonUtil.isNotBlank(orderResult.message)) {
            binding.statusText30.setVisibility(View.VISIBLE);
            binding.statusText30.setText(orderResult.message);
        }
    }

    private void callCinema(String phone) {
        // The phone field may hold several comma-separated numbers. Example: two numbers open a
        // list dialog and dial the chosen one; a single number is dialled directly.
        String[] arrStrings = phone.split(",");
        if (arrStrings.length > 1) {
            DialogHelper.ItemListener itemListener = new DialogHelper.ItemListener() {
                @Override
                public void onItemClick2(int dialogId, CharSequence[] item, int position) {
                    ActivityNavigator.dialPhone(OrderPaySuccessActivity.this,item[position].toString());
                }

                @Override
                public void onCancel(int dialogId, CharSequence[] item) {
                }
            };
            DialogHelper.createListAlertDialog(this, false, 0,
                    "影院联系电话", arrStrings, 0, itemListener);
        } else {
            ActivityNavigator.dialPhone(this, arrStrings[0]);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay_success;
    }

    @Override
    public void initView() {
        // The binding is taken from the base class content page, which must already be inflated
        // from getLayoutId.
        OrderPaySuccessBinding mOrderPaySuccessBinding = (OrderPaySuccessBinding) DataBindingUtil.bind(mContentPage);
        binding = mOrderPaySuccessBinding;
        binding.refreshView.setRefreshableView(binding.contentScroll);
        binding.refreshView.setOnRefreshListener(this);
        findViewById(R.id.rl_buy_all_money).setOnClickListener(this);
        binding.rowLayout9.setOnClickListener(this);
        binding.statusText36.setOnClickListener(this);
        binding.statusText17.setOnClickListener(this);
        binding.statusText21.setOnClickListener(this);
        binding.statusText23.setOnClickListener(this);
        binding.statusText32.setOnClickListener(this);
        binding.rowLayout1.setOnClickListener(this);
        binding.statusText11.setOnClickListener(this);
        binding.statusText10.setOnClickListener(this);
        binding.rowLayout5.setOnClickListener(this);
        binding.iconImage10.setOnClickListener(this);
        // The status stamp and QR row start hidden; bindOrderInfo and updateStatusView reveal them
        // according to the reply.
        binding.iconImage7.setVisibility(View.GONE);
        binding.rowLayout5.setVisibility(View.GONE);
    }

    @Override
    public void initColor(){
        // The refund and refresh buttons use theme colour 12 with a rounded background; the other
        // button uses colour 14 on a fixed grey.
        ThemeHelper.setTextColorByIndex(binding.statusText36, 12);
        ThemeHelper.setIndexedBackgroundDrawable(binding.statusText36, 12, true, 60, 3);
        ThemeHelper.setTextColorByIndex(binding.statusText17, 12);
        ThemeHelper.setIndexedBackgroundDrawable(binding.statusText17, 12, true, 60, 3);
        ThemeHelper.setTextColorByIndex(binding.statusText11, 12);
        ThemeHelper.setIndexedBackgroundDrawable(binding.statusText11, 12, true, 60, 3);
        ThemeHelper.setTextColorByIndex(binding.statusText23, 14);
        ThemeHelper.setBackgroundDrawableByValue( binding.statusText23, Color.parseColor("#c5c5c5"),true,60);
    }

    @Override
    public void initData() {
        AppContext.getInstance().enabledFlag = false;
        // Both extras are required: order is used by every query, and flag is compared with equals
        // without a null check.
        order = (Order) getIntent().getSerializableExtra("ORDER");
        DebugLog.logError(tag, " mOrder = " + order);
        flag = getIntent().getStringExtra("FLAG");
        if (flag.equals("0")) {
            binding.statusText11.setVisibility(View.GONE);
        } else if (flag.equals("1") || flag.equals("2")) {
            // Sharing is wired only for flags "1" and "2"; the icon itself appears only after a
            // reply with share data.
            mNavBarLayout.setShareListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareDialog != null && shareDialog.isShowing()) return;
                    shareDialog = new ShareDialog(OrderPaySuccessActivity.this, 6, order);
                    shareDialog.show();
                }
            });
        }
        // Shows the app service phone until the first reply replaces it with the cinema phone.
        binding.statusText10.setText(AppContext.getInstance().settings.getServicePhone());
        // Starts the polling sequence: the reference time, a blocking progress dialog, a type-1
        // query and the first tick 2 s later.
        countdownEndMillis = System.currentTimeMillis();
        showProgressDialog();
        requestOrderStatus(1);
        handler.sendEmptyMessageDelayed(3, 2000);
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(R.string.order_pay_success_title);
        mNavBarLayout.setHomeBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Several ids are shared by alternative layouts. Only the price detail case checks
        // orderResult for null; the other cases that read it, except contact and refund, run
        // before any reply exists.
        switch (v.getId()) {
            case R.id.orderbottom:
            case R.id.tv_order_details:
            case R.id.rl_buy_all_money:
                if (orderResult == null)
                    return;
                showPriceDetail();
                break;

            case R.id.rl_return_ticket_money:
            case R.id.tv_return_total_price_info:
                showRefundDetail();
                break;

            case R.id.iv_hall_road:
                ActivityNavigator.openHallRoad(this,
                        orderResult.navigate_pic, orderResult.hall_name);
                break;
            case R.id.order_pay_success_refresh:
                // A manual refresh is type 4, so a ticketing or refunding status closes the
                // progress dialog and the tick is not re-armed.
                showProgressDialog();
                requestOrderStatus(4);
                break;
            case R.id.order_pay_success_contact:
                if (orderResult != null
                        && CommonUtil.isNotBlank(orderResult.tel)) {
                    callCinema(orderResult.tel);
                }
                break;
            case R.id.tv_tuipiao:
                // Tracks the refund-button event before opening the refund dialog.
                if (orderResult != null) {
                    EventTracker.trackEvent(OrderPaySuccessActivity.this, EventTracker.cancelTicket);
                    showRefundDialog();
                }
                break;
            case R.id.tv_order_progress:
                ActivityNavigator.openOrderProgress(this, orderResult.order_num, order.order_type);
                break;
            case R.id.rl_electronic:
                String wxAppID = AppContext.getInstance().wxAppId;
                // For check-in code types 2 or 3, with a WeChat app id configured, a mini-program
                // page is opened with the serial numbers, member id, cinema number and a QR type:
                // "2" for type 2, "1" for type 3.
                if ((orderResult.checkin_code_type.equals("2") || orderResult.checkin_code_type.equals("3")) && CommonUtil.isNotBlank(wxAppID)) {
                    IWXAPI api = WXAPIFactory.createWXAPI(this, wxAppID);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID";  // 小程序原始id
                    String qr_type = orderResult.checkin_code_type.equals("2") ? "2" : "1";
                    String param = "?ssc1=" + orderResult.serial_number_1 + "&ssc2=" + orderResult.serial_number_2
                            + "&form_openid=" + orderResult.group_member_id + "&m_num=" + orderResult.cinema_num + "&qr_type=" + qr_type + "&platform=Android_Order";
                    req.path = "/pages/tickets/enter/index" + param;                  // 小程序页面路径;
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);

                } else {
                    // Otherwise the electronic ticket list opens with the reply's QR code data.
                    ActivityNavigator.openTicketElectronicList(this, (Serializable) orderResult.ticket_qrcode_data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 退票弹框显示
     */
    private void showRefundDialog() {
        // Shows the refund terms either as a structured list, when one is present, or as plain
        // text. Both confirm buttons send the same refund request with the server-given handling
        // fee.
        List<ReturnTicketList> refundDialog = orderResult.refund_settings.refund_dialog_message;
        if (refundDialog != null && refundDialog.size() > 0) {
            ReturnTicketDialog.createDefault(OrderPaySuccessActivity.this)
                    .showDialog()
                    .showReturnTickets("退票说明",
                            orderResult.refund_settings.refund_dialog_message, "确定退票")
                    .setListener(new TicketClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The progress dialog stays up until refundCallback either restarts
                            // polling or reports an error.
                            showProgressDialog();
                            MovieApi.refundOrder(orderResult.order_num, orderResult.refund_settings.refund_handle_fee, refundCallback);
                        }
                    });
        } else {
            String dialog_message = orderResult.refund_settings.dialog_message;
            ReturnTicketDialog.createDefault(OrderPaySuccessActivity.this)
                    .showDialog()
                    .showTextContent("退票说明",
                            dialog_message,
                            "确定退票")
                    .setListener(new TicketClickListener() {
                        @Override
                        public void onClick(View view) {
                            showProgressDialog();
                            MovieApi.refundOrder(orderResult.order_num, orderResult.refund_settings.refund_handle_fee, refundCallback);
                        }
                    });
        }
    }

    public ApiListener refundCallback = new ApiListener() {

        @Override
        public void onHttpResult(String url, HttpResponse response) {
            DebugLog.logError(tag, " result " + response);
            // Only responses for the refund path are handled; any other URL passing through this
            // listener is ignored.
            if (url.equals(AppConfig.UrlPath.devicePathH)) {
                if (response.isSuccess()) {
                    // A successful refund restarts the full polling sequence so the screen moves
                    // through refunding (8) to a final state.
                    orderPaid = true;
                    requestOrderStatus(1);
                    handler.sendEmptyMessageDelayed(3, 2000);
                } else {
                    dismissProgressDialog();
                    if (response.code == HttpResponse.CODE_RETRY) {
                        baseHttpNotOkDialog(3, url, response, new DialogHelper.ButtonListener() {
                            @Override
                            public void onPositive(int dialogId) {
                                showProgressDialog();
                                // This retry restarts polling as in initData: a type-1 query and
                                // a tick after 2 s.
                                requestOrderStatus(1);
                                handler.sendEmptyMessageDelayed(3, 2000);
                            }

                            @Override
                            public void onNeutral(int dialogId) {
                            }

                            @Override
                            public void onNegative(int dialogId) {
                            }
                        });
                    } else {
                        // Errors other than retry get a dialog without a listener.
                        baseHttpNotOkDialog(3, url, response, null);
                    }
                }
            }
        }
    };

    /**
     * 生成二维码图片
     *
     * @param str 二维码内容
     * @return bitmap图片
     */
    public Bitmap createQrCodeBitmap(String str) throws WriterException {
        // Encodes the text at error correction level L with no quiet zone, into a square 138 dp on
        // each side.
        Map<EncodeHintType, Object> hst = new HashMap<>(1);
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        hst.put(EncodeHintType.MARGIN, 0); // 最小的边距

        MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
        BitMatrix bitMatrix = qrCodeWriter.encode(str,
                BarcodeFormat.QR_CODE, ViewUtils.dp2px(this, 138), ViewUtils.dp2px(this, 138), hst);
        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        // Pixels left at the default 0 are fully transparent, so only set modules are painted
        // opaque black.
        int[] data = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (bitMatrix.get(x, y))
                    data[y * w + x] = 0xff000000;
            }
        }

        // ARGB_4444 keeps both the transparency and the black exactly while using half the memory
        // of ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(data, 0, w, 0, 0, w, h);
        return bitmap;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses stage -1: no progress dialog, no polling tick; the listener ends
        // the spinner.
        requestOrderStatus(-1);
    }

    @Override
    public void httpRetry(String url) {
        // Resends the status query with the current requestType left unchanged.
        showProgressDialog();
        MovieApi.updateOrderTypes(order.order_num, "ticket", order.order_type, orderQueryListener);
    }

    /**
     * 根据订单状态更新页面
     */
    private void updateStatusView() {
        // Maps the numeric order status to the status icon and button visibility. Statuses 3 and 8
        // return before updateRefundView; other statuses, including ones with no case, reach it.
        int status = CommonUtil.parseIntSafe(orderResult.order_status);

        // Whenever the fetched status differs from the one passed in, and flag is not "2", a
        // refund broadcast is sent. order.order_status is not updated, so this repeats on every
        // bind while they differ.
        if (!flag.equals("2") && !order.order_status.equals(orderResult.order_status)) {
            sendBroadcast("REFUNDSUCCESS", 0, null);
        }

        // Shown by default; only status 1 hides it below.
        binding.statusText23.setVisibility(View.VISIBLE);

        switch (status) {
            case 1: // 购票成功
                dismissProgressDialog();
                binding.statusText23.setVisibility(View.GONE);
                binding.statusText11.setVisibility(View.GONE);
                binding.iconImage14.setBackgroundResource(R.drawable.chupiao_icon_goupiaochenggong);
                // On a successful order, a cinema status other than "1" greys out the codes,
                // strikes them through, hides the refund button and shows a stamp: "4" also hides
                // the QR row, and "2" selects another stamp image.
                if (!orderResult.cinema_status.equals("1")) {
                    binding.iconImage13.setAlpha(0.2f);
                    binding.iconImage11.setAlpha(0.2f);

                    binding.statusText14.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    binding.statusText14.getPaint().setAntiAlias(true);// 抗锯齿
                    binding.statusText13.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    binding.statusText13.getPaint().setAntiAlias(true);// 抗锯齿

                    binding.iconImage7.setVisibility(View.VISIBLE);
                    binding.statusText36.setVisibility(View.GONE);
                    binding.statusText13.setTextColor(Color.parseColor("#c5c5c5"));
                    binding.statusText14.setTextColor(Color.parseColor("#c5c5c5"));
                    binding.statusText28.setTextColor(Color.parseColor("#c5c5c5"));
                    binding.statusText27.setTextColor(Color.parseColor("#c5c5c5"));
                    if (orderResult.cinema_status.equals("4")) { // 已过场
                        binding.rowLayout5.setVisibility(View.GONE);
                        binding.iconImage7.setImageResource(R.drawable.icon_order_cinema_status_yiguochang);
                    } else if (orderResult.cinema_status.equals("2")) { // 已取票
                        binding.iconImage7.setImageResource(R.drawable.icon_order_cinema_status_yiqupiao);
                    }
                }

                break;
            // Statuses 2 and 4 share the failure view; the failure dialog is shown only when flag
            // is "2".
            case 2: // 购票失败
            case 4:
                dismissProgressDialog();
                binding.statusText11.setVisibility(View.GONE);
                binding.statusText36.setVisibility(View.GONE);
                binding.iconImage14.setBackgroundResource(R.drawable.chupiao_icon_goupiaoshibai);
                if (flag.equals("2")) {
                    showBuyFailureDialog();
                }
                break;
            case 8: // 退票中
                // During polling stages 1 and 2 the progress dialog stays open, since another
                // query is coming. It closes only at the final automatic query (3) or a manual
                // refresh (4).
                if (requestType == 3 || requestType == 4) {
                    dismissProgressDialog();
                }
                binding.statusText36.setVisibility(View.GONE);
                binding.statusText11.setVisibility(View.GONE);
                binding.iconImage14.setBackgroundResource(R.drawable.chupiao_icon_tuipiaozhong);
                showOrderMessage();
                return;
            case 3: // 出票中
                if (requestType == 3 || requestType == 4) {
                    dismissProgressDialog();
                }
                binding.statusText36.setVisibility(View.GONE);
                binding.statusText11.setVisibility(View.GONE);
                binding.iconImage14.setBackgroundResource(R.drawable.chupiao_icon_chupiaozhong);
                showOrderMessage();
                return;
            case 7: // 退款成功
                dismissProgressDialog();
                binding.statusText11.setVisibility(View.GONE);
                binding.iconImage14.setBackgroundResource(R.drawable.chupiao_icon_tuipiaochenggong);
                break;
            case 9: // 退款失败
                dismissProgressDialog();
                binding.statusText11.setVisibility(View.GONE);
                binding.statusText36.setVisibility(View.GONE);
                binding.iconImage14.setBackgroundResource(R.drawable.chupiao_icon_tuipiaoshibai);
                break;
        }
        // Runs for every status except 3 and 8, and may override the refund button visibility set
        // above.
        updateRefundView();
    }

    /**
     * 更新页面退票信息
     */
    private void updateRefundView() {
        // Refund "1" shows the order message and shows the refund button only when
        // order_can_refund is "1". Otherwise both are hidden and the message reappears only if it
        // is non-blank.
        if (CommonUtil.isNotBlank(orderResult.refund_settings.refund) && orderResult.refund_settings.refund.equals("1")) {//1可以退款  0不可以退款
            binding.statusText30.setText(orderResult.message);
            binding.statusText30.setVisibility(View.VISIBLE);
            if (orderResult.refund_settings.order_can_refund.equals("1")){
                binding.statusText36.setVisibility(View.VISIBLE);
            }else {
                binding.statusText36.setVisibility(View.GONE);
            }

        } else {
            binding.statusText30.setVisibility(View.GONE);
            binding.statusText36.setVisibility(View.GONE);
            showOrderMessage();
        }
        // Applied last so a passed or collected ticket never shows the refund button, whatever the
        // refund settings say.
        if (!orderResult.cinema_status.equals("1")) {
            binding.statusText36.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // With flag "2" a broadcast is sent and the home page opens at tab 0 before this screen
        // finishes.
        goodsListHeight = 0;
        if (flag.equals("2")) {
            sendBroadcast("RETURN_MAIN_ACTIVITY", 0, null);
            ActivityNavigator.openHomePageAtIndex(OrderPaySuccessActivity.this, 0);
        }
        finish();
    }

    /**
     * 处理http错误信息.
     */
    public void handleHttpError(HttpResponse response) {
        // The error page shows the server message, or a default when the message is empty.
        if (response == null || TextUtils.isEmpty(response.message)) {
            showErrorPage(null, getErrorHideView());
        } else {
            showErrorPage(response.message, getErrorHideView());
        }

        // Code 205 with a stored token shows a login-expired dialog that cannot be cancelled.
        if (response.code == 205
                && !TextUtils.isEmpty(AppContext.getInstance().userSession.getToken())) {
            DialogHelper.showSimpleDialog(
                            OrderPaySuccessActivity.this,
                            0,
                            getString(R.string.warm_tip),
                            getString(R.string.login_expire_tip),
                            getString(R.string.common_ok),
                            0,
                            new DialogHelper.ButtonListener() {

                                @Override
                                public void onPositive(int dialogId) {
                                    // Opens login first, then posts the logout event and clears
                                    // user data, and finally closes this screen.
                                    ActivityNavigator.openLoginDynamic(OrderPaySuccessActivity.this, false, "1");
                                    AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
                                    AppContext.getInstance().clearUserData();
                                    finish();
                                }

                                @Override
                                public void onNeutral(int dialogId) {
                                }

                                @Override
                                public void onNegative(int dialogId) {
                                }
                            }
                    )
                    .setCancelable(false);
        }
    }

    /**
     * 彻底析构
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks and countdown messages so none reach views or start queries after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 重新计算ListView的高度，解决ScrollView和ListView两个View都有滚动的效果，在嵌套使用时起冲突的问题
     */
    public void fitListViewHeight(ListView listView) {

        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure and the layout height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // Each row is built and measured unconstrained (measure spec 0), so the result is its
            // natural height.
            View listItem = listAdapter.getView(i, null, listView);

            // 计算子项View 的宽高
            listItem.measure(0, 0);

            // 计算所有子项的高度
            int itemHeight = listItem.getMeasuredHeight();
            // Added to the field rather than a local, which is why callers reset goodsListHeight
            // first.
            goodsListHeight += itemHeight;

            DebugLog.logError(tag, " total height = " + goodsListHeight + " itemHeight =" + itemHeight + " i = " + i);

        }

        // Final height is the sum of the rows plus one divider between each pair. Example: rows of
        // 120 and 80 px with a 2 px divider give 202 px.
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // listView.getDividerHeight()获取子项间分隔符的高度
        // params.height设置ListView完全显示需要的高度
        params.height = goodsListHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-measures on every resume. Before the first reply the adapter is null and the call
            // returns early.
            goodsListHeight = 0;
            fitListViewHeight(binding.itemList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
