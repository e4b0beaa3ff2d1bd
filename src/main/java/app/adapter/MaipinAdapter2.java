/*
 * List adapter for order items that draws each product row and applies quantity changes to shared
 * order state. The mode field picks cart behaviour at 0 and the more-items behaviour for any other
 * value. getView builds a fresh row through buildView, then wires minus and plus buttons. These
 * buttons change the item's quantity, the static goodsCount and the static maipinPrice in
 * OrderConfirmActivity, and post numeric codes to the supplied Handler. Unit amounts come from
 * getEffectivePrice. The static pass-through methods let the listener classes in this package
 * reach the adapter's private helpers and fields.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.EventTracker;
import app.order.OrderJsonBuilder;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.ImageLoaderUtil;
import app.util.ToastUtils;
import app.util.ViewUtils;
import app.util2.DebugLog;
import app.util2.NumberUtils;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.ChangeBean;
import com.jalladex.custom.entity.MaipinInfo;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;
import com.jalladex.custom.ui.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物信息列表
 */
public class MaipinAdapter2 extends BaseAdapter
{
	public LayoutInflater inflater;
	/**
	 * Held by reference from the constructor; rows index into it by position, and
	 * ConfirmDeleteListener adds and removes entries directly.
	 */
	public List<MaipinInfo> goods = null; //所有的商品
	public Context context;
	/**
	 * getView treats 0 as the cart page and every other value as the more-items page, while
	 * buildView's spec check also tests for exactly 1.
	 */
	public int mode;//0购物车 ，1详情

	/**
	 * Starts at 9 and is lowered in getView to any row inventory below 9; nothing here raises it
	 * again.
	 */
	public int maxInventory = 9;//最大库存
	/**
	 * Replaced on every buildView call, so it refers to the row built last; click handlers and
	 * DecreaseListener write quantity text through it.
	 */
	public ViewHolder holder;
	/**
	 * Receives the numeric codes posted after quantity, change, spec and expand clicks; the
	 * adapter only sends them.
	 */
	public Handler handler;
	public List<String> selectedIds = new ArrayList<String>();
	/**
	 * Chooses member prices over non-member ones in every price helper; change it through
	 * setMember so rows redraw.
	 */
	public boolean isMember = false;
	/**
	 * Maps a goods id string to the spec variants chosen for it; a null map turns off the group
	 * count and promo limit checks.
	 */
	public HashMap<String, List<MaipinInfo>> goodsGroups;

	public MaipinAdapter2(Context context, List<MaipinInfo> goods, int mode, Handler handler, HashMap<String, List<MaipinInfo>> goodsGroups2)
	{
		this.inflater = LayoutInflater.from(context);
		this.goods = goods;
		this.context = context;
		this.mode = mode;
		this.handler = handler;
		goodsGroups = goodsGroups2;
	}

	/**
	 * These static pass-throughs give DecreaseListener and ConfirmDeleteListener access to the
	 * adapter's context, holder, handler, group map and private price and promo helpers.
	 */
	public static Context getContext(MaipinAdapter2 adapter)
	{
		return adapter.context;
	}

	public static void subtractItemPriceFor(MaipinAdapter2 adapter, int position)
	{
		adapter.subtractItemPrice(position);
	}

	public static ViewHolder getHolder(MaipinAdapter2 adapter)
	{
		return adapter.holder;
	}

	public static Handler getHandler(MaipinAdapter2 adapter)
	{
		return adapter.handler;
	}

	public static HashMap<String, List<MaipinInfo>> getGroups(MaipinAdapter2 adapter)
	{
		return adapter.goodsGroups;
	}

	public static boolean isPromoLimitReached(MaipinAdapter2 adapter, MaipinInfo maipinInfo)
	{
		return adapter.checkPromoLimitReached(maipinInfo);
	}

	public static void addItemPriceFor(MaipinAdapter2 adapter, int position)
	{
		adapter.addItemPrice(position);
	}

	@Override
	public int getCount()
	{
		return goods.size();
	}

	@Override
	public Object getItem(int position)
	{
		return goods.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Builds a new row on every call through buildView, then binds the buttons for the current
	 * mode. Any exception is printed and the view built so far is returned; if the exception comes
	 * first, the incoming convertView is returned.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		try
		{
			// Inventory must parse as an integer: "3" lowers maxInventory to 3, while a
			// non-numeric value throws and skips the whole button wiring below.
			if (Integer.parseInt(goods.get(position).getGoods_inventory()) < 9)
			{// 库存小于9时
				maxInventory = Integer.parseInt(goods.get(position).getGoods_inventory());
			}
			if (mode == 0)
			{
				convertView = buildView(position, convertView);
				// 购物车页面，增减操作
				holder.minusButton.setOnClickListener(new DecreaseListener(this, position));
				holder.plusButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						EventTracker.trackEvent(context, EventTracker.skuCountAdd);
						MaipinInfo maipinInfo = goods.get(position);
						if (position == 0)
						{
							EventTracker.trackEvent(context, EventTracker.commodityRecommendTop);
						}
						// Stops at stock by equality: with inventory "4" and quantity 4 the click
						// changes nothing.
						if (maipinInfo.getMaipinShu() == Integer.parseInt(maipinInfo.getGoods_inventory()))
						{
							return;
						}
						// For a capped promotion this has already posted code 300 with the item,
						// so the click just ends.
						if (checkPromoLimitReached(maipinInfo))
						{
							return;
						}
						int count = maipinInfo.getMaipinShu() + 1;
						OrderConfirmActivity.goodsCount++; // 总商品数量
						goods.get(position).setMaipinShu(count);
						holder.quantityText.setText(maipinInfo.getMaipinShu() + "");
						// Adds whatever getEffectivePrice yields for this row after the quantity
						// change, plus the spec surcharge.
						addItemPrice(position);
						handler.sendEmptyMessage(102);
						notifyDataSetChanged();

					}
				});
			}
			else
			{// 更多页面，增加操作
				convertView = buildView(position, convertView);
				holder.minusButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						EventTracker.trackEvent(context, EventTracker.skuCountReduce);
						// This page allows quantity zero, so a minus click at zero is ignored
						// instead of asking to delete.
						if (goods.get(position).getMaipinShu() == 0)
						{
							return;
						}
						// Runs before the quantity is lowered, so the amount removed is computed
						// from the item's state before the decrement.
						subtractItemPrice(position);// 删除金额
						OrderConfirmActivity.goodsCount--; // 总商品数量
						int count = goods.get(position).getMaipinShu() - 1;
						goods.get(position).setMaipinShu(count);
						holder.quantityText.setText(goods.get(position).getMaipinShu() + "");
						handler.sendEmptyMessage(200);
						notifyDataSetChanged();
					}
				});
				holder.plusButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						EventTracker.trackEvent(context, EventTracker.skuCountAdd);
						MaipinInfo maipinInfo = goods.get(position);
						// Only the inventory equality stops this increment; no promotion limit
						// check is made on this page.
						if (maipinInfo.getMaipinShu() == Integer.parseInt(maipinInfo.getGoods_inventory()))
						{
							return;
						}
						OrderConfirmActivity.goodsCount++;
						maipinInfo.setMaipinShu(maipinInfo.getMaipinShu() + 1);
						addItemPrice(position);
						holder.quantityText.setText(maipinInfo.getMaipinShu() + "");
						// 更多界面处理商品总价格
						handler.sendEmptyMessage(201);
						notifyDataSetChanged();
					}
				});
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}

	/** 初始化控件 */
	private void bindViews(View convertView)
	{
		holder.typeText = (TextView) convertView.findViewById(R.id.maipintype);
		holder.picture = (ImageView) convertView.findViewById(R.id.maipinbg);
		holder.nameText = (TextView) convertView.findViewById(R.id.maipinname);
		holder.priceText = (TextView) convertView.findViewById(R.id.pricetx);
		holder.unitText = (TextView) convertView.findViewById(R.id.tv_unit);
		holder.quantityText = (TextView) convertView.findViewById(R.id.more_maipinshu);
		holder.minusButton = (ImageView) convertView.findViewById(R.id.morebtn_jian);
		holder.plusButton = (ImageView) convertView.findViewById(R.id.morebtn_jia);
		holder.addSubLayout = (LinearLayout) convertView.findViewById(R.id.ll_goods_add_sub);
		holder.originalPriceText = (TextView) convertView.findViewById(R.id.more_yuanjiatx);
		holder.salesText = (TextView) convertView.findViewById(R.id.tv_jiajia_sales);
		holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
		holder.optionsList = (ListViewForScrollView) convertView.findViewById(R.id.lv_jiagou);
		holder.foodChangeLayout = (LinearLayout) convertView.findViewById(R.id.ll_food_change);
		// 是否显示加价购
		holder.additionalLayout = (LinearLayout) convertView.findViewById(R.id.ll_jiajiagou);
		holder.descText = (TextView) convertView.findViewById(R.id.tv_jiajia_des);
		holder.remindText = (TextView) convertView.findViewById(R.id.tv_remind);
		holder.goBuyText = (TextView) convertView.findViewById(R.id.tv_go_buy);
		// 是否显示库存
		holder.inventoryText = (TextView) convertView.findViewById(R.id.tv_inventory);
		holder.inventoryLayout = (LinearLayout) convertView.findViewById(R.id.ll_inventory);
		// 是否显示横线
		holder.lastLineView = convertView.findViewById(R.id.v_last_line);
		holder.additionalLineView = convertView.findViewById(R.id.v_line_jiajiagou);
		// 是否显示选购规格
		holder.optionGoodView = convertView.findViewById(R.id.rl_option_good);
		holder.optionNumText = (TextView) convertView.findViewById(R.id.tv_option_good_num);
		holder.optionText = (TextView) convertView.findViewById(R.id.tv_option_good);
		// 是否展开
		holder.expandText = (TextView) convertView.findViewById(R.id.tv_expand);
		// 是否显示价格比较
		holder.unCompareLayout = (LinearLayout) convertView.findViewById(R.id.ll_un_compare_price);
		holder.compareLayout = (LinearLayout) convertView.findViewById(R.id.ll_price_compare);
		holder.compareMemberText = (TextView) convertView.findViewById(R.id.tv_price_compare_member);
		holder.compareNonMemberText = (TextView) convertView.findViewById(R.id.tv_price_compare_nonmember);
		holder.compareMemberJiajiagouText = (TextView) convertView.findViewById(R.id.tv_price_compare_member_jiajiagou);
		holder.compareJiajiagouLayout = (LinearLayout) convertView.findViewById(R.id.ll_price_compare_jiajiagou);
	}

	/** 已达特惠限购数量时通知handler并返回true */
	private boolean checkPromoLimitReached(MaipinInfo maipinInfo)
	{
		if (maipinInfo.goods_type.equals("3"))
		{
			boolean isPromo = NumberUtils.isNumeric(maipinInfo.promo_id);
			if (isPromo && maipinInfo.promo_is_addition_type.equals("0") && !maipinInfo.promo_num.equals("0") && goodsGroups != null && goodsGroups.containsKey(maipinInfo.goods_id))
			{
				List<MaipinInfo> maipinInfos = goodsGroups.get(maipinInfo.goods_id);
				if (Integer.valueOf(maipinInfo.promo_num) == OrderJsonBuilder.sumMaipinCount(maipinInfos))
				{
					Message msg = handler.obtainMessage();
					msg.what = 300;
					msg.obj = maipinInfo;
					handler.sendMessage(msg);
					return true;
				}
			}
		}
		return false;
	}

	/** 初始化ViewHolder */
	private View buildView(final int position, View convertView)
	{
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.layout_morelistviewitem, null);
		bindViews(convertView);
		convertView.setTag(holder);
		ThemeHelper.setIndexedRoundedBackground(holder.optionText, 12, false, 60);
		final MaipinInfo maipinInfo = goods.get(position);
		// The item travels as the view tag so the shared itemClickListener can recover it from
		// whichever view was clicked.
		holder.optionGoodView.setTag(maipinInfo);
		holder.optionGoodView.setOnClickListener(itemClickListener);
		holder.expandText.setTag(maipinInfo);
		holder.expandText.setOnClickListener(itemClickListener);
		holder.optionGoodView.setVisibility(View.VISIBLE);
		holder.optionGoodView.setVisibility(View.GONE);
		// Defaults here are quantity buttons shown and spec count and unit hidden; the spec branch
		// below overrides them.
		holder.addSubLayout.setVisibility(View.VISIBLE);
		holder.optionNumText.setVisibility(View.GONE);
		holder.unitText.setVisibility(View.GONE);
		// By operator precedence this is (mode 0 and quantity 0) or mode 1: spec products then
		// show a spec selector instead of plus and minus, and cart rows switch back to buttons
		// once a quantity exists.
		if (maipinInfo.goods_type.equals("3") && (mode == 0 && maipinInfo.getMaipinShu() == 0 || mode == 1))
		{
			if (maipinInfo.option_is_addition_type.equals("1"))
			{
				// 如果是加价购，显示 /份
				holder.unitText.setVisibility(View.VISIBLE);
			}
			holder.optionGoodView.setVisibility(View.VISIBLE);//显示选购规格
			holder.addSubLayout.setVisibility(View.GONE);
			// The number shown is OrderJsonBuilder.sumMaipinCount over all variants stored under
			// this goods id.
			if (goodsGroups != null && goodsGroups.containsKey("" + maipinInfo.goods_id))
			{
				//多规格商品，商品购买数量
				holder.optionNumText.setVisibility(View.VISIBLE);
				String num = "" + OrderJsonBuilder.sumMaipinCount(goodsGroups.get("" + maipinInfo.goods_id));
				holder.optionNumText.setText(num);
			}
		}
		ImageLoaderUtil.displayImage(holder.picture, maipinInfo.getPicUrl(), ImageLoaderUtil.buildOptions(R.drawable.querendingdan_maipin_1));
		holder.quantityText.setText(maipinInfo.getMaipinShu() + "");
		holder.typeText.setText(maipinInfo.goods_content);// 商品特点
		holder.nameText.setText(maipinInfo.getGoods_alias());// 商品名字
		holder.originalPriceText.setText("原价¥" + CommonUtil.trimTrailingZeros(maipinInfo.getMaipinYuanJiaStr()));// 商品原价
		// At stock the plus button gets the grey background; since each row is newly inflated, a
		// row below stock keeps the layout's default.
		if (maipinInfo.getMaipinShu() == Integer.parseInt(maipinInfo.getGoods_inventory()))
		{
			holder.plusButton.setBackgroundResource(R.drawable.querendingdan_btn_jia_hui);
		}
		// 更新显示加价购
		holder.additionalLayout.setVisibility(View.GONE);
		holder.remindText.setVisibility(View.GONE);
		holder.inventoryLayout.setVisibility(View.GONE);
		holder.originalPriceText.setVisibility(View.GONE);
		holder.salesText.setVisibility(View.GONE);
		// Stock is shown only when overselling is off and inventory is 5 or less, so "3" shows
		// "3份"; a non-numeric inventory is printed and the label stays hidden.
		if (!maipinInfo.over_inventory_sell_flag.equals("1"))
		{// 不能超卖时，库存不多于5份则显示库存
			try
			{
				if (Integer.valueOf(maipinInfo.getGoods_inventory()) <= 5)
				{
					holder.inventoryLayout.setVisibility(View.VISIBLE);
					holder.inventoryText.setText(maipinInfo.getGoods_inventory() + "份");
				}
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		// 更新活动提醒
		holder.foodChangeLayout.setTag(maipinInfo);
		// Records the row index on the item so the spec click can tell whether the first row was
		// used.
		maipinInfo.position = position;
		ViewUtils.setMaipinPromoInfo(holder.originalPriceText, holder.remindText, maipinInfo);
		// 更新价格 商品是否参与 活动类型 1=加价购 0=特惠
		updatePriceDisplay(maipinInfo, maipinInfo.promo_is_addition_type);
		// 显示市场价
		holder.unCompareLayout.setVisibility(View.VISIBLE);
		holder.compareLayout.setVisibility(View.GONE);
		// Price comparison replaces the plain price layout; promotion type "0" puts promotion
		// prices into the comparison in place of the regular ones.
		if (maipinInfo.is_price_compare.equals("1"))
		{
			//显示价格比较
			holder.unCompareLayout.setVisibility(View.GONE);
			holder.compareLayout.setVisibility(View.VISIBLE);
			String memberCompareStr = CommonUtil.trimTrailingZeros(maipinInfo.member_price);
			String nonMemberCompareStr = CommonUtil.trimTrailingZeros(maipinInfo.nonmember_price);
			if (maipinInfo.promo_is_addition_type.equals("0"))
			{
				//参与特惠活动
				memberCompareStr = CommonUtil.trimTrailingZeros(maipinInfo.promo_member_price);
				nonMemberCompareStr = CommonUtil.trimTrailingZeros(maipinInfo.promo_nonmember_price);
			}
			holder.compareNonMemberText.setText("¥" + nonMemberCompareStr);
			holder.compareMemberText.setText("¥" + memberCompareStr);
		}

		DebugLog.logError("adapter", " additional_goods  tag = " + mode + " position = " + position);
		// 更新列表的横线
		holder.lastLineView.setVisibility(View.GONE);
		holder.expandText.setVisibility(View.GONE);
		if (mode == 0)
		{//购物车

			//更新商品图标信息
			if (CommonUtil.isNotBlank(maipinInfo.optionSelectedText))
			{
				holder.expandText.setText(maipinInfo.is_expand ? "收起" : "展开");
				holder.expandText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
				holder.expandText.getPaint().setAntiAlias(true);// 抗锯齿
				holder.expandText.setVisibility(View.GONE);
				String content = maipinInfo.optionSelectedText;
				// Collapsed option text gets one line; expanded gets no line limit.
				int limiteNum = maipinInfo.is_expand ? Integer.MAX_VALUE : 1;
				// An is_ellipsize of -1 means not yet measured. The first draw calls ellipsizeText
				// with one line at 220dp and caches 1 if it reported overflow, or 0 if not. Later
				// draws pass limiteNum.
				if (maipinInfo.is_ellipsize == -1)
				{
					//判断是否超出1行
					if (ViewUtils.ellipsizeText(holder.typeText, content, 1, ViewUtils.dp2px(context, 220)))
					{
						//超出1行
						maipinInfo.is_ellipsize = 1;
					}
					else
					{
						//没超出
						maipinInfo.is_ellipsize = 0;
					}
				}
				else
				{
					ViewUtils.ellipsizeText(holder.typeText, content, limiteNum, ViewUtils.dp2px(context, 220));
				}
				// The expand toggle appears only for option text that overflowed one line.
				if (maipinInfo.is_ellipsize == 1)
				{
					holder.expandText.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				ViewUtils.ellipsizeText(holder.typeText, maipinInfo.goods_content, 1, ViewUtils.dp2px(context, 220));
			}
			// Only the last row hides its bottom divider.
			if (position == getCount() - 1)
			{//最后一个
				holder.lastLineView.setVisibility(View.GONE);
			}
			else
			{
				holder.lastLineView.setVisibility(View.VISIBLE);
			}

			// 更新商品选择数量
			if (OrderConfirmActivity.goodsCount == 0)
			{
				holder.minusButton.setVisibility(View.GONE);
				holder.quantityText.setVisibility(View.GONE);
			}
			else
			{
				holder.quantityText.setVisibility(View.VISIBLE);
				holder.minusButton.setVisibility(View.VISIBLE);
			}
			holder.foodChangeLayout.setOnClickListener(itemClickListener);
			//更新加价比较
			holder.compareJiajiagouLayout.setVisibility(View.GONE);
			// Promotion type "1" shows the add-on panel. Chosen add-ons are listed through
			// GoodsChangeAdapter; otherwise the member or non-member promotion message is shown.
			// With price comparison on, the description becomes the non-member message, and the
			// member comparison text fills the extra layout.
			if (CommonUtil.isNotBlank(maipinInfo.promo_id))
			{//参与活动
				// 特惠类型 是加价购
				if (maipinInfo.promo_is_addition_type.equals("1"))
				{//是加价购
					// 更新加价购显示
					holder.additionalLayout.setVisibility(View.VISIBLE);
					holder.salesText.setBackgroundResource(R.drawable.icon_jiajiagou);
					List<ChangeBean> additional_goods = maipinInfo.additional_goods;
					if (additional_goods != null && additional_goods.size() > 0)
					{
						holder.optionsList.setVisibility(View.VISIBLE);
						holder.additionalLineView.setVisibility(View.GONE);
						holder.descText.setText("已换购商品");
						holder.goBuyText.setText("重新选购");
						holder.optionsList.setAdapter(new GoodsChangeAdapter(maipinInfo.additional_goods, isMember, 1));
					}
					else
					{
						if (isMember)
						{//会员
							holder.descText.setText(maipinInfo.promo_msg_member);
						}
						else
						{
							holder.descText.setText(maipinInfo.promo_msg_nonmember);
						}
						holder.goBuyText.setText("去选购");
						holder.optionsList.setVisibility(View.GONE);
						holder.additionalLineView.setVisibility(View.GONE);
						DebugLog.logError("adapter", " additional_goods ================ ");
					}
					//加价比较
					if (maipinInfo.is_price_compare.equals("1"))
					{
						//加价比较
						holder.compareJiajiagouLayout.setVisibility(View.VISIBLE);
						holder.descText.setText(maipinInfo.promo_msg_nonmember);
						holder.compareMemberJiajiagouText.setText(maipinInfo.promo_msg_member_compare);
					}
				}
				else if (maipinInfo.promo_is_addition_type.equals("0"))
				{//特惠
					holder.salesText.setVisibility(View.VISIBLE);
					holder.salesText.setBackgroundResource(R.drawable.icon_tehui);
				}
			}
		}
		else
		{//商品选择页
			// On the more-items page, minus and quantity follow this item's own quantity.
			if (maipinInfo.getMaipinShu() == 0)
			{
				// 商品数量为0时，隐藏减号与数量
				holder.quantityText.setVisibility(View.GONE);
				holder.minusButton.setVisibility(View.GONE);
			}
			else
			{
				// 显示减号与数量
				holder.quantityText.setVisibility(View.VISIBLE);
				holder.minusButton.setVisibility(View.VISIBLE);
			}
			holder.typeText.setEllipsize(TextUtils.TruncateAt.END); // 设置结束时， ...显示
			holder.typeText.setMaxLines(1);
			// 是否参与活动 是加价购
			if (CommonUtil.isNotBlank(maipinInfo.promo_id))
			{
				if (maipinInfo.promo_is_addition_type.equals("1"))
				{
					// 加价购
					holder.salesText.setVisibility(View.VISIBLE);
					holder.salesText.setBackgroundResource(R.drawable.icon_jiajiagou);
				}
				else if (maipinInfo.promo_is_addition_type.equals("0"))
				{
					// 特惠
					holder.salesText.setVisibility(View.VISIBLE);
					holder.salesText.setBackgroundResource(R.drawable.icon_tehui);
				}
			}
		}
		return convertView;
	}

	/** 商品数量加 */
	private void addItemPrice(int position)
	{
		MaipinInfo maipinInfo = goods.get(position);
		String effectivePrice = getEffectivePrice(position);//获取生效的价格
		String maipinPrieStr = "" + CommonUtil.addDecimalStrings(effectivePrice, maipinInfo.optionGoodAddAllPrie);
		maipinPrieStr = CommonUtil.trimTrailingZeros(maipinPrieStr);//格式化价格
		OrderConfirmActivity.maipinPrice = OrderConfirmActivity.addPrice(OrderConfirmActivity.maipinPrice, Double.parseDouble(maipinPrieStr));
	}

	/** 获取会员或非会员价格 */
	private String getUnitPrice(int position)
	{
		if (isMember)
		{
			return goods.get(position).member_price;
		}
		else
		{
			return goods.get(position).nonmember_price;
		}
	}

	/** 更新商品数量减 */
	private void subtractItemPrice(int position)
	{
		MaipinInfo maipinInfo = goods.get(position);
		String maipinPrieStr = "" + CommonUtil.addDecimalStrings(getEffectivePrice(position), maipinInfo.optionGoodAddAllPrie);
		maipinPrieStr = CommonUtil.trimTrailingZeros(maipinPrieStr);//格式化价格
		OrderConfirmActivity.maipinPrice = OrderConfirmActivity.subtractMoney(OrderConfirmActivity.maipinPrice, Double.parseDouble(maipinPrieStr));
	}

	/** 显示会员或非会员价格 */
	private void showUnitPrice(MaipinInfo maipinInfo)
	{
		holder.priceText.setText("¥" + (isMember ? maipinInfo.member_price : maipinInfo.nonmember_price));
	}

	/**更新价格部分*/
	private void updatePriceDisplay(MaipinInfo maipinInfo, String promoType)
	{

		String optionGoodAddAllPrie = maipinInfo.optionGoodAddAllPrie;
		if (CommonUtil.isEmpty(optionGoodAddAllPrie))
		{
			optionGoodAddAllPrie = "0";
		}

		if (NumberUtils.isNumeric(promoType))
		{// 活动类型 0=特惠，1=加价购
			String promoPrice = isMember ? maipinInfo.promo_member_price : maipinInfo.promo_nonmember_price;
			String unitPrice = isMember ? maipinInfo.member_price : maipinInfo.nonmember_price;
			promoPrice = "" + CommonUtil.addDecimalStrings(promoPrice, optionGoodAddAllPrie);
			promoPrice = CommonUtil.trimTrailingZeros(promoPrice);
			holder.priceText.setText("¥" + promoPrice);
			ViewUtils.setPrice(holder.originalPriceText, CommonUtil.trimTrailingZeros(unitPrice));
		}
		else
		{
			//不是活动商品
			String unitPrice = isMember ? maipinInfo.member_price : maipinInfo.nonmember_price;
			unitPrice = "" + CommonUtil.addDecimalStrings(unitPrice, optionGoodAddAllPrie);
			unitPrice = CommonUtil.trimTrailingZeros(unitPrice);
			holder.priceText.setText("¥" + unitPrice);
		}
	}

	/** 获取有效的价格（超出特惠数量的商品按原价计算） */
	private String getEffectivePrice(int position)
	{
		MaipinInfo maipinInfo = goods.get(position);

		String maipinPrieStr;
		if (CommonUtil.isNotBlank(maipinInfo.promo_id))
		{// 商品是否参与活动
			if (NumberUtils.isNumeric(maipinInfo.promo_is_addition_type))
			{// 是否为有效的数字
				if (maipinInfo.promo_is_addition_type.equals("1"))
				{// 活动类型 1=加价购
					maipinPrieStr = isMember ? maipinInfo.promo_member_price : maipinInfo.promo_nonmember_price;
				}
				else if (maipinInfo.promo_is_addition_type.equals("0"))
				{// 活动类型 0=特惠，1=加价购
					maipinPrieStr = isMember ? maipinInfo.promo_member_price : maipinInfo.promo_nonmember_price;
					if (CommonUtil.isNotBlank(maipinInfo.promo_num) && Integer.valueOf(maipinInfo.promo_num) > 0 && maipinInfo.maipinshu > Integer.valueOf(maipinInfo.promo_num))
					{
						/*超出特惠数量时，使用原价*/
						maipinPrieStr = isMember ? maipinInfo.member_price : maipinInfo.nonmember_price;
					}
				}
				else
				{
					maipinPrieStr = getUnitPrice(position);
				}
			}
			else
			{
				maipinPrieStr = getUnitPrice(position);
			}
		}
		else
		{
			maipinPrieStr = getUnitPrice(position);
		}
		return maipinPrieStr;
	}

	/** 用户等级改变 */
	public void setMember(boolean isMember)
	{
		this.isMember = isMember;
		notifyDataSetChanged();
	}

	/**
	 * One listener shared by each row's change panel, spec selector and expand toggle; the view id
	 * picks the action and the view tag supplies the MaipinInfo.
	 */
	public View.OnClickListener itemClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.ll_food_change:
					MaipinInfo maipinInfo = (MaipinInfo) v.getTag();
					// A change request needs a chosen quantity; at zero only a toast is shown and
					// nothing reaches the handler.
					if (maipinInfo.getMaipinShu() == 0)
					{
						ToastUtils.showToastMessage("您还未选择该卖品的数量");
					}
					else
					{
						handler.sendMessage(handler.obtainMessage(0, v.getTag()));
					}
					break;
				case R.id.rl_option_good:
					MaipinInfo goods = (MaipinInfo) v.getTag();
					// The spec page stays closed once the promotion limit is met;
					// checkPromoLimitReached has already posted code 300.
					if (checkPromoLimitReached(goods))
					{
						//提示商品数量已达限购
						return;
					}
					if (goods.position == 0)
					{
						EventTracker.trackEvent(context, EventTracker.commodityRecommendTop);
					}
					ActivityNavigator.openOptionGoods(context, goods, isMember,"1");
					break;
				case R.id.tv_expand://展开/收起
					MaipinInfo goodInfo = (MaipinInfo) v.getTag();
					// Flips the flag that buildView reads on its next draw to choose between one
					// line and unlimited lines of option text.
					goodInfo.is_expand = !goodInfo.is_expand;
					handler.sendEmptyMessage(103);
					break;
			}
		}
	};

	/**
	 * Widget references for one row, filled by bindViews; buildView creates a new one for every
	 * row it draws.
	 */
	public final class ViewHolder
	{
		public TextView typeText;// 商品类型
		public ImageView picture;// 商品图片
		public TextView nameText;// 商品名称
		public TextView priceText;// 商品价格
		public TextView unitText;// 商品单位
		public TextView originalPriceText; // 原价
		public TextView quantityText; // 数量
		public ImageView minusButton; // 减号按钮
		public ImageView plusButton; // 加号按钮
		public LinearLayout addSubLayout;//加减按钮布局
		public TextView salesText; // 活动
		public LinearLayout additionalLayout; //加价购布局
		public TextView descText; //加价购描述
		public ListViewForScrollView optionsList; //加价购选项
		public TextView remindText;//活动提示
		public TextView inventoryText; //库存描述
		public LinearLayout inventoryLayout; //库存布局
		public LinearLayout foodChangeLayout; //商品替换
		public View lastLineView; //底部分割线
		public View additionalLineView;//加价购分割线
		public TextView goBuyText; //去选购
		public View optionGoodView;//选购商品
		public TextView optionNumText;//选购商品数量
		public TextView optionText;//选购商品
		public TextView expandText;//展开

		public LinearLayout unCompareLayout;//非价格比较布局
		public LinearLayout compareLayout;//价格比较
		public TextView compareMemberText;//价格比较会员
		public TextView compareNonMemberText;//价格比较非会员
		public TextView compareMemberJiajiagouText;//加价购价格比较会员
		public LinearLayout compareJiajiagouLayout;//加价购价格比较布局

	}

}
