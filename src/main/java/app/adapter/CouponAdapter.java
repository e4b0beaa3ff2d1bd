/*
 * Binds a list of MyActivityCoupon entries to coupon rows whose layout switches on the server-sent
 * channel, coupon_type, category and status fields, and on the list-wide mode passed in. On each
 * bind, getView resets every view it toggles, fills the centre section for the coupon's channel
 * and turns the texts grey. It then restores theme colours, share buttons and the new badge only
 * when mode is neither 1 nor 2 and status is "ok". Clicks on the share, select and one-code views,
 * and long-presses on the top number, go through two shared listeners that read the row's coupon
 * from the view tag. A share click requests activity details, and shareCallback turns the reply
 * into a ShareDialog.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.MyActivityCoupon;
import com.jalladex.custom.entity.ShareInfo;

import java.util.List;

import app.analytics.EventTracker;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.context.AppContext;
import app.dialog2.ShareDialog;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.CouponQrDialog;
import app.util.GsonUtils;

import static app.util.CommonUtil.isEmpty;
import static app.util.CommonUtil.isNotBlank;

/**
 * 我的红包
 */
public class CouponAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, to read colour resources, and to build the QR and share dialogs.
	 */
	private Context         context;
	private List<MyActivityCoupon> activityList;
	/**
	 * List-wide display mode. Modes 1 and 2 always draw the grey left backgrounds and a stamp in
	 * typeImage, and they skip all status styling and sharing. Mode 0 with status "ok" draws the
	 * normal left backgrounds.
	 */
	private           int   mode;
	/**
	 * Last share payload parsed in shareCallback, overwritten by every successful reply.
	 */
	protected ShareInfo      shareInfo;
	/**
	 * Kept so that a new share dialog is created only when none is currently showing.
	 */
	private   ShareDialog    shareDialog;

	/**
	 * The list is stored as given, so later changes to it appear after notifyDataSetChanged.
	 */
	public CouponAdapter(Context context, List<MyActivityCoupon>activityList, int mode) {
		this.context = context;
		this.activityList = activityList;
		this.mode = mode;
	}

	@Override
	public int getCount() {
	    // Null entries still count as rows; getView returns such a row as inflated or recycled,
	    // without binding anything to it.
	    return activityList.size();
	}

	@Override
	public Object getItem(int position) {
	    return position;
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyActivityCoupon activity;
		CouponHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_mine_coupon_item, null);
			holder = new CouponHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CouponHolder) convertView.getTag();
		}
		activity = activityList.get(position);
		// Past this check, channel, category and status are compared with equals on every bind, so
		// they must be non-null.
		if(activity!=null){
			//右侧背景
			holder.rightLayout.setBackgroundResource(R.drawable.coupon_youhuiquan_right_bg);
			// Reset before the last-row check so that a recycled view that used to be the last row
			// does not keep the spacer.
			holder.holderText.setVisibility(View.GONE);
			//是否显示最后一项下面空白区域
			if (position==getCount()-1) {
				holder.holderText.setVisibility(View.VISIBLE);
			}
			//底部的分享 左侧和中间的背景图片
			//set the background
			ThemeHelper.setIndexedBackgroundDrawable(holder.bottomShare,11,false,120,1);
			//描述文字
			holder.descriptionText.setText(activity.coupon_detail);
			//使用日期
			holder.timeText.setText(activity.validate_date_start+"-"+activity.validate_date_end);
			holder.nameText.setText(activity.coupon_info);
			//初始化所有的View不可见
			holder.onlineCouponLeft.setVisibility(View.GONE);//优惠券、商品券、通用券 居中的兑换码部分
			holder.selfCouponLeft.setVisibility(View.GONE);//特价票、代金券的 居中部分 不包括第三方优惠券
			holder.thirdCouponLeft.setVisibility(View.GONE);//第三方优惠券的 居中部分
			holder.onlineCouponNumTop.setVisibility(View.GONE);//头部红包的 兑换码部分
			holder.selfDizhiCouponLeft.setVisibility(View.GONE);//地址券的 居中部分
			holder.oneCodeImage.setVisibility(View.GONE);//兑换码右上角的一码购标志
			//兑换码部分
			holder.onlineCouponNumLayout.setVisibility(View.GONE);//底部的兑换码两部分
			holder.shareDescLayout.setVisibility(View.GONE);//底部兑换券功能区和分享区
			holder.categoryImage.setVisibility(View.VISIBLE);//兑换券的分类图标 商品券、电影票
			// Selection only expands the row. isSelected, toggled by the selectedImage click,
			// reveals the description and share block, and for channel "2" also the bottom code
			// section.
			if (activity.isSelected) {
				holder.shareDescLayout.setVisibility(View.VISIBLE);
				//"2"代表红包版 一码购 显示底部兑换码部分
				if (activity.channel.equals("2")) {
					holder.onlineCouponNumLayout.setVisibility(View.VISIBLE);
				}
			}
			//优惠券 兑换券的分类图标 商品券、电影票
			if (activity.category.equals("2")) {
				// Category "2" gets the goods icon. Every other category gets the movie icon,
				// including "3", whose icon is hidden later in the channel "2"/"3" branch.
				holder.categoryImage.setImageResource(R.drawable.duihuanquan_maipin_icon);
			}else {
				holder.categoryImage.setImageResource(R.drawable.duihuanquan_dianying_icon);
			}
			//即将失效文字提示
			if (!activity.status.equals("ok")) {
				// This text does not last: expireText is hidden again after the channel branches
				// and shown again only by the mode and status checks at the end.
				holder.expireText.setVisibility(View.VISIBLE);
				holder.expireText.setText(activity.status_desc);
			}

			// 下面为不同渠道的优惠券生成不同的左侧面值和部分信息
			// 由服务器端返回的 channel 区分
			// 1 特价票 代金券；2、3 兑换码类优惠券；4 第三方优惠券
			if(activity.channel.equals("1")){
				//自有特价票 代金券
				holder.selfCouponLeft.setVisibility(View.VISIBLE);
				// Channel "1": a non-blank package name fills the top number strip that is
				// otherwise hidden for this channel, and the centre content then depends on
				// coupon_type.
				if (isNotBlank(activity.coupon_package_name)) {
					holder.onlineCouponNumTop.setVisibility(View.VISIBLE);
					holder.onlineCouponNumTop.setText(activity.coupon_package_name);
				}

				// A blank coupon_type only clears typeText and skips both the centre layout choice
				// and the left background for this channel.
				if (isNotBlank(activity.coupon_type)) {
					//1代金券 2特惠价折扣券 3地址券
					//	居中的部分：
					//	如果是地址券，居中的部分
					//	优惠内容:type1 内容
					//	提示的内容：如果是地址券，显示XXX内容
					if (activity.coupon_type.equals("3")) {
						/**
						 * 地址券
						 */
						//改变中间白色区域大小
						holder.selfCouponLeft.setVisibility(View.GONE);
						// Type "3" swaps the self-coupon centre for the address centre, which
						// shows only face_desc.desc1, so face_desc must be non-null here.
						holder.selfDizhiCouponLeft.setVisibility(View.VISIBLE);
						//表示描述
						holder.dizhiCouponDesc.setText(activity.face_desc.desc1);
						// The same left background rule repeats in every branch. Modes 1 and 2 get
						// the expired art, a status other than "ok" also gets the expired art, and
						// mode 0 with status "ok" gets the normal art.
						if (mode==(1)||mode==(2)) {
							holder.leftLayout.setBackgroundResource(R.drawable.coupon_duihuan_shixiao_left_bg);
						}else {
							if (activity.status.equals("ok")) {
								//改变带有倾斜角的背景原图
								if (mode==(0)) {
									holder.leftLayout.setBackgroundResource(R.drawable.coupon_duihuan_left_bg);
								}
							}else {
								holder.leftLayout.setBackgroundResource(R.drawable.coupon_duihuan_shixiao_left_bg);
							}
						}
					}else if (activity.coupon_type.equals("3")||(activity.coupon_type.equals("1") && activity.constant_price_type.equals("2"))) {
						/**
						 * 地址券
						 */
						// 如果是地址券，居中的部分
						// 优惠内容:type1 内容
						// 提示的内容：如果是地址券，显示XXX内容
						//改变中间白色区域大小
						holder.selfCouponLeft.setVisibility(View.GONE);
						// Reached for type "1" coupons whose constant_price_type is "2", since
						// type "3" is taken by the branch above. These coupons use the address
						// centre and the same backgrounds.
						holder.selfDizhiCouponLeft.setVisibility(View.VISIBLE);
						//表示描述
						holder.dizhiCouponDesc.setText(activity.face_desc.desc1);
						if (mode==(1)||mode==(2)) {
							holder.leftLayout.setBackgroundResource(R.drawable.coupon_duihuan_shixiao_left_bg);
						}else {
							if (activity.status.equals("ok")) {
								//改变带有倾斜角的背景原图
								if (mode==(0)) {
									holder.leftLayout.setBackgroundResource(R.drawable.coupon_duihuan_left_bg);
								}
							}else {
								holder.leftLayout.setBackgroundResource(R.drawable.coupon_duihuan_shixiao_left_bg);
							}
						}
					} else if (activity.coupon_type.equals("1")) {
						/** 代金券 **/
						// 1代金券 2特惠价折扣券
						holder.typeText.setText(activity.face_desc.desc1);
						// Type "1" voucher: the face value comes from constant_price with the yuan
						// label. typeBottomText is cleared so that a recycled discount row's
						// second line disappears.
						holder.typeBottomText.setText("");
						holder.unitText.setVisibility(View.GONE);
						holder.yuanText.setVisibility(View.VISIBLE);
						holder.priceText.setText(CommonUtil.trimTrailingZeros(activity.constant_price));
						if (mode==(1)||mode==(2)) {
							holder.leftLayout.setBackgroundResource(R.drawable.coupon_duihuan_shixiao_left_bg);
						}else {
							if (activity.status.equals("ok")) {
								//改变带有倾斜角的背景原图
								if (mode==(0)) {
									holder.leftLayout.setBackgroundResource(R.drawable.coupon_duihuan_left_bg);
								}
							}else {
								holder.leftLayout.setBackgroundResource(R.drawable.coupon_duihuan_shixiao_left_bg);
							}
						}
					} else {
						/** 特惠价折扣券 **/
						/* 1代金券 2对应特惠价折扣券 3地址券 */
						holder.unitText.setVisibility(View.VISIBLE);
						// Any other coupon_type is drawn as a discount: the unit label replaces
						// the yuan label, both description lines are shown, the daijin backgrounds
						// are used and replace_price is the figure.
						holder.yuanText.setVisibility(View.GONE);
						holder.typeText.setText(activity.face_desc.desc1);
						holder.typeBottomText.setText(activity.face_desc.desc2);
						if (mode==(1)||mode==(2)) {
							holder.leftLayout.setBackgroundResource(R.drawable.coupon_daijin_shixiao_left_bg);
						}else {
							if (activity.status.equals("ok")) {
								//改变带有倾斜角的背景原图
								if (mode==(0)) {
									holder.leftLayout.setBackgroundResource(R.drawable.coupon_daijin_left_bg);
								}
							}else {
								holder.leftLayout.setBackgroundResource(R.drawable.coupon_daijin_shixiao_left_bg);
							}
						}
						// The parse does not change priceText. Both results set the same text,
						// and a NumberFormatException sets it as well.
						try {
							if (Float.valueOf(CommonUtil.trimTrailingZeros(activity.condition_price)) > 0) {
								holder.priceText.setText(CommonUtil.trimTrailingZeros(activity.replace_price));
							}else {
								holder.priceText.setText(CommonUtil.trimTrailingZeros(activity.replace_price));
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
							holder.priceText.setText(CommonUtil.trimTrailingZeros(activity.replace_price));
						}
					}
				} else {
					holder.typeText.setText("");
				}
			}else if(activity.channel.equals("2")||activity.channel.equals("3")){
				// Channels "2" and "3" share the online code centre and always show the top number
				// strip. Channel "2" also shows the one-code icon and spaces the number in groups
				// of four.
				holder.onlineCouponLeft.setVisibility(View.VISIBLE);
				holder.onlineCouponNumTop.setVisibility(View.VISIBLE);
				if (activity.channel.equals("2")) {
					//一码购 显示一码购图片标志
					holder.oneCodeImage.setVisibility(View.VISIBLE);
					//--1:兑换码
					String coupon_num_ = formatCouponNum(activity.coupon_num);
					//头部增加NO.
					holder.onlineCouponNumTop.setText("NO. "+coupon_num_);
					// The package name replaces the "NO. " text just set, so the grouped number
					// then appears only in onlineCouponNum.
					if (isNotBlank(activity.coupon_package_name)) {
						holder.onlineCouponNumTop.setText(activity.coupon_package_name);
					}
					holder.onlineCouponNum.setText(coupon_num_);
				}else {
					// Channel "3" shows the raw coupon_num in both places, with no grouping and no
					// "NO. " prefix.
					holder.onlineCouponNumTop.setText(activity.coupon_num);
					holder.onlineCouponNum.setText(activity.coupon_num);
				}
				//兑换券名称描述
				holder.onlineName.setText("观影券");
				//--2卖品券应该显示的名称
				if (activity.category.equals("2")) {
					holder.onlineName.setText("卖品券");
				}
	         	//通用券
                else if (activity.category.equals("3")) {
                    holder.onlineName.setText("通用券");
                    // Category "3" also hides the category icon that was made visible at the start
                    // of the bind.
                    holder.categoryImage.setVisibility(View.GONE);
                }
				// Same background rule as channel "1", but with the xianxia art for mode 0 with
				// status "ok".
				if(mode==(1)||mode==(2)){
					holder.leftLayout.setBackgroundResource(R.drawable.coupon_duihuan_shixiao_left_bg);
				}else{
					if(activity.status.equals("ok")){
						//改变带有倾斜角的背景原图
						if(mode==(0)){
							holder.leftLayout.setBackgroundResource(R.drawable.coupon_xianxia_left_bg);
						}
					}else{
						holder.leftLayout.setBackgroundResource(R.drawable.coupon_duihuan_shixiao_left_bg);
					}
				}
			}else if(activity.channel.equals("4")){
				//第三方优惠券
				holder.thirdCouponLeft.setVisibility(View.VISIBLE);
				// Channel "4": the third-party centre shows coupon_show_price with its own right
				// background, no category icon, and the raw number after "NO. ". This is the only
				// channel whose top number is copied on a long-press.
				holder.thirdPrice.setText(CommonUtil.trimTrailingZeros(activity.coupon_show_price));
				holder.rightLayout.setBackgroundResource(R.drawable.coupon_third_right_bg);
				holder.categoryImage.setVisibility(View.GONE);
				holder.onlineCouponNumTop.setVisibility(View.VISIBLE);
				String coupon_num = activity.coupon_num;
				holder.onlineCouponNumTop.setText("NO. "+coupon_num);
				holder.onlineCouponNum.setText(coupon_num);
				if(mode==(1)||mode==(2)){
					holder.leftLayout.setBackgroundResource(R.drawable.coupon_third_shixiao_left_bg);
				}else{
					if(activity.status.equals("ok")){
						//改变带有倾斜角的背景原图
						if(mode==(0)){
							// For this channel the one-code icon appears only in mode 0 with
							// status "ok".
							holder.leftLayout.setBackgroundResource(R.drawable.coupon_third_left_bg);
							//一码购标志
							holder.oneCodeImage.setVisibility(View.VISIBLE);
						}
					}else{
						holder.leftLayout.setBackgroundResource(R.drawable.coupon_third_shixiao_left_bg);
					}
				}
			}


			//非正常状态处理如使用或过期
			holder.nameText.setTextColor(context.getResources().getColor(R.color.gray_c5));
			// Name, time and top number start grey, and the channel texts take a theme colour.
			// Only the status "ok" branch below replaces these, so coupons in modes 1 and 2, or
			// with another status, keep them.
			holder.timeText.setTextColor(context.getResources().getColor(R.color.gray_c5));
			holder.onlineCouponNumTop.setTextColor(context.getResources().getColor(R.color.gray_c5));
			ThemeHelper.setTextColorByIndex(holder.onlineName,13);
			ThemeHelper.setTextColorByIndex(holder.onlineXianxiaText,13);
			ThemeHelper.setTextColorByIndex(holder.thirdPrice,13);
			ThemeHelper.setTextColorByIndex(holder.thirdYuan,13);
			ThemeHelper.setTextColorByIndex(holder.typeThird,13);

			//正常状态处理
			holder.expireText.setVisibility(View.GONE);
			// Share buttons, the new badge and the stamp are hidden on every bind and turned back
			// on only by the mode and status checks that follow.
			holder.bottomShare.setVisibility(View.GONE);
			holder.topShare.setVisibility(View.GONE);
			holder.newText.setVisibility(View.GONE);
			holder.typeImage.setVisibility(View.GONE);
			
			// Each clickable view carries the current coupon as its tag so the shared listeners
			// act on this row's item. The tags are rewritten on every bind because rows are
			// recycled.
			holder.bottomShare.setTag(activity);
			holder.topShare.setTag(activity);
			holder.selectedImage.setTag(activity);
			holder.bottomShare.setOnClickListener(clickListener);
			holder.selectedImage.setOnClickListener(clickListener);
			holder.topShare.setOnClickListener(clickListener);
			//一码购右上角标志
			holder.oneCodeImage.setOnClickListener(clickListener);
			holder.oneCodeImage.setTag(activity);

			//头部兑换券号码  长摁复制
			holder.onlineCouponNumTop.setTag(activity);
			// The long-press listener is attached for every channel, but it copies the number only
			// for channel "4".
			holder.onlineCouponNumTop.setOnLongClickListener(longClickListener);

			// Modes 1 and 2 end here with just their stamp image, so no expiry text, badge or
			// share button is shown.
			if (mode==(1)) {
				holder.typeImage.setVisibility(View.VISIBLE);
				holder.typeImage.setImageResource(R.drawable.huodongyouhuiquan_yishiyong);
			}else if (mode==(2)) {
				holder.typeImage.setVisibility(View.VISIBLE);
				holder.typeImage.setImageResource(R.drawable.huodongyouhuiquan_yiguoqi);
			}else if(!activity.status.equals("ok")){
				// Status not "ok" outside modes 1 and 2: status_desc becomes the expiry text, the
				// badge follows is_new, the texts stay grey and no share button is shown.
				holder.expireText.setVisibility(View.VISIBLE);
				holder.expireText.setText(activity.status_desc);
				//最新图
				if(activity.is_new.equals("1")){
					holder.newText.setVisibility(View.VISIBLE);
					//set background color
					ThemeHelper.setBackgroundDrawableByValue(holder.newText,context.getResources()
                            .getColor(R.color.red_text_price),false,6);
				}else{
					holder.newText.setVisibility(View.GONE);
				}
			}else {
				// Status "ok" outside modes 1 and 2 lays theme and fixed colours over the grey set
				// above.
				ThemeHelper.setTextColorByIndex(holder.nameText,17);
				ThemeHelper.setTextColorByIndex(holder.onlineCouponNumTop,14);
				ThemeHelper.setTextColorByIndex(holder.timeText,14);
				holder.thirdPrice.setTextColor(Color.parseColor("#32BB99"));
				holder.thirdYuan.setTextColor(Color.parseColor("#32BB99"));
				holder.typeThird.setTextColor(Color.parseColor("#32BB99"));
				holder.onlineName.setTextColor(context.getResources().getColor(R.color.orange_deep_2));
				holder.onlineXianxiaText.setTextColor(context.getResources().getColor(R.color.orange_deep_2));
				//即将失效提示
				if(isNotBlank(activity.will_be_expire_coupon_notice)){
					holder.expireText.setText(activity.will_be_expire_coupon_notice);
					holder.expireText.setVisibility(View.VISIBLE);
				}else {
					// The text is cleared, and expireText stays hidden from the earlier reset.
					holder.expireText.setText("");
				}
				//待使用的最新图
				if(activity.is_new.equals("1")){
					holder.newText.setVisibility(View.VISIBLE);
					//set background color
					ThemeHelper.setBackgroundDrawableByValue(holder.newText,context.getResources()
                            .getColor(R.color.red_text_price),false,6);
				}else{
					holder.newText.setVisibility(View.GONE);
				}
				//分享
				if(activity.is_share.equals("1")){
					// is_share "1" shows both share buttons. share_time becomes "1" after a share
					// click, which switches both labels from the share-again offer to the plain
					// share text.
					holder.bottomShare.setVisibility(View.VISIBLE);
					holder.topShare.setVisibility(View.VISIBLE);
					if (activity.share_time.equals("1")) {
						holder.topShare.setText("分享给好友");
						holder.bottomShare.setText("分享给好友");
					}else {
						holder.topShare.setText("分享再领1张");
						holder.bottomShare.setText("分享再领1张");
					}
				}
				// The app-wide shareEnabled flag overrides is_share and hides both buttons.
				if (!AppContext.getInstance().shareEnabled) {
					holder.bottomShare.setVisibility(View.GONE);
					holder.topShare.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Inserts a space after every fourth character, so the result ends with a space when the
	 * length is a multiple of four. For example, "12345678" becomes "1234 5678 " and "123456"
	 * becomes "1234 56". Input that CommonUtil.isEmpty accepts returns an empty string.
	 */
	private  String formatCouponNum(String coupon_num_){
		String formated = "";
		if(CommonUtil.isEmpty(coupon_num_)){
			return "";
		}
		//第一个不加
	    for (int i = 0; i < coupon_num_.length(); i++) {
	        formated += coupon_num_.charAt(i);
	        if ((i + 1) % 4 == 0 ) {
	            formated += " ";
	        }
	    }
	    return formated;
	}
	private  String formatPrice(String price_){
		return CommonUtil.trimTrailingZeros(price_);
	}
	/**
	 * Caches each row's views once per inflation. The top number strip's background is also
	 * applied here, so it is not redone on each bind.
	 */
	public static class CouponHolder {
		TextView  timeText;
		TextView  onlineCouponNum;
		//兑换券 优惠券 卖品券 名称
		TextView  onlineName;
		TextView  onlineXianxiaText;
		TextView  holderText;
		TextView  onlineCouponNumTop;
		TextView  expireText;
		TextView  nameText;
		TextView priceText;
		//分类:电影票 卖品券 中间/右边图片
		ImageView categoryImage;
		private TextView    topShare;
		private TextView    bottomShare;
		TextView    typeText;
		TextView    typeBottomText;
		TextView    unitText;
		TextView    yuanText;
		TextView    newText;
		TextView    descriptionText;
		ImageView   typeImage;//是否已经使用 过期
		ImageView   selectedImage;//点击切换选中状态
		ImageView oneCodeImage;//一码购标志
		LinearLayout bodyLayout;//整个条目布局
		LinearLayout shareDescLayout;
		LinearLayout onlineCouponNumLayout;
		RelativeLayout onlineCouponLeft;//优惠券、商品券、通用券 居中的兑换码部分
		RelativeLayout selfCouponLeft;//自有特价票、代金券的 居中部分 不包括第三方优惠券
		RelativeLayout selfDizhiCouponLeft;//地址券的 居中部分
		RelativeLayout thirdCouponLeft;//第三方优惠券的 居中部分
		RelativeLayout leftLayout;
		RelativeLayout rightLayout;
		TextView thirdPrice;
		TextView thirdYuan;
		TextView typeThird;
		TextView dizhiCouponDesc;
		
		public CouponHolder(View view){
			timeText=(TextView) view.findViewById(R.id.tv_time);
			onlineCouponNum=(TextView)view.findViewById(R.id.tv_online_coupon_num);
			onlineName=(TextView)view.findViewById(R.id.tv_online_name);
			onlineXianxiaText=(TextView)view.findViewById(R.id.tv_online_xianxia_text);
			holderText=(TextView)view.findViewById(R.id.tv_holder);
			onlineCouponNumTop=(TextView)view.findViewById(R.id.tv_online_coupon_num_top);
			expireText=(TextView)view.findViewById(R.id.tv_expire);
			nameText=(TextView)view.findViewById(R.id.tv_name);
			priceText=(TextView)view.findViewById(R.id.tv_price);
			bottomShare=(TextView)view.findViewById(R.id.tv_bottom_share);
			topShare=(TextView)view.findViewById(R.id.tv_top_share);
			typeText=(TextView)view.findViewById(R.id.tv_type);
			unitText=(TextView)view.findViewById(R.id.tv_unit);
			yuanText=(TextView)view.findViewById(R.id.tv_yuan);
			typeBottomText=(TextView)view.findViewById(R.id.tv_type_bottom);
			newText=(TextView)view.findViewById(R.id.tv_new);
			descriptionText=(TextView)view.findViewById(R.id.tv_description);
			categoryImage=(ImageView)view.findViewById(R.id.iv_category);
			typeImage=(ImageView)view.findViewById(R.id.iv_type);
			selectedImage=(ImageView)view.findViewById(R.id.iv_selected);
			oneCodeImage=(ImageView)view.findViewById(R.id.iv_online_one_code);
			bodyLayout=(LinearLayout)view.findViewById(R.id.rl_body_mycoupon);
			shareDescLayout=(LinearLayout)view.findViewById(R.id.ll_coupon_desc_share);
			onlineCouponNumLayout=(LinearLayout)view.findViewById(R.id.ll_online_coupon_num);
			leftLayout=(RelativeLayout)view.findViewById(R.id.rl_left);
			rightLayout=(RelativeLayout)view.findViewById(R.id.rl_right);
			onlineCouponLeft=(RelativeLayout)view.findViewById(R.id.rl_online_coupon_left);
			selfCouponLeft=(RelativeLayout)view.findViewById(R.id.rl_self_coupon_left);
			selfDizhiCouponLeft=(RelativeLayout)view.findViewById(R.id.rl_self_dizhi_coupon_left);
			dizhiCouponDesc=(TextView)view.findViewById(R.id.tv_dizhi_coupon_desc);
			thirdCouponLeft=(RelativeLayout)view.findViewById(R.id.rl_third_coupon_left);
			thirdPrice=(TextView)view.findViewById(R.id.tv_third_price);
			thirdYuan=(TextView)view.findViewById(R.id.tv_third_yuan);
			typeThird=(TextView)view.findViewById(R.id.tv_type_third);
            // the background of the online coupon number
            //set background color
            int backColor=Color.parseColor("#4cc5c5c5");
            ThemeHelper.setBackgroundDrawableFull(onlineCouponNumTop,backColor,true,6,1);
		}
	}

	/**
	 * Dispatches on view id, so one instance serves every row; each case reads the coupon from the
	 * tag set in getView.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_top_share:
			case R.id.tv_bottom_share:
				MyActivityCoupon activity = (MyActivityCoupon) v.getTag();
				activity.share_time = "1";//分享之一次就更改文字信息
				EventTracker.trackEvent(context, EventTracker.redEnvelopeShare);
				// The dialog is shown from shareCallback. notifyDataSetChanged below redraws the
				// row at once with the label matching the new share_time.
				MovieApi.getActivityDetail(activity.share_activity_id, shareCallback);
				CouponAdapter.this.notifyDataSetChanged();
				break;
			//切换选中状态
			case R.id.iv_selected:
				MyActivityCoupon activity_ = (MyActivityCoupon) v.getTag();
				if (activity_.isSelected == true) {
					activity_.isSelected = false;
				}else {
					activity_.isSelected = true;
				}
				// Rebinding redraws the row with or without its expanded block.
				CouponAdapter.this.notifyDataSetChanged();
				break;
			//一码购标志显示兑换券二维码
			case R.id.iv_online_one_code:
				MyActivityCoupon activity1 = (MyActivityCoupon) v.getTag();
				// A new dialog is built on every tap; it is shown first and then filled with the
				// coupon number and coupon_info.
				final CouponQrDialog couponDialog = new CouponQrDialog(context);
				couponDialog.show();
				//新增名称的显示
				couponDialog.showCoupon(activity1.coupon_num, activity1.coupon_info);
				break;

			default:
				break;
			}
		}
	};
	/**
    * 定义长按事件监听
    */
    private OnLongClickListener longClickListener=new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
			if (v.getId()==R.id.tv_online_coupon_num_top) {
                MyActivityCoupon activity1=(MyActivityCoupon) v.getTag();
                if(activity1.channel.equals("4")){
                    //复制兑换券编码
                	CommonUtil.copyToClipboard(activity1.coupon_num, context);
                }
			}
			// Returns true for every long-press, so the event counts as handled even when nothing
			// is copied.
			return true;
		}
    };
	/**
	 * Called with the getActivityDetail reply. A failed response, a reply that parses to null, or
	 * a blank url shows nothing.
	 */
	private ApiRequest.ApiListener shareCallback = new ApiRequest.ApiListener() {
		@Override
		public void onHttpResult(String url, HttpResponse response) {
			if (response.isSuccess()) {
				shareInfo = GsonUtils.jsonToBean(response.data, ShareInfo.class);
				if (shareInfo != null && CommonUtil.isNotBlank(shareInfo.url)) {
					// A dialog that is still showing blocks a new one, so repeated taps do not
					// stack dialogs.
					if (shareDialog == null || (shareDialog != null && !shareDialog.isShowing())) {
						shareDialog = new ShareDialog(context, 7);
						shareDialog.setShareInfo(shareInfo);
						shareDialog.show();
					}
				}
			}
		}
	};
}
