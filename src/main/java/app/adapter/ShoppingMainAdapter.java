/*
 * Feeds a list with up to two header rows, a block of at most three shop items and one of at most
 * three food items, followed by one row per promotion. setData must run before the list queries
 * the adapter, because shops and foods start null and getCount, getViewTypeCount and getView all
 * read their sizes. getViewTypeCount also records which header rows exist, and getItemViewType,
 * getView and bindPromotion all branch on it to map a list position to a header or a promotion.
 * Each row keeps its views in a holder stored as the view's tag. Clicks on header items go through
 * two shared listeners that read the tapped slot's index from its tag.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.net.entity.PromotionData;

import app.analytics.EventTracker;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.ImageLoaderUtil;
import app.util.ViewUtils;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class ShoppingMainAdapter extends BaseAdapter {

	/**
	 * Used to build the inflater, to open other screens and to report click events.
	 */
	private Activity activity;
	/**
	 * Starts as an empty list; setData replaces it with the caller's list by reference.
	 */
	private List<PromotionData> promotions;
	/**
	 * Null until setData, which puts an empty list in place of null; bindShopHead fills slots by
	 * position in this list.
	 */
	private List<FoodBean> shops;
	/**
	 * Same rules as shops, read by bindFoodHead and foodClickListener.
	 */
	private List<FoodBean> foods;

	private LayoutInflater inflater;

	/**
	 * Values returned by getItemViewType; they must stay between 0 and getViewTypeCount() - 1.
	 * When only one header row exists (type count 2), 0 marks that header, whichever list it
	 * shows, and 1 marks every promotion row, so the names match the rows only when both headers
	 * are present.
	 */
	private int typeShopHead = 0;
	private int typeFoodHead = 1;
	private int typePromotion = 2;

	/**
	 * The inflater is taken from the activity once and reused for every row inflated in getView.
	 */
	public ShoppingMainAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.promotions = new ArrayList<PromotionData>();
	}

	/**
	 * Caches the shop header's views. Each group of three slot views is also collected into a list
	 * in slot order, so index i in shopLayouts, shopImages, shopNames, inventories and shopPrices
	 * always refers to the same slot and bindShopHead can fill slots in a loop.
	 */
	public class ShopHeadViewHolder extends RecyclerView.ViewHolder {
		List<ImageView> shopImages = new ArrayList<ImageView>();
		List<TextView> shopNames = new ArrayList<TextView>();
		List<TextView> inventories = new ArrayList<TextView>();
		List<TextView> shopPrices = new ArrayList<TextView>();
		List<RelativeLayout> shopLayouts = new ArrayList<RelativeLayout>();
		private final TextView moreText;
		private final LinearLayout moreLayout;
		private final RelativeLayout topBar;
		private final RelativeLayout shopLayout1;
		private final RelativeLayout shopLayout2;
		private final RelativeLayout shopLayout3;
		private final ImageView shopHead1;
		private final ImageView shopHead2;
		private final ImageView shopHead3;
		private final TextView shopName1;
		private final TextView shopName2;
		private final TextView shopName3;
		private final TextView inventory1;
		private final TextView inventory2;
		private final TextView inventory3;
		private final TextView shopPrice1;
		private final TextView shopPrice2;
		private final TextView shopPrice3;

		public ShopHeadViewHolder(View v) {
			super(v);
			this.moreText = (TextView) v.findViewById(R.id.tv_shop_more);
			this.moreLayout = (LinearLayout) v.findViewById(R.id.ll_shop_more);
			this.topBar = (RelativeLayout) v.findViewById(R.id.rl_shop_top);
			this.shopLayout1 = (RelativeLayout) v.findViewById(R.id.rl_shop1);
			this.shopLayout2 = (RelativeLayout) v.findViewById(R.id.rl_shop2);
			this.shopLayout3 = (RelativeLayout) v.findViewById(R.id.rl_shop3);
			// The add order fixes slot numbering: rl_shop1 is index 0, and bindShopHead sets that
			// same index as the layout's tag.
			this.shopLayouts.add(shopLayout1);
			this.shopLayouts.add(shopLayout2);
			this.shopLayouts.add(shopLayout3);

			this.shopHead1 = (ImageView) v.findViewById(R.id.iv_shop_head1);
			this.shopHead2 = (ImageView) v.findViewById(R.id.iv_shop_head2);
			this.shopHead3 = (ImageView) v.findViewById(R.id.iv_shop_head3);
			this.shopImages.add(shopHead1);
			this.shopImages.add(shopHead2);
			this.shopImages.add(shopHead3);

			this.shopName1 = (TextView) v.findViewById(R.id.tv_shop_name1);
			this.shopName2 = (TextView) v.findViewById(R.id.tv_shop_name2);
			this.shopName3 = (TextView) v.findViewById(R.id.tv_shop_name3);
			this.shopNames.add(shopName1);
			this.shopNames.add(shopName2);
			this.shopNames.add(shopName3);

			this.inventory1 = (TextView) v.findViewById(R.id.tv_inventory1);
			this.inventory2 = (TextView) v.findViewById(R.id.tv_inventory2);
			this.inventory3 = (TextView) v.findViewById(R.id.tv_inventory3);
			this.inventories.add(inventory1);
			this.inventories.add(inventory2);
			this.inventories.add(inventory3);

			this.shopPrice1 = (TextView) v.findViewById(R.id.tv_shop_price1);
			this.shopPrice2 = (TextView) v.findViewById(R.id.tv_shop_price2);
			this.shopPrice3 = (TextView) v.findViewById(R.id.tv_shop_price3);
			this.shopPrices.add(shopPrice1);
			this.shopPrices.add(shopPrice2);
			this.shopPrices.add(shopPrice3);
		}
	}

	/**
	 * Caches the food header's views in the same three-slot form. Besides the name, price and
	 * image, each slot has two price areas, unCompareLayouts and priceCompareLayouts, and
	 * bindFoodHead shows at most one of them per slot.
	 */
	public class FoodHeadViewHolder extends RecyclerView.ViewHolder {
		List<ImageView> foodImages = new ArrayList<ImageView>();
		List<TextView> foodNames = new ArrayList<TextView>();
		List<TextView> foodPrices = new ArrayList<TextView>();
		List<TextView> optionAddPrices = new ArrayList<TextView>();
		List<TextView> foodInventories = new ArrayList<TextView>();
		List<LinearLayout> foodItems = new ArrayList<LinearLayout>();
		
		/**
		 * Parallel to the lists above: index i is slot i + 1 in every one of these lists.
		 */
		ArrayList<RelativeLayout> unCompareLayouts = new ArrayList<RelativeLayout>();
		ArrayList<LinearLayout> priceCompareLayouts = new ArrayList<LinearLayout>();
		List<TextView> nonMemberPrices = new ArrayList<TextView>();
		List<TextView> memberPrices = new ArrayList<TextView>();
		private final RelativeLayout unCompareLayout1;
		private final RelativeLayout unCompareLayout2;
		private final RelativeLayout unCompareLayout3;
		private final LinearLayout priceCompareLayout1;
		private final LinearLayout priceCompareLayout2;
		private final LinearLayout priceCompareLayout3;
		private TextView nonMemberPrice1;
		private TextView nonMemberPrice2;
		private TextView nonMemberPrice3;
		private TextView memberPrice1;
		private TextView memberPrice2;
		private TextView memberPrice3;
		private ImageView foodImage1;
		private ImageView foodImage2;
		private ImageView foodImage3;
		private final TextView foodName1;
		private final TextView foodName2;
		private final TextView foodName3;
		private final TextView foodPrice1;
		private final TextView foodPrice2;
		private final TextView foodPrice3;
		private final TextView optionAddPrice1;
		private final TextView optionAddPrice2;
		private final TextView optionAddPrice3;
		private final TextView foodInventory1;
		private final TextView foodInventory2;
		private final TextView foodInventory3;
		View topBar;
		private final LinearLayout foodItem1;
		private final LinearLayout foodItem2;
		private final LinearLayout foodItem3;
		private final TextView moreText;
		private final LinearLayout moreLayout;

		public FoodHeadViewHolder(View v) {
			super(v);
			this.unCompareLayout1 = (RelativeLayout) v.findViewById(R.id.rl_un_compare1);
			this.unCompareLayout2 = (RelativeLayout) v.findViewById(R.id.rl_un_compare2);
			this.unCompareLayout3 = (RelativeLayout) v.findViewById(R.id.rl_un_compare3);
			this.unCompareLayouts.add(unCompareLayout1);
			this.unCompareLayouts.add(unCompareLayout2);
			this.unCompareLayouts.add(unCompareLayout3);
			
			this.priceCompareLayout1 = (LinearLayout) v.findViewById(R.id.ll_price_compare1);
			this.priceCompareLayout2 = (LinearLayout) v.findViewById(R.id.ll_price_compare2);
			this.priceCompareLayout3 = (LinearLayout) v.findViewById(R.id.ll_price_compare3);
			this.priceCompareLayouts.add(priceCompareLayout1);
			this.priceCompareLayouts.add(priceCompareLayout2);
			this.priceCompareLayouts.add(priceCompareLayout3);
			
			this.nonMemberPrice1 = (TextView) v.findViewById(R.id.tv_price_compare_nonmember1);
			this.nonMemberPrice2 = (TextView) v.findViewById(R.id.tv_price_compare_nonmember2);
			this.nonMemberPrice3 = (TextView) v.findViewById(R.id.tv_price_compare_nonmember3);
			this.nonMemberPrices.add(nonMemberPrice1);
			this.nonMemberPrices.add(nonMemberPrice2);
			this.nonMemberPrices.add(nonMemberPrice3);
			
			this.memberPrice1 = (TextView) v.findViewById(R.id.tv_price_compare_member1);
			this.memberPrice2 = (TextView) v.findViewById(R.id.tv_price_compare_member2);
			this.memberPrice3 = (TextView) v.findViewById(R.id.tv_price_compare_member3);
			this.memberPrices.add(memberPrice1);
			this.memberPrices.add(memberPrice2);
			this.memberPrices.add(memberPrice3);
			
			this.foodImage1 = (ImageView) v.findViewById(R.id.iv_food1);
			this.foodImage2 = (ImageView) v.findViewById(R.id.iv_food2);
			this.foodImage3 = (ImageView) v.findViewById(R.id.iv_food3);
			this.foodImages.add(foodImage1);
			this.foodImages.add(foodImage2);
			this.foodImages.add(foodImage3);

			this.foodName1 = (TextView) v.findViewById(R.id.tv_food_name1);
			this.foodName2 = (TextView) v.findViewById(R.id.tv_food_name2);
			this.foodName3 = (TextView) v.findViewById(R.id.tv_food_name3);
			this.foodNames.add(foodName1);
			this.foodNames.add(foodName2);
			this.foodNames.add(foodName3);

			this.foodPrice1 = (TextView) v.findViewById(R.id.tv_food_price1);
			this.foodPrice2 = (TextView) v.findViewById(R.id.tv_food_price2);
			this.foodPrice3 = (TextView) v.findViewById(R.id.tv_food_price3);
			this.foodPrices.add(foodPrice1);
			this.foodPrices.add(foodPrice2);
			this.foodPrices.add(foodPrice3);
			
			this.optionAddPrice1 = (TextView) v.findViewById(R.id.tv_option_add_price1);
			this.optionAddPrice2 = (TextView) v.findViewById(R.id.tv_option_add_price2);
			this.optionAddPrice3 = (TextView) v.findViewById(R.id.tv_option_add_price3);
			this.optionAddPrices.add(optionAddPrice1);
			this.optionAddPrices.add(optionAddPrice2);
			this.optionAddPrices.add(optionAddPrice3);
			

			this.foodInventory1 = (TextView) v.findViewById(R.id.tv_food_inventory1);
			this.foodInventory2 = (TextView) v.findViewById(R.id.tv_food_inventory2);
			this.foodInventory3 = (TextView) v.findViewById(R.id.tv_food_inventory3);
			this.foodInventories.add(foodInventory1);
			this.foodInventories.add(foodInventory2);
			this.foodInventories.add(foodInventory3);

			// Kept as a plain View because only its click listener is set.
			this.topBar = v.findViewById(R.id.rl_food_top);

			this.foodItem1 = (LinearLayout) v.findViewById(R.id.ll_food1);
			this.foodItem2 = (LinearLayout) v.findViewById(R.id.ll_food2);
			this.foodItem3 = (LinearLayout) v.findViewById(R.id.ll_food3);
			this.foodItems.add(foodItem1);
			this.foodItems.add(foodItem2);
			this.foodItems.add(foodItem3);
			
			this.moreText = (TextView) v.findViewById(R.id.tv_food_more);
			this.moreLayout = (LinearLayout) v.findViewById(R.id.ll_food_more);
		}
	}
	
	/**
	 * Holds one promotion row's views and, in the public promotion field, the PromotionData last
	 * bound to it.
	 */
	public class PromotionViewHolder extends RecyclerView.ViewHolder {

		public PromotionData promotion;
		private ImageView image;
		private TextView title;
		private TextView descText;
		private View divider;
		View topBar;
		private ImageView expireImage;

		public PromotionViewHolder(View itemView) {
			super(itemView);
			// findViews must run before applyTheme, which styles title and divider and needs both
			// to be found first.
			findViews();
			applyTheme();
		}

		/**
		 * Loads the promotion image with home_ad_image as the placeholder, then sets the title and
		 * the status icon.
		 */
		private void bindData(PromotionData promotion) {
			this.promotion = promotion;
			ImageLoaderUtil.displayImage(image, promotion.new_promotion_img_url,
					ImageLoaderUtil.buildOptions(R.drawable.home_ad_image));
			// An empty name shows a fixed label in place of both name and description; otherwise
			// the two are joined by a double dash, so name A and description B give "A——B".
			if (CommonUtil.isEmpty(promotion.promotion_name)) {
				title.setText("活动名称");
			} else {
				title.setText(promotion.promotion_name + "——"+promotion.promotion_desc);
			}
			// Only status "1" selects huodong_icon_jinxing; any other value gets
			// huodong_icon_guoqi. promotion_status must be non-null, since equals is called on it.
			if (promotion.promotion_status.equals("1")) {
				this.expireImage.setBackgroundResource(R.drawable.huodong_icon_jinxing);
			} else {
				this.expireImage.setBackgroundResource(R.drawable.huodong_icon_guoqi);
			}
		}

		private void findViews() {
			this.divider = itemView.findViewById(R.id.promotion_list_divider);
			this.image = (ImageView) itemView.findViewById(R.id.promotion_list_image);
			this.title = (TextView) itemView.findViewById(R.id.promotion_list_title);
			this.expireImage = (ImageView) itemView.findViewById(R.id.promotion_list_item_expire_image);
			// topBar is the section header that bindPromotion shows only on the first promotion
			// row.
			this.topBar = itemView.findViewById(R.id.rl_activity_top);
		}

		/**
		 * Theme colors are applied once, when the holder is created, and not again on each bind.
		 */
		private void applyTheme() {
			ThemeHelper.setGradientDrawableBackground(itemView);
			title.setTextColor(ThemeHelper.getAccentColor());
			ThemeHelper.setAltBackground(divider);
		}
	}

	@Override
	public PromotionData getItem(int position) {
		return promotions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null shops or foods argument becomes a new empty list, so later size() calls always have a
	 * list to read.
	 */
	public void setData(List<PromotionData> promotions, List<FoodBean> shops, List<FoodBean> foods) {
		this.promotions = promotions;

		this.shops = shops == null ? (this.shops = new ArrayList<FoodBean>()) : shops;
		// setInventory runs on every shop and food entry once per setData call, before any row is
		// bound from them.
		for (int i = 0, len = this.shops.size(); i < len; i++) {
			this.shops.get(i).setInventory();
		}

		this.foods = foods == null ? (this.foods = new ArrayList<FoodBean>()) : foods;
		for (int i = 0, len = this.foods.size(); i < len; i++) {
			this.foods.get(i).setInventory();
		}
	}

	/**
	 * One row per promotion plus one per non-empty header list: 3 promotions with shops and foods
	 * both non-empty give 5 rows; with only foods non-empty they give 4.
	 */
	@Override
	public int getCount() {
		if (shops.size() > 0 && foods.size() > 0) {
			return promotions.size() + 2;
		} else if (shops.size() > 0 || foods.size() > 0) {
			return promotions.size() + 1;
		} else {
			return promotions.size();
		}
	}

	/**
	 * With three types, positions 0 and 1 are the shop and food headers and the rest are
	 * promotions. With two types the single header sits at position 0 and every later position
	 * returns 1, which getView treats as a promotion. With one type there is no header and every
	 * position returns 0.
	 */
	@Override
	public int getItemViewType(int position) {
		int viewTypeCount = getViewTypeCount();
		// type count is 3
		if (viewTypeCount == 3) {
			if (position == 0) {
				return typeShopHead;
			}
			if (position == 1) {
				return typeFoodHead;
			}
			if (position >= 2) {
				return typePromotion;
			}
		}
		// type count is 2
		else if (viewTypeCount == 2) {
			if (position == 0) {
				return typeShopHead;
			}
			if (position >= 1) {
				return typeFoodHead;
			}
		}
		return typeShopHead;
	}

	/**
	 * Counts the row kinds present: one for promotions plus one for each non-empty header list.
	 * getCount and bindPromotion use the same shops and foods tests, so all three must change
	 * together.
	 */
	@Override
	public int getViewTypeCount() {
		if (shops.size() > 0 && foods.size() > 0) {
			return 3;
		} else if (shops.size() > 0 || foods.size() > 0) {
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * Shared by every clickable view in the shop header; the view's id decides the action.
	 */
	private View.OnClickListener shopClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_shop_more:
			case R.id.tv_shop_more:
			// The more text, its layout and the top bar all open the full shop list.
			case R.id.rl_shop_top:
				ActivityNavigator.openShopList(activity);
				EventTracker.trackEvent(activity, EventTracker.moreCommodity);
				break;

			default:
				// Any other id is a shop slot layout, whose tag is its slot index and so also its
				// index into shops. The event is tracked before the lookup, so it is recorded even
				// when the lookup fails. The catch prints and drops errors such as a missing tag
				// or an index past the end of shops, so the click just does nothing.
				try {
					EventTracker.trackEvent(activity, EventTracker.commodityRecommendTop);
					int index = (Integer) v.getTag();
					FoodBean coupon = shops.get(index);
					if (coupon.goods_type.equals("10")) { // 套票产品详情
						ActivityNavigator.openCouponPackageDetail(activity, coupon.id);
					} else {
						ActivityNavigator.openShopDetails(activity, coupon.id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Works like shopClickListener for the food header, but its more and top views open the home
	 * tab.
	 */
	private View.OnClickListener foodClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_food_more:
			case R.id.tv_food_more:
			case R.id.rl_food_top:
				ActivityNavigator.openHomeTab(activity);
				EventTracker.trackEvent(activity, EventTracker.moreFood);
				break;

			default:
				try {
					EventTracker.trackEvent(activity, EventTracker.foodRecommendTop);
					int index = (Integer) v.getTag();
					FoodBean coupon = foods.get(index);
					// A fresh FoodBean carrying only id, name, price and pic, with an empty
					// type_name, goes to the detail screen in place of the list entry, so the
					// entry's other fields arrive at their FoodBean defaults.
					FoodBean shop = new FoodBean();
					shop.id = coupon.id;
					shop.name = coupon.name;
					shop.price = coupon.price;
					shop.pic = coupon.pic;
					shop.type_name = "";
					ActivityNavigator.openShopFoodDetails(activity, shop);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Works in three passes keyed on the same viewTypeCount and type tests: inflate a layout and
	 * holder for a new row, or take the holder from a recycled row's tag, then bind it. The tag
	 * casts rely on the list passing back only a convertView of the same type as position i, which
	 * holds while getItemViewType agrees with the layouts chosen here.
	 */
	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		int type = getItemViewType(i);
		ShopHeadViewHolder shopHolder = null;
		FoodHeadViewHolder foodHolder = null;
		PromotionViewHolder promotionHolder = null;
		DebugLog.logError("ShoppingMainAdapter", " type = " + type + " i = " + i + " type count = " + getViewTypeCount()
				+ " size = " + getCount());

		// init
		int viewTypeCount = getViewTypeCount();
		// New row: the layout comes from the row's type and which lists are non-empty, and its
		// holder is stored as the view's tag for reuse.
		if (convertView == null) {
			// type count is 3
			if (viewTypeCount == 3) {
				if (type == typeShopHead) {
					// inflate shop head layout
					convertView = inflater.inflate(R.layout.shopping_main_shop_head, null, false);
					shopHolder = new ShopHeadViewHolder(convertView);
					convertView.setTag(shopHolder);
				} else if (type == typeFoodHead) {
					// inflate food head layout
					convertView = inflater.inflate(R.layout.shopping_main_food_head, null, false);
					foodHolder = new FoodHeadViewHolder(convertView);
					convertView.setTag(foodHolder);
				} else if (type == typePromotion) {
					// inflate promotion layout
					convertView = inflater.inflate(R.layout.list_item_promotion, null, false);
					promotionHolder = new PromotionViewHolder(convertView);
					convertView.setTag(promotionHolder);
				}
			} else if (viewTypeCount == 2) {
				// With two types, type 0 is the one header row and whichever of shops or foods is
				// non-empty decides its layout. With shops empty, foods non-empty and two
				// promotions, the rows are food header, promotion, promotion.
				if (promotions.size() > 0) {
					if (type == typeShopHead) {
						if (shops.size() > 0) {
							// inflate shop head layout
							convertView = inflater.inflate(R.layout.shopping_main_shop_head, null, false);
							shopHolder = new ShopHeadViewHolder(convertView);
							convertView.setTag(shopHolder);
						} else if (foods.size() > 0) {
							// inflate food head layout
							convertView = inflater.inflate(R.layout.shopping_main_food_head, null, false);
							foodHolder = new FoodHeadViewHolder(convertView);
							convertView.setTag(foodHolder);
						}
					} else {
						// inflate promotion layout
						convertView = inflater.inflate(R.layout.list_item_promotion, null, false);
						promotionHolder = new PromotionViewHolder(convertView);
						convertView.setTag(promotionHolder);
					}
				} else {
					// With no promotions the only row is the header, chosen by which list is
					// non-empty.
					if (shops.size() > 0) {
						// inflate shop head layout
						convertView = inflater.inflate(R.layout.shopping_main_shop_head, null, false);
						shopHolder = new ShopHeadViewHolder(convertView);
						convertView.setTag(shopHolder);
					} else {
						// inflate food head layout
						convertView = inflater.inflate(R.layout.shopping_main_food_head, null, false);
						foodHolder = new FoodHeadViewHolder(convertView);
						convertView.setTag(foodHolder);
					}
				}
			} else if (viewTypeCount == 1) {
				if (shops.size() > 0) {
					// inflate shop head layout
					convertView = inflater.inflate(R.layout.shopping_main_shop_head, null, false);
					shopHolder = new ShopHeadViewHolder(convertView);
					convertView.setTag(shopHolder);
				} else if (foods.size() > 0) {
					// inflate food head layout
					convertView = inflater.inflate(R.layout.shopping_main_food_head, null, false);
					foodHolder = new FoodHeadViewHolder(convertView);
					convertView.setTag(foodHolder);
				} else if (promotions.size() > 0) {
					// inflate promotion layout
					convertView = inflater.inflate(R.layout.list_item_promotion, null, false);
					promotionHolder = new PromotionViewHolder(convertView);
					convertView.setTag(promotionHolder);
				}
			}
		} else {
			// type count is 3
			if (viewTypeCount == 3) {
				// Recycled row: the holder is read back from the tag, with the same branching as
				// the inflation so the cast matches the layout inflated for that type.
				if (type == typeShopHead) {
					shopHolder = (ShopHeadViewHolder) convertView.getTag();
				} else if (type == typeFoodHead) {
					foodHolder = (FoodHeadViewHolder) convertView.getTag();
				} else if (type == typePromotion) {
					promotionHolder = (PromotionViewHolder) convertView.getTag();
				}
			} else if (viewTypeCount == 2) {
				if (promotions.size() > 0) {
					if (type == typeShopHead) {
						if (shops.size() > 0) {
							shopHolder = (ShopHeadViewHolder) convertView.getTag();
						} else if (foods.size() > 0) {
							foodHolder = (FoodHeadViewHolder) convertView.getTag();
						}
					} else {
						promotionHolder = (PromotionViewHolder) convertView.getTag();
					}
				} else {
					if (shops.size() > 0) {
						shopHolder = (ShopHeadViewHolder) convertView.getTag();
					} else {
						foodHolder = (FoodHeadViewHolder) convertView.getTag();
					}
				}
			} else if (viewTypeCount == 1) {
				if (shops.size() > 0) {
					shopHolder = (ShopHeadViewHolder) convertView.getTag();
				} else if (foods.size() > 0) {
					foodHolder = (FoodHeadViewHolder) convertView.getTag();
				} else {
					promotionHolder = (PromotionViewHolder) convertView.getTag();
				}
			}
		}

		// bind
		if (viewTypeCount == 3) {
			// Binding runs on every call, so each row is refreshed from the current data whether
			// it was new or recycled.
			if (type == typeShopHead) {
				bindShopHead(shopHolder);
			} else if (type == typeFoodHead) {
				bindFoodHead(foodHolder);
			} else if (type == typePromotion) {
				bindPromotion(i, promotionHolder);
			}
		} else if (viewTypeCount == 2) {
			if (promotions.size() > 0) {
				if (type == typeShopHead) {
					if (shops.size() > 0) {
						bindShopHead(shopHolder);
					} else if (foods.size() > 0) {
						bindFoodHead(foodHolder);
					}
				} else {
					bindPromotion(i, promotionHolder);
				}
			} else {
				if (shops.size() > 0) {
					bindShopHead(shopHolder);
				} else {
					bindFoodHead(foodHolder);
				}
			}
		} else if (viewTypeCount == 1) {
			if (shops.size() > 0) {
				bindShopHead(shopHolder);
			} else if (foods.size() > 0) {
				bindFoodHead(foodHolder);
			} else {
				bindPromotion(i, promotionHolder);
			}
		}

		return convertView;
	}

	/**
	 * Rebinds the listeners and all three slots on every call. Slots are first made INVISIBLE,
	 * which keeps their space in the layout, and then only the first shops.size() are shown; with
	 * two shops the third slot stays blank but still takes room.
	 */
	private void bindShopHead(ShopHeadViewHolder holder) {
		holder.moreText.setOnClickListener(shopClickListener);
		holder.moreLayout.setOnClickListener(shopClickListener);
		holder.topBar.setOnClickListener(shopClickListener);
		holder.shopLayout1.setOnClickListener(shopClickListener);
		holder.shopLayout2.setOnClickListener(shopClickListener);
		holder.shopLayout3.setOnClickListener(shopClickListener);
		holder.shopLayout1.setVisibility(View.INVISIBLE);
		holder.shopLayout2.setVisibility(View.INVISIBLE);
		holder.shopLayout3.setVisibility(View.INVISIBLE);
		// shops must hold at most three entries, since each index is looked up in the holder's
		// three-slot lists. Each shown slot gets its index as its tag for shopClickListener.
		int count = shops.size();
		for (int i = 0; i < count; i++) {
			FoodBean data = shops.get(i);
			holder.shopLayouts.get(i).setTag(i);
			holder.shopLayouts.get(i).setVisibility(View.VISIBLE);
			bindFoodItem(holder.shopNames.get(i), holder.shopPrices.get(i), data);
			ImageLoaderUtil.displayImage(holder.shopImages.get(i), data.pic, ImageLoaderUtil.posterOptions);
		}
	}

	/**
	 * Resets all three slots first, items to INVISIBLE and both price areas to GONE, so a recycled
	 * header keeps nothing from an earlier bind before the first foods.size() slots are filled. As
	 * with shops, foods must hold at most three entries.
	 */
	private void bindFoodHead(FoodHeadViewHolder holder) {
		holder.foodItem1.setOnClickListener(foodClickListener);
		holder.foodItem2.setOnClickListener(foodClickListener);
		holder.foodItem3.setOnClickListener(foodClickListener);
		holder.moreText.setOnClickListener(foodClickListener);
		holder.topBar.setOnClickListener(foodClickListener);
		holder.moreLayout.setOnClickListener(foodClickListener);
		holder.foodItem1.setVisibility(View.INVISIBLE);
		holder.foodItem2.setVisibility(View.INVISIBLE);
		holder.foodItem3.setVisibility(View.INVISIBLE);
		holder.unCompareLayout1.setVisibility(View.GONE);
		holder.unCompareLayout2.setVisibility(View.GONE);
		holder.unCompareLayout3.setVisibility(View.GONE);
		holder.priceCompareLayout1.setVisibility(View.GONE);
		holder.priceCompareLayout2.setVisibility(View.GONE);
		holder.priceCompareLayout3.setVisibility(View.GONE);
		int count = foods.size();
		for (int i = 0; i < count; i++) {
			FoodBean data = foods.get(i);
			holder.foodItems.get(i).setTag(i);
			holder.foodItems.get(i).setVisibility(View.VISIBLE);
			bindFoodItem(holder.foodNames.get(i), holder.foodPrices.get(i), data);
			// Set on every bind because the reset above does not touch this view.
			// option_is_addition_type must be non-null.
			holder.optionAddPrices.get(i).setVisibility(data.option_is_addition_type.equals("1") ? View.VISIBLE : View.GONE);
			ImageLoaderUtil.displayImage(holder.foodImages.get(i), data.pic, ImageLoaderUtil.posterOptions);
			
			// Price-compare items show both member and non-member prices with trailing zeros
			// trimmed; when promo_is_addition_type is "0", the promo prices replace the regular
			// ones. Other items show the plain price area. These flag fields must be non-null,
			// since equals is called on each.
			if (data.is_price_compare.equals("1")) {
				String memberPrice = CommonUtil.trimTrailingZeros(data.member_price);
				String nonmemberPrice = CommonUtil.trimTrailingZeros(data.nonmember_price);
				if (data.promo_is_addition_type.equals("0")) {
					memberPrice = CommonUtil.trimTrailingZeros(data.promo_member_price);
					nonmemberPrice = CommonUtil.trimTrailingZeros(data.promo_nonmember_price);
				}
				holder.priceCompareLayouts.get(i).setVisibility(View.VISIBLE);
				// Fake bold is set on that TextView's own paint, so it stays on the view through
				// later binds.
				TextPaint nonmemberPricePaint = holder.nonMemberPrices.get(i).getPaint();
				nonmemberPricePaint.setFakeBoldText(true);
				ViewUtils.setPrice(holder.nonMemberPrices.get(i), nonmemberPrice);

				ViewUtils.setPrice(holder.memberPrices.get(i), memberPrice);
			} else {
				holder.unCompareLayouts.get(i).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Turns list position i into an index in promotions by subtracting the header rows before it.
	 * With both headers, i = 2 maps to 0 and i = 4 to 2; with one header, i = 1 maps to 0. Only
	 * index 0 shows topBar, so the section header appears once, above the first promotion.
	 */
	private void bindPromotion(int i, PromotionViewHolder promotionHolder) {
		// skip the shop head and food head rows that come before the promotions
		int position = i - (shops.size() > 0 && foods.size() > 0 ? 2 : (shops.size() > 0 || foods.size() > 0) ? 1 : 0);
		PromotionData dt = promotions.get(position);
		if (position == 0) {
			promotionHolder.topBar.setVisibility(View.VISIBLE);
		} else {
			promotionHolder.topBar.setVisibility(View.GONE);
		}
		promotionHolder.bindData(dt);
	}

	/**
	 * Shared by shop and food slots; ViewUtils.setFoodPriceAndName fills the name and price views
	 * from the bean, with the activity passed along.
	 */
	private void bindFoodItem(TextView name, TextView price, final FoodBean data) {
		ViewUtils.setFoodPriceAndName(name, price, activity, data);
	}

	/**
	 * Volley image callback for one ImageView that falls back to a given drawable when no bitmap
	 * is used.
	 */
	public class ImageLoaderListener implements ImageLoader.ImageListener {
		private ImageView imageView;
		private int defaultImageResId;

		public ImageLoaderListener(ImageView imageView, int defaultImageResId) {
			this.imageView = imageView;
			this.defaultImageResId = defaultImageResId;
			DebugLog.logError("MyListener", "imageView = " + imageView);
		}

		@Override
		public void onErrorResponse(VolleyError erroe) {
			// Any load error shows the fallback drawable.
			imageView.setImageResource(defaultImageResId);
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
			// The bitmap is applied only when the view's tag equals the request URL, so a response
			// for a view now tagged with another URL is ignored. An untagged view gets the
			// fallback, and a view tagged with a different URL is left unchanged.
			if ((imageView.getTag() != null) && imageView.getTag().toString().equals(response.getRequestUrl())) {
				imageView.setImageBitmap(response.getBitmap());
			} else if (imageView.getTag() == null) {
				imageView.setImageResource(defaultImageResId);
			}
		}
	}
}
