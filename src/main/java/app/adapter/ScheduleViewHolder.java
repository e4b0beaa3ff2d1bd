/*
 * Renders one schedule row in a RecyclerView: start and end time, language and media, hall, price
 * block, service fee, comparison prices, buy button state and an optional preemption strip with
 * activity tags. The constructor binds every view and applies theme colors once, then bind() is
 * called for each row and rewrites every piece of state it touches, because holders are recycled.
 * The caller passes the previous row's anchor into bind() and stores the returned anchor for the
 * next row, which is how the "tomorrow" separator is placed. The public fields maoyanFlag,
 * topMargin, priceTopMargin and preemptionMargin are read during bind(), so they must be set
 * before binding. Clicks on the row and the buy button pass itemView's tag (the ShowInfo) to the
 * listener, while the preemption area passes its own tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ViewUtils;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.ShowInfo;
import com.jalladex.custom.ui.widget.HomeTicketTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ScheduleViewHolder extends RecyclerView.ViewHolder {

    /**
     * Returned by getTimeIconRes for hours 0 to 5. bind() compares anchors against it to show the
     * tomorrow separator, and to skip the stop-sale check for those rows.
     */
    public static final int ICON_NONE = -1;
    /**
     * Pattern used by parseTimeMillis. bind() builds matching text as bindingDate + " " +
     * start_time + ":00", so start_time is expected as "HH:mm", for example "19:30".
     */
    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public TextView tvTimeStart;
    public TextView tvTimeEnd;
    public TextView tvMedia;
    public TextView tvHall;
    public TextView tvPrice;
    public HomeTicketTextView btnBuy;
    public View dividerH;
    //定价
    public TextView tvMemberPrice;
    //分区价格（最低价格）
    public TextView tvFenquPrice;
    //最低价格描述
    public TextView tvMinPriceDesc;
    public TextView tvSoldOutTag;
    public LinearLayout llBuy;
    public TextView tvServiceFee;

    //会员优惠信息
    public LinearLayout llNonMember;
    public TextView tvNonMemberLeft;
    public LinearLayout faMemberMoney;
    public LinearLayout llMemberVipLeft;
    public TextView tvCardLeft;
    public TextView tvCardMinDesc;
    //会员已省的钱数
    public LinearLayout llMemberSave;
    public TextView tvMemberSave;
    public OnItemClickListener listener;

    public LinearLayout llPriceMaoyan;
    public LinearLayout llPriceTaopiaopiao;
    public TextView tvComparePrice;
    /**
     * Only "1" shows the comparison price block in updateMaoyanPrice and the compare label on the
     * last row in updateCompareVisibility.
     */
    public String maoyanFlag = "0";
    public TextView tvPriceMaoyanValue;
    public TextView tvPriceMaoyanLine;
    public TextView tvPriceTaopiaopiaoValue;
    public RelativeLayout rlPriceMaoyanParent;

    /**
     * Top margin given back to llBuy on every bind before the is_open check. Without this, a
     * recycled holder would keep the zero margin set for an earlier open show.
     */
    public int topMargin = 0;

    public LinearLayout llPriceParent;

    /**
     * Top margin applied to llPriceParent in the single-price layouts, where the price block is
     * pulled to the top.
     */
    public int priceTopMargin = 0;

    //抢购判断
    public TextView tvPreemptionSaleTime;

    public TextView tvPreemptionUnSale;
    public TextView tvPreemptionRightRemind;
    public ImageView ivPreemptionQiang;
    public ImageView ivPreemptionDash;
    public LinearLayout llPreemptionRight;
    public RelativeLayout rlPreemption;
    public ImageView ivMemberZhuanxiang;
    public TextView tvActivityTagZhuanchang;
    public TextView tvActivityTagQianggou;

    /**
     * Left margin of ivPreemptionDash for "card" users. The "nonmember" path resets it to 0, so
     * the two user types can share one recycled holder.
     */
    public int preemptionMargin = 0;

    /**
     * Receives the clicked view's tag: the bound ShowInfo for the row and the buy button, and
     * show.preemption for llPreemptionRight.
     */
    public interface OnItemClickListener {
        void onItemClick(Object o);
    }

    public ScheduleViewHolder(View itemView) {
        super(itemView);
        // bindViews must run before applyTextColors, because applyTextColors dereferences the
        // fields that bindViews assigns.
        bindViews();
        applyTextColors();
    }

    public static ScheduleViewHolder create(Context context) {
        // Inflates with a null parent, so the root's layout_* attributes from the XML are not
        // turned into LayoutParams here.
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.layout_main_schedule, null, false);
        return new ScheduleViewHolder(itemView);
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        llBuy = itemView.findViewById(R.id.ll_buy);
        tvSoldOutTag = itemView.findViewById(R.id.tv_yikaichang);
        tvComparePrice = itemView.findViewById(R.id.tv_compare_price);
        rlPriceMaoyanParent = itemView.findViewById(R.id.rl_price_maoyan_parent);
        llPriceMaoyan = itemView.findViewById(R.id.ll_price_maoyan);
        llPriceTaopiaopiao = itemView.findViewById(R.id.ll_price_taopiaopiao);
        //猫眼渠道价格
        tvPriceMaoyanValue = itemView.findViewById(R.id.tv_price_maoyan_value);
        tvPriceMaoyanLine = itemView.findViewById(R.id.tv_price_maoyan_line);
        tvPriceTaopiaopiaoValue = itemView.findViewById(R.id.tv_price_taopiaopiao_value);
        // Hidden until updateMaoyanPrice runs during bind and checks maoyanFlag.
        rlPriceMaoyanParent.setVisibility(View.GONE);

        faMemberMoney = itemView.findViewById(R.id.fa_member_money);
        llMemberVipLeft = itemView.findViewById(R.id.ll_member_vip_left);
        llMemberSave = itemView.findViewById(R.id.ll_member_save);
        llPriceParent = itemView.findViewById(R.id.ll_price_parent);
        tvServiceFee = itemView.findViewById(R.id.tv_service_fee2);
        // 绑定左侧标签
        tvCardLeft = itemView.findViewById(R.id.tv_card_left);
        tvCardMinDesc = itemView.findViewById(R.id.card_min_desc);
        // 绑定会员已省多少钱
        tvMemberSave = itemView.findViewById(R.id.tv_member_save);

        llNonMember = itemView.findViewById(R.id.schedule_nonmenber);
        tvNonMemberLeft = itemView.findViewById(R.id.tv_nonmember_left);
        // 绑定会员价格
        tvMemberPrice = itemView.findViewById(R.id.tv_member_price);
        tvTimeStart = itemView.findViewById(R.id.schedule_time_start);
        tvTimeEnd = itemView.findViewById(R.id.schedule_time_end);
        tvMedia = itemView.findViewById(R.id.schedule_media);
        tvHall = itemView.findViewById(R.id.schedule_hall);
        tvFenquPrice = itemView.findViewById(R.id.fenqu_price);
        tvMinPriceDesc = itemView.findViewById(R.id.min_price_desc);
        tvPrice = itemView.findViewById(R.id.schedule_price);
        btnBuy = itemView.findViewById(R.id.schedule_btn);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so setListener may be called after
                // construction or replaced later.
                if (listener != null) {
                    // The tag is the ShowInfo stored by bind(); before the first bind it is
                    // whatever tag the view already carried.
                    listener.onItemClick(itemView.getTag());
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(itemView.getTag());
                }
            }
        });
        dividerH = itemView.findViewById(R.id.schedule_divider_h);

        tvPreemptionUnSale = (TextView)itemView.findViewById(R.id.tv_preemption_member_un_sale);
        tvPreemptionSaleTime = (TextView)itemView.findViewById(R.id.tv_preemption_sale_time);
        tvPreemptionRightRemind = (TextView)itemView.findViewById(R.id.tv_preemption_right_remind);
        ivPreemptionQiang = (ImageView)itemView.findViewById(R.id.iv_preemption_qiang);
        ivPreemptionDash = (ImageView)itemView.findViewById(R.id.iv_preemption_dash);
        llPreemptionRight = (LinearLayout) itemView.findViewById(R.id.ll_preemption_right);
        rlPreemption = (RelativeLayout)itemView.findViewById(R.id.rl_preemption);
        ivMemberZhuanxiang = (ImageView) itemView.findViewById(R.id.iv_huiyuanzhuanxiang);
        tvActivityTagZhuanchang = (TextView) itemView.findViewById(R.id.activity_tag_zhuanchang);
        tvActivityTagQianggou = (TextView) itemView.findViewById(R.id.activity_tag_qianggou);


        // Unlike the row and the button, this reports v.getTag(), which bind() sets to
        // show.preemption.
        llPreemptionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v.getTag());
                }
            }
        });

    }

    public static final int NONE_VALUE = -2;

    /**
     * 格式化价格，当价格超过4位数，直接去掉小数点
     */
    private String formatPrice(String price) {
        // Runs CommonUtil.trimTrailingZeros on text that contains a dot, then drops the fraction
        // when the integer part has 4 or more digits. For example "1234.5" becomes "1234", while
        // "99.5" stays "99.5". Text without a dot, and blank text, is returned unchanged, and any
        // exception leaves the value as it was last assigned.
        try {
            if (CommonUtil.isNotBlank(price)) {
                if (price.contains(".")) {
                    //去掉尾部的0
                    price = CommonUtil.trimTrailingZeros(price);
                    String tempPrice = price.split("[.]")[0];
                    if (tempPrice.length() >= 4) {
                        price = tempPrice;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * 根据场次时间返回相应时间段图标
     */
    private int getTimeIconRes(String scheduleTime) {
        // The hour is the text before the first ':', so "19:30" gives 19. A non-numeric hour
        // throws NumberFormatException, which is not caught here.
        int hour = Integer.valueOf(scheduleTime.split(":")[0]);
        // Buckets: 0 to 5 gives ICON_NONE, 6 to 11 morning, 12 to 17 afternoon, and 18 or later
        // night.
        if (hour < 6) {
            return ICON_NONE; // 凌晨时间段，无图标
        } else if (hour < 12) {
            return R.drawable.home_icon_morning; // 返回上午图标
        } else if (hour < 18) {
            return R.drawable.home_icon_afternoon; // 返回下午图标
        } else {
            return R.drawable.home_icon_night; // 返回晚上图标
        }
    }

    /**
     * 将时间转换为时间戳
     */
    public static long parseTimeMillis(String s) {
        // Creates a new formatter on each call, using the default locale and time zone. On
        // ParseException the Calendar keeps its current time, so the result is the time of the
        // call.
        DateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(dateFormat.parse(s));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal.getTimeInMillis();
    }

    /**
     * 应用主题色
     */
    private void applyTextColors() {
        // Runs once per holder. The tvPrice color and size set in bind's member-only branch are
        // not part of this setup.
        itemView.setBackgroundColor(ThemeHelper.resolveColor(1));

        tvNonMemberLeft.setTextColor(ThemeHelper.resolveColor(20));

        //开场时间
        tvTimeStart.setTextColor(ThemeHelper.getAccentColor());
        //场次结束
        tvTimeEnd.setTextColor(ThemeHelper.resolveColor(14));
        //影片版本
        tvMedia.setTextColor(ThemeHelper.getAccentColor());
        //影厅信息
        tvHall.setTextColor(ThemeHelper.resolveColor(14));
        //分区价格背景
        ThemeHelper.setBackgroundDrawableByValue(tvFenquPrice, Color.parseColor("#9CB3D2"), true, 6);

        tvFenquPrice.setTextColor(Color.parseColor("#9CB3D2"));
        tvPrice.setTextColor(ThemeHelper.resolveColor(20));
        tvMinPriceDesc.setTextColor(ThemeHelper.resolveColor(20));
        tvCardMinDesc.setTextColor(ThemeHelper.resolveColor(20));

    }

    /**
     * 绑定在售排期
     *
     * @param show   场次信息
     * @param anchor 锚点标题时间段
     * @return 当前时间段
     */
    public int bind(ShowInfo show, int anchor, String bindingDate, long baseLine, boolean paddingTop, int currentPosition, long timeMillis) {
        //服务费

        Log.e("show.member_price====",""+show.member_price);
        // Reset the tags and the fee label on every bind, because a recycled holder still shows
        // the previous row's values.
        ivMemberZhuanxiang.setVisibility(View.GONE);
        tvActivityTagQianggou.setVisibility(View.GONE);
        tvActivityTagZhuanchang.setVisibility(View.GONE);
        tvServiceFee.setText("");
        tvServiceFee.setVisibility(View.GONE);
        tvSoldOutTag.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llBuy.getLayoutParams();
        // Restore the configured top margin first; the is_open branch below may then replace it
        // with 0.
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);

        if (show.is_open.equals("1")) {
            layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, layoutParams.bottomMargin);
            tvSoldOutTag.setVisibility(View.VISIBLE);
        }

        llBuy.setLayoutParams(layoutParams);

        // When is_show_service_fee is "0" the fee is hidden. Otherwise a service_fee that trims to
        // something other than "0", for example "5", shows "含服务费¥5", and area_flag "1" then
        // replaces that with the label without an amount.
        if (show.is_show_service_fee.equals("0")) {
            tvServiceFee.setVisibility(View.GONE);
            tvServiceFee.setText("");
        } else {
            if (show != null && CommonUtil.isNotBlank(show.service_fee)) {
                String serviceFee = CommonUtil.trimTrailingZeros(show.service_fee);
                if (!serviceFee.equals("0")) {
                    tvServiceFee.setVisibility(View.VISIBLE);
                    tvServiceFee.setText("含服务费¥" + serviceFee);
                }
            }
            if (show.area_flag.equals("1")) {
                tvServiceFee.setVisibility(View.VISIBLE);
                tvServiceFee.setText("含服务费");
            }
        }

        // Fills tvPrice, tvMinPriceDesc and tvMemberPrice as a baseline; the price branches below
        // overwrite tvPrice for their case.
        updateNonMemberPrice(show);

        // Reset the member views, the tomorrow separator and the divider before the branches below
        // decide whether to show them.
        llMemberVipLeft.setVisibility(View.GONE);
        llMemberSave.setVisibility(View.GONE);
        itemView.findViewById(R.id.schedule_tomorrow_layout).setVisibility(View.GONE);
        dividerH.setVisibility(View.VISIBLE);

        updateMaoyanPrice(show);
        //设计两种格式,一种是右侧
        //一种是下侧，通过当前的marginTop变量来控制
        LinearLayout.LayoutParams layoutParamsMember = (LinearLayout.LayoutParams) llPriceParent.getLayoutParams();
        //显示全民，当非会员价格等于-1的时候
        if (show.nonmember_price.equals("-1")) {
            // Member-only price: nonmember_price is "-1", so the single price shown is
            // member_price in the accent color at size 18.
            faMemberMoney.setVisibility(View.GONE);

            tvPrice.setText(formatPrice(show.member_price));
            tvPrice.setTextColor(ThemeHelper.resolveColor(11));
            tvPrice.setTextSize(18);
            tvMinPriceDesc.setVisibility(View.VISIBLE);
            tvMinPriceDesc.setText("元" + show.min_price_desc);

            // 有服务费或优惠金额不为0时保持原布局
            boolean keepLayout = (!CommonUtil.isEmpty(show.service_fee) &&
                    !CommonUtil.trimTrailingZeros(show.service_fee).equals("0"))
                    || (CommonUtil.isNotBlank(show.member_discount_amount)
                    && !CommonUtil.trimTrailingZeros(show.member_discount_amount).equals("0"));

            if (!keepLayout) {
                layoutParamsMember.gravity = Gravity.TOP;
                int marginPr = priceTopMargin;
                layoutParamsMember.setMargins(0, marginPr, 0, 0);
                llPriceParent.setLayoutParams(layoutParamsMember);
            }

            if (CommonUtil.isNotBlank(show.member_discount_amount) && !CommonUtil.trimTrailingZeros(show.member_discount_amount).equals("0")) {
                llMemberSave.setVisibility(View.VISIBLE);
                tvMemberSave.setText("已省" + CommonUtil.trimTrailingZeros(formatPrice(show.member_discount_amount)) + "元");
            }
            //活动优惠
            if (CommonUtil.isNotBlank(show.member_promotion_type) && !show.member_promotion_type.equals("0")) {
                tvNonMemberLeft.setVisibility(View.VISIBLE);
                ThemeHelper.setTextColorByIndex(tvNonMemberLeft, 11);
                if (show.member_promotion_type.equals("1")) {
                    tvNonMemberLeft.setText("特惠");
                } else {
                    tvNonMemberLeft.setText("首单");
                }
            } else {
                tvNonMemberLeft.setText("");
            }
        } else {
            // Non-member-only price: member_price is "-1". The block moves to the top only when
            // service_fee is empty or trims to "0".
            if (show.member_price.equals("-1")) {
                boolean serviceFeeIsZero = CommonUtil.isEmpty(show.service_fee) ||
                        CommonUtil.trimTrailingZeros(show.service_fee).equals("0");

                if (serviceFeeIsZero) {
                    layoutParamsMember.gravity = Gravity.TOP;
                    layoutParamsMember.setMargins(0, priceTopMargin, 0, 0);
                    llPriceParent.setLayoutParams(layoutParamsMember);
                }
                tvPrice.setText(formatPrice(show.nonmember_price));
                // nonmember_promotion_type "1" or "2" picks the left label; any other value hides
                // it.
                if (CommonUtil.isNotBlank(show.nonmember_promotion_type) && show.nonmember_promotion_type.equals("1")) {
                    tvNonMemberLeft.setVisibility(View.VISIBLE);
                    tvNonMemberLeft.setText("特惠");
                } else if (CommonUtil.isNotBlank(show.nonmember_promotion_type) && show.nonmember_promotion_type.equals("2")) {
                    tvNonMemberLeft.setVisibility(View.VISIBLE);
                    tvNonMemberLeft.setText("首单");
                } else {
                    tvNonMemberLeft.setVisibility(View.GONE);
                }
                faMemberMoney.setVisibility(View.GONE);
            } else {
                // Both prices are present: the non-member price goes in tvPrice and the member
                // price with its description in tvMemberPrice.
                if (!show.member_price.equals("-1") && !show.nonmember_price.equals("-1")) {
                    tvPrice.setText(formatPrice(show.nonmember_price));
                    tvMemberPrice.setText(formatPrice(show.member_price) + "元" + show.min_price_desc);
                    //设置初始值
                    layoutParamsMember.gravity = Gravity.TOP;
                    layoutParamsMember.setMargins(0, 0, 0, 0);
                    llPriceParent.setLayoutParams(layoutParamsMember);
                    faMemberMoney.setVisibility(View.VISIBLE);
                    llMemberVipLeft.setVisibility(View.VISIBLE);
                    tvNonMemberLeft.setVisibility(View.GONE);

                    // For "nonmember" users both labels are chosen: the left label from the
                    // non-member promotion, and the card label from the member promotion, falling
                    // back to "会员价".
                    if (show.user_type.equals("nonmember")) {
                        tvNonMemberLeft.setVisibility(View.VISIBLE);
                        //活动优惠
                        if (CommonUtil.isNotBlank(show.nonmember_promotion_type) && show.nonmember_promotion_type.equals("1")) {
                            tvNonMemberLeft.setText("特惠");
                        } else if (CommonUtil.isNotBlank(show.nonmember_promotion_type) && show.nonmember_promotion_type.equals("2")) {
                            tvNonMemberLeft.setText("首单");
                        } else {
                            tvNonMemberLeft.setVisibility(View.GONE);
                        }

                        //活动优惠
                        if (CommonUtil.isNotBlank(show.member_promotion_type) && show.member_promotion_type.equals("1")) {
                            tvCardLeft.setText("会员特惠");
                        }else if(CommonUtil.isNotBlank(show.member_promotion_type) && show.member_promotion_type.equals("2")){
                            tvCardLeft.setText("会员首单");
                        }else{
                            tvCardLeft.setText("会员价");
                        }
                    } else if (show.user_type.equals("card")) {
                        faMemberMoney.setVisibility(View.GONE);

                        if (CommonUtil.isNotBlank(show.member_discount_amount) && !CommonUtil.trimTrailingZeros(show.member_discount_amount).equals("0")) {
                            llMemberSave.setVisibility(View.VISIBLE);
                            tvMemberSave.setText("已省" + CommonUtil.trimTrailingZeros(formatPrice(show.member_discount_amount)) + "元");
                        }
                        //活动优惠
                        if (CommonUtil.isNotBlank(show.member_promotion_type) && !show.member_promotion_type.equals("0")) {
                            tvNonMemberLeft.setVisibility(View.VISIBLE);
                            ThemeHelper.setTextColorByIndex(tvNonMemberLeft, 11);
                            if (show.member_promotion_type.equals("1")) {
                                tvNonMemberLeft.setText("特惠");
                            } else {
                                tvNonMemberLeft.setText("首单");
                            }
                        } else {
                            tvNonMemberLeft.setText("");
                        }
                    }
                }

            }
        }

        //渲染数据区域
        itemView.setTag(show);
        //开场时间
        tvTimeStart.setText(show.start_time);
        tvTimeEnd.setText(show.end_time + itemView.getContext().getString(R.string.common_end));
        //放映媒介
        tvMedia.setText(show.language + "/" + show.media);
        tvHall.setText(show.hall_name);
        //分区价格显示
        String areaFlag = show.area_flag;
        if (areaFlag != null && areaFlag.equals("1")) {
            tvFenquPrice.setVisibility(View.GONE);
        } else {
            tvFenquPrice.setVisibility(View.GONE);
        }

        //场次
        int remainSeatType = Integer.valueOf(show.remain_seat_type);
        //锚点
        int newAnchor = getTimeIconRes(show.start_time);
        //计算移动到明天之前面加上tomorrow的占位
        if (anchor != newAnchor && newAnchor == ICON_NONE) {
            itemView.findViewById(R.id.schedule_tomorrow_layout).setVisibility(View.VISIBLE);
            dividerH.setVisibility(View.GONE);
        }
        //计算场次是否停售
        boolean isSaleStop = false;
        // Rows in the ICON_NONE bucket never reach this check, so they are never marked as stopped
        // here.
        if (newAnchor != ICON_NONE) {
            long limit = parseTimeMillis(bindingDate + " " + show.start_time + ":00");
            // baseLine is subtracted in milliseconds. For example, with start 19:30 and baseLine
            // equal to 30 minutes, the show counts as stopped from 19:00 on.
            isSaleStop = limit - baseLine < System.currentTimeMillis();
        }
        //计算已售空的
        if (isSaleStop) {
            //设置停售
            btnBuy.setEnabled(false);
            btnBuy.setText("停售");
            btnBuy.setBackgroundDrawable(null);
            btnBuy.setTextColor(ThemeHelper.getThemeStore().createPressedColorList(ThemeHelper.resolveColor(7), 0));
        } else if (show.is_all_sold.equals("1")) {
            btnBuy.setEnabled(false);
            btnBuy.setText("售罄");
            btnBuy.setBackgroundDrawable(null);
            btnBuy.setTextColor(ThemeHelper.getThemeStore().createPressedColorList(ThemeHelper.resolveColor(7), 0));
        } else {
            //设置已经售卖
            String[] strings = itemView.getContext().getResources().getStringArray(R.array.remain_seat_type);
            //购票状态在售
            if (CommonUtil.isNotBlank(show.promo_desc)) {
                btnBuy.setText("购票");
            } else {
                btnBuy.setText(strings[remainSeatType]);
            }
            updateBuyButton(show);
        }
        // Writes back into the ShowInfo: a type "1" preemption with an empty status becomes type
        // "0", which changes the tag check near the end of this method and any later bind of the
        // same object.
        if (show.preemption_type.equals("1") && show.preemption != null) {
            if (CommonUtil.isEmpty(show.preemption.status)) {
                show.preemption_type = "0";
            }
        }

        // The strip is shown only when a preemption exists, is_preemption_show is "1" and status
        // is not "0"; in every other case it is hidden at the else branch.
        if (show.preemption != null && CommonUtil.isNotBlank(show.preemption.is_preemption_show) && show.preemption.is_preemption_show.equals("1") && !show.preemption.status.equals("0")) {
            tvActivityTagQianggou.setVisibility(show.activity_tag.length() == 0 ? View.GONE : View.VISIBLE);
            rlPreemption.setVisibility(View.VISIBLE);
            // A countdown containing "-" is stored back as "0" and its time cleared, so later
            // checks for "0" treat it as already open.
            if (CommonUtil.isNotBlank(show.preemption.member_buy_count_down)
                    && show.preemption.member_buy_count_down.contains("-")) {
                show.preemption.member_buy_count_down = "0";
                show.preemption.member_preemption_time = "";
            }

            if (CommonUtil.isNotBlank(show.preemption.nonmember_buy_count_down)
                    && show.preemption.nonmember_buy_count_down.contains("-")) {
                show.preemption.nonmember_buy_count_down = "0";
                show.preemption.nonmember_buy_time = "";
            }

            llPreemptionRight.setTag(show.preemption);

            // The elapsed time since timeMillis is only logged here; timeMillis itself is passed
            // to bindPreemption.
            long cha = System.currentTimeMillis() - timeMillis;
            DebugLog.logError("preemption", "时间差 = " + (cha / 1000.0) + "start_time" + show.start_time + " nonmember preemption  = " + show.preemption);

            if (show.user_type.equals("nonmember")) {
                tvPreemptionUnSale.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ivPreemptionDash.getLayoutParams();
                layoutParams1.setMargins(0, 0, 0, 0);
                ivPreemptionDash.setLayoutParams(layoutParams1);

                String text = "";
                // The default highlight range 7 to 11 applies to the fallback text. Tip-based text
                // computes its range from the first position of the substituted value.
                int startIndex = 7;
                int endIndex = 11;
                // Status "-1" uses tip entry 0, while status "1" with a member countdown of "0"
                // uses tip entry 1. Each entry holds a template containing "{$}" and the value put
                // in its place, and the fallback text is used when the list is too short.
                if (show.preemption.status.equals("-1")) {
                    if (show.preemption.member_priority_tip != null && show.preemption.member_priority_tip.size() > 0) {
                        text = show.preemption.member_priority_tip.get(0).get(0);
                        String replace = show.preemption.member_priority_tip.get(0).get(1);
                        text = text.replace("{$}", replace);
                        startIndex = text.indexOf(replace);
                        endIndex = startIndex + replace.length();
                    } else {
                        text = "开通会员卡可享立即购票";
                    }
                } else if (show.preemption.status.equals("1") && show.preemption.member_buy_count_down.equals("0")) {

                    if (show.preemption.member_priority_tip != null && show.preemption.member_priority_tip.size() > 1) {
                        text = show.preemption.member_priority_tip.get(1).get(0);
                        String replace = show.preemption.member_priority_tip.get(1).get(1);
                        text = text.replace("{$}", replace);
                        startIndex = text.indexOf(replace);
                        endIndex = startIndex + replace.length();
                    } else {
                        text = "开通会员卡可享立即购票";
                    }
                } else {
                    text = "开通会员卡可享立即购票";
                }

                ViewUtils.setColoredText(tvPreemptionRightRemind, text, Color.parseColor("#FE4632"), startIndex, endIndex);

                // The false flag marks the non-member case; the "card" path below passes true.
                btnBuy.bindPreemption(rlPreemption, tvPreemptionRightRemind, show, currentPosition, false, timeMillis);

                tvPreemptionSaleTime.setText(show.preemption.nonmember_buy_time + " 开售");
                ThemeHelper.setTextColorByIndex(tvPreemptionSaleTime, 12);
            } else if (show.user_type.equals("card")) {

                // "card" users see no rush icon or right-hand area, only the member sale-time
                // label, and the whole strip is hidden once member_buy_count_down is "0".
                ivPreemptionQiang.setVisibility(View.GONE);
                llPreemptionRight.setVisibility(View.GONE);
                tvPreemptionUnSale.setVisibility(View.VISIBLE);

                tvPreemptionSaleTime.setTextColor(Color.parseColor("#D4914D"));

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ivPreemptionDash.getLayoutParams();
                layoutParams1.setMargins(preemptionMargin, 0, 0, 0);
                ivPreemptionDash.setLayoutParams(layoutParams1);

                btnBuy.bindPreemption(rlPreemption, tvPreemptionRightRemind, show, currentPosition, true, timeMillis);

                if (show.preemption.member_buy_count_down.equals("0")) {//可以购票
                    rlPreemption.setVisibility(View.GONE);
                } else {
                    tvPreemptionSaleTime.setText(show.preemption.member_preemption_time + " 开售");
                }
            }

        } else {
            rlPreemption.setVisibility(View.GONE);
        }

        // Type "2" shows the member-exclusive icon and binds the button again, passing whether the
        // user is a "card" user.
        if (show.preemption_type.equals("2")) {
            ivMemberZhuanxiang.setVisibility(View.VISIBLE);
            tvActivityTagZhuanchang.setVisibility(show.activity_tag.length() == 0 ? View.GONE : View.VISIBLE);

            btnBuy.bindPreemption(rlPreemption, tvPreemptionRightRemind, show, currentPosition, show.user_type.equals("card"), timeMillis);
        } else if (show.preemption_type.equals("3") || show.preemption_type.equals("0") || (show.preemption != null && show.preemption.status.equals("1") && show.user_type.equals("card") && show.preemption.member_buy_count_down.equals("0"))) {
            tvActivityTagZhuanchang.setVisibility(show.activity_tag.length() == 0 ? View.GONE : View.VISIBLE);
        }

        // Both tags receive the same text; the visibility set above decides which one appears.
        tvActivityTagQianggou.setText(show.activity_tag);
        tvActivityTagZhuanchang.setText(show.activity_tag);

        // The caller passes this value back as anchor when binding the next row.
        return newAnchor;
    }

    /**
     * "nonmember" and "card" users get the same background and text color index 11. Any other
     * user_type leaves the button as it is.
     */
    public void updateBuyButton(ShowInfo show) {
        //未登录且购票状态在售
        if (show.user_type.equals("nonmember")) {
            //购票状态在售
            ThemeHelper.setIndexedBackgroundDrawable(btnBuy, 11, true, 120, 2);
            ThemeHelper.setTextColorByIndex(btnBuy, 11);

        } else if (show.user_type.equals("card")) {
            //购票状态在售
            ThemeHelper.setIndexedBackgroundDrawable(btnBuy, 11, true, 120, 2);
            ThemeHelper.setTextColorByIndex(btnBuy, 11);
        } else {
            if (!show.member_price.equals("-1")
                    && !show.market_price.equals("-1")) {
                if (show.nonmember_price.equals("-1")) {//登陆，会员，member_price > -1 nonmember_price = -1
                }
            }
        }
    }

    /**
     * Shows the compare label only on the last position and only when maoyanFlag is "1"; every
     * other holder hides it.
     */
    public void updateCompareVisibility(ShowInfo sale, int position, int itemCount) {
        tvComparePrice.setVisibility(View.GONE);
        if (position == itemCount - 1 && maoyanFlag.equals("1")) {
            tvComparePrice.setVisibility(View.VISIBLE);
        }
    }


    /**
     * When shown, both values start as "暂无" and each non-empty price replaces its own value as "¥"
     * plus the trimmed amount, so one missing price keeps its placeholder.
     */
    private void updateMaoyanPrice(ShowInfo show) {

        if (!maoyanFlag.equals("1")) {
            rlPriceMaoyanParent.setVisibility(View.GONE);
        } else {
            rlPriceMaoyanParent.setVisibility(View.VISIBLE);
            tvPriceMaoyanValue.setText("暂无");
            tvPriceTaopiaopiaoValue.setText("暂无");
            llPriceMaoyan.setVisibility(View.VISIBLE);
            tvPriceMaoyanLine.setVisibility(View.VISIBLE);
            llPriceTaopiaopiao.setVisibility(View.VISIBLE);

            if (show.maoyan_price.length() > 0 && show.taopiaopiao_price.length() > 0) {
                tvPriceMaoyanValue.setText("¥" + CommonUtil.trimTrailingZeros(show.maoyan_price));
                tvPriceTaopiaopiaoValue.setText("¥" + CommonUtil.trimTrailingZeros(show.taopiaopiao_price));
            } else if (show.maoyan_price.length() > 0) {
                tvPriceMaoyanValue.setText("¥" + CommonUtil.trimTrailingZeros(show.maoyan_price));
            } else if (show.taopiaopiao_price.length() > 0) {
                tvPriceTaopiaopiaoValue.setText("¥" + CommonUtil.trimTrailingZeros(show.taopiaopiao_price));
            }
        }

    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A blank nonmember_price sets only the "元" suffix, so tvPrice keeps the text from this
     * holder's previous bind until bind's branches overwrite it.
     */
    public void updateNonMemberPrice(ShowInfo show) {

        if (show != null) {
            if (CommonUtil.isNotBlank(show.nonmember_price)) {
                tvPrice.setText(formatPrice(show.nonmember_price));
                tvMinPriceDesc.setVisibility(View.VISIBLE);
                tvMinPriceDesc.setText("元" + show.min_price_desc);
            } else {
                tvMinPriceDesc.setText("元");
            }
        }
        // The member price is set as "会员" plus the formatted value; in the both-prices case bind
        // overwrites it.
        tvMemberPrice.setText("会员" + formatPrice(show.member_price));
    }


}
