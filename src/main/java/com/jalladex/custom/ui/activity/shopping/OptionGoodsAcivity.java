/*
 * Loads an optional package's goods by id and lets the user pick members from each group, then
 * hands the choice back to the caller. initData reads the intent extras and starts the request,
 * whose result arrives in httpCallback. httpCallback fills the picture pager and the group list
 * and does the first price calculation. The group adapter is given the handler, so a message with
 * what 100 redraws the list and reruns refreshTotalPrice. refreshTotalPrice shares the groups list
 * with the click handler on countText, and its alpha tells that handler whether every group is
 * complete.
 */
package com.jalladex.custom.ui.activity.shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.databinding.OptionGoodsBinding;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.entity.MaipinInfo;
import com.jalladex.custom.entity.OptionGoodBean;
import com.jalladex.custom.entity.OptionGoodGroupBean;
import com.jalladex.custom.ui.BaseActivity;

import android.databinding.DataBindingUtil;

import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ViewUtils;

import app.adapter.ImagePagerAdapter;
import app.adapter.OptionGoodGroupAdapter;

import app.dialog2.PasswordInputDialog;

import app.theme.ThemeHelper;

import app.util2.DebugLog;

public class OptionGoodsAcivity extends BaseActivity {

    public OptionGoodsBinding binding;
    
    
    /**
     * The handler is handed to OptionGoodGroupAdapter in httpCallback, so messages it receives can
     * only come after groupAdapter has been assigned. Messages with any other what value are
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		if(msg.what == 100){
    			groupAdapter.notifyDataSetChanged();
    			refreshTotalPrice();
    		}
    	};
    };
    
    /**
     * "1" selects the MaipinInfo path through goodsInfo, and any other value selects the FoodBean
     * path through foodInfo. This holds in initData, refreshTotalPrice and the confirm click.
     */
    public String type = "1";
    public FoodBean foodInfo;
    public MaipinInfo goodsInfo;
    /**
     * Holds only the formatted sum of the groups' add prices, without the base price. It is copied
     * into optionGoodAddAllPrie on confirm.
     */
    public String totalPrice = "";
    public String price;
    public MaipinInfo maipinInfo;
    public OptionGoodGroupAdapter groupAdapter;
    public List<String> picUrls;
    public boolean isMember;
    
    
    public String mockResponse = "{\"status\":1,\"errcode\":\"0\",\"msg\":\"\",\"data\":{" +
            "\"name\":\"可选_货架一二_网购\",\"price\":\"15.00\",\"component\":[" +
            "{\"index\":\"1\",\"gnum\":\"1\",\"group_name\":\"组1\",\"members\":[" +
            "{\"id\":\"14\",\"name\":\"B美年达\",\"unit\":\"瓶\",\"addPrice\":\"1\",\"recommend\":\"0\"}]}," +
            "{\"index\":\"2\",\"group_name\":\"组2\",\"gnum\":\"1\",\"members\":[" +
            "{\"id\":\"16\",\"name\":\"货架一_百威\",\"unit\":\"瓶\",\"addPrice\":\"1\",\"recommend\":\"1\"}," +
            "{\"id\":\"15\",\"name\":\"货架二_百威\",\"unit\":\"瓶\",\"addPrice\":\"2\",\"recommend\":\"0\"}," +
            "{\"id\":\"17\",\"name\":\"货架一_百威11\",\"unit\":\"瓶\",\"addPrice\":\"0\",\"recommend\":\"1\"}," +
            "{\"id\":\"18\",\"name\":\"货架二_百威222\",\"unit\":\"瓶\",\"addPrice\":\"2\",\"recommend\":\"0\"}," +
            "{\"id\":\"19\",\"name\":\"货架二_百威333\",\"unit\":\"瓶\",\"addPrice\":\"2\",\"recommend\":\"0\"}," +
            "{\"id\":\"18\",\"name\":\"货架二_百威444\",\"unit\":\"瓶\",\"addPrice\":\"2\",\"recommend\":\"0\"}," +
            "{\"id\":\"19\",\"name\":\"货架二_百威555\",\"unit\":\"瓶\",\"addPrice\":\"2\",\"recommend\":\"0\"}," +
            "{\"id\":\"19\",\"name\":\"货架二_百威666\",\"unit\":\"瓶\",\"addPrice\":\"2\",\"recommend\":\"0\"}]}," +
            "{\"index\":\"3\",\"gnum\":\"1\",\"group_name\":\"组3\",\"members\":[" +
            "{\"id\":\"20\",\"name\":\"B美年达2\",\"unit\":\"瓶\",\"addPrice\":\"1\",\"recommend\":\"0\"}]}," +
            "{\"index\":\"4\",\"group_name\":\"组4\",\"gnum\":\"2\",\"members\":[" +
            "{\"id\":\"21\",\"name\":\"全家桶\",\"unit\":\"瓶\",\"addPrice\":\"1\",\"recommend\":\"1\"}," +
            "{\"id\":\"22\",\"name\":\"鸡腿堡\",\"unit\":\"瓶\",\"addPrice\":\"2\",\"recommend\":\"0\"}," +
            "{\"id\":\"22\",\"name\":\"麻辣鸡翅\",\"unit\":\"瓶\",\"addPrice\":\"2\",\"recommend\":\"0\"}]}]," +
            "\"option_package_pic\":[\"http://img.cdn.shop.example/img/2018/05/21/087d9d833b4774e2a8b5b2e03379960d.jpg\"," +
            "\"http://img.cdn.shop.example/img/2018/05/21/087d9d833b4774e2a8b5b2e03379960d.jpg\"]}}";

    /**
     * Holds the same list as maipinInfo.component and is passed to the adapter. Selections made
     * through the adapter are therefore what refreshTotalPrice and the confirm click read.
     */
    public List<OptionGoodGroupBean> groups;

    @Override
    public int getLayoutId() {
        return R.layout.activity_option_goods_acivity;
    }

    @Override
    public void initData() {
        isMember = getIntent().getBooleanExtra("isMember", false);
        type = getIntent().getStringExtra("type");
        String goodsId = null;
        // goods_id is turned into a string by concatenation, while FoodBean supplies id directly.
        // When the id is blank no request is sent, and the page stays empty with its header
        // hidden.
        if(type.equals("1")){
            goodsInfo = (MaipinInfo) getIntent().getSerializableExtra("goodInfos");
            goodsId = goodsInfo.goods_id +"";
        }else{
            foodInfo = (FoodBean) getIntent().getSerializableExtra("goodInfos");
            goodsId = foodInfo.id;
        }
        if(CommonUtil.isNotBlank(goodsId)){
            showProgressDialog();
            // The result arrives in httpCallback, which closes the progress dialog on both success
            // and failure.
            MovieApi.getGoodsByType(goodsId, "3", httpCallback);
        }
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle("可选套餐详情");
    }

    @Override
    public void initView() {
      binding = DataBindingUtil.bind(mContentPage);
      // The header stays hidden until pictures arrive. The 0.3 alpha on countText marks the
      // selection as incomplete until refreshTotalPrice reports otherwise.
      binding.headerRow.setVisibility(View.GONE);
      binding.countText.setAlpha(0.3f);
      ThemeHelper.setIndexedRoundedBackground(binding.titleText, 17,false,120);
      ThemeHelper.setRoundedBackground(binding.countText, 12, false);
      binding.advsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
          
          @Override
          public void onPageSelected(int position) {
                // Shows a one-based page counter; for example, position 0 with two pictures gives
                // "1/2".
                binding.titleText.setText(position+1+"/"+picUrls.size());;
          }
          
          @Override
          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
              
          }
          
          @Override
          public void onPageScrollStateChanged(int state) {
              
          }
      });
      
      binding.countText.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            DebugLog.logError(tag, " alpha "+ v.getAlpha() +" "+ binding.countText.getAlpha());
            // Alpha serves as the completion flag, because refreshTotalPrice sets exactly 0.3f
            // while any group is unfilled and 1 once all are filled. It only becomes 1 when groups
            // is non-empty, so the loop below always has data.
            if(binding.countText.getAlpha() == 0.3f){
                showUnselectedDialog();
                return;
            }
            int size = groups.size();
            String key = "";
            String selectedGoodsInfo= "";
            // Joins each group's getGroupKey() entries with "+" and then strips the trailing one.
            // For example, keys "a" and "b" build "a+b+" and end as "a+b"; index 0 feeds the key
            // and index 1 feeds the display text.
            for(int i = 0;i< size;i++){
                key += (groups.get(i).getGroupKey()[0]+"+");
                selectedGoodsInfo += (groups.get(i).getGroupKey()[1]+"+"); 
            }
          if(key.length()>0)
              key = key.substring(0, key.length()-1);
          if(selectedGoodsInfo.length()>0)
              selectedGoodsInfo = selectedGoodsInfo.substring(0, selectedGoodsInfo.length()-1);
          DebugLog.logError(tag, "group key ="+key);
          DebugLog.logError(tag, "group seletedGoodsInfo ="+selectedGoodsInfo);
          Intent intent = new Intent();
          if(type.equals("1")){
            // The goods id is prefixed to the key, so id 7 with key "a+b" gives "7+a+b". The
            // quantity is reset to 1. Only this branch fills option_package_data with the members
            // whose num is positive.
            goodsInfo.optionGoodsKey = goodsInfo.goods_id +"+"+key;
            goodsInfo.optionSelectedText = selectedGoodsInfo;
            goodsInfo.maipinshu = 1;
            goodsInfo.option_package_data = collectSelectedMembers(groups);
            goodsInfo.optionGoodAddAllPrie = totalPrice;
            goodsInfo.component = groups;
            intent.putExtra("goodInfos", goodsInfo);
          }else{
              foodInfo.optionGoodsKey = foodInfo.id+"+"+key;
              foodInfo.optionSelectedText = selectedGoodsInfo;
              foodInfo.setSelectCount(1L);
              foodInfo.optionGoodAddAllPrie = totalPrice;
              foodInfo.component = groups;
              intent.putExtra("goodInfos", foodInfo);
          }
          // The edited bean goes back in the "goodInfos" extra under the same name it was received
          // with.
          setResult(RESULT_OK, intent);
          finish();
        }
    });
    }
    
    public ApiRequest.ApiListener httpCallback = new ApiRequest.ApiListener() {
        
        @Override
        public void onHttpResult(String tag, HttpResponse resp) {
            if (resp.isSuccess()) {
                // The whole data object is parsed into MaipinInfo, and its name is shown in
                // priceText. The component list parsed here becomes groups.
                maipinInfo = GsonUtils.jsonToBean(resp.data, MaipinInfo.class);
                price = GsonUtils.getJsonString(resp.data, "price");
                DebugLog.logError(OptionGoodsAcivity.this.tag, " component = "+maipinInfo.component);
                binding.priceText.setText(maipinInfo.name);
                String tempStrUrl = GsonUtils.getJsonString(resp.data, "option_package_pic");
                // option_package_pic is pulled out as a JSON string and parsed again as a list of
                // URLs. The pager and counter appear only when at least one URL exists.
                picUrls = (List<String>) GsonUtils.jsonToType(tempStrUrl, new TypeToken<List<String>>() {}.getType());
                if(picUrls!= null && picUrls.size()>0){
	                binding.advsPager.setAdapter(new ImagePagerAdapter(OptionGoodsAcivity.this, picUrls));
	                binding.titleText.setText("1/"+picUrls.size());;
	                binding.headerRow.setVisibility(View.VISIBLE);
                }else{
                	binding.headerRow.setVisibility(View.GONE);
                }
                groups = maipinInfo.component;
                DebugLog.logError(OptionGoodsAcivity.this.tag, " size = "+(groups != null ? groups.size() : 0));
                // The adapter and price are set only for a non-empty group list. Otherwise okText
                // is left untouched and countText stays at 0.3, so a tap only shows the unselected
                // dialog.
                if(groups!= null && groups.size()>0){
	                groupAdapter = new OptionGoodGroupAdapter(OptionGoodsAcivity.this, groups, handler);
                    binding.goodsList.setAdapter(groupAdapter);
                    // Height is recomputed after the adapter is set so the list's height fits its
                    // rows.
                    ViewUtils.fitListViewHeight(binding.goodsList);
                    refreshTotalPrice();
                }
                dismissProgressDialog();
            }
            else {
                dismissProgressDialog();
                // Failures are passed to the shared base handling with the code 3.
                baseHttpNotOk(3, tag, resp);
            }
        }
        
    };
    
    /**
     * Sums every group's add price and adds the base price chosen from promo, member and type. It
     * shows the grand total and switches countText between complete and incomplete. It does
     * nothing while groups is null or empty.
     */
    private void refreshTotalPrice(){
        BigDecimal bigDecimal = new BigDecimal(0);
        if(groups!= null && groups.size()>0){
            int size = groups.size();
            boolean allgoodSelect = true;
            for(int i = 0 ; i< size; i++ ){
                OptionGoodGroupBean bean = groups.get(i);
                // A single group whose unCanSelected() is false keeps the confirm button dimmed.
                if(!bean.unCanSelected())
                    allgoodSelect = false;
                // getAddPrice is parsed with the BigDecimal string constructor, so it must be a
                // plain numeric string.
                BigDecimal price = new BigDecimal(bean.getAddPrice());
                bigDecimal = bigDecimal.add(price);
            }
            // For example, group add prices of 1 and 2 sum to 3, and that formatted sum becomes
            // totalPrice.
            totalPrice = CommonUtil.formatPrice(bigDecimal.floatValue());
            String basePrice = "";
            if(type.equals("1")){
              // The promo price is used only when promo_id is set and promo_is_addition_type is
              // "0". isMember then picks the member or non-member variant, while food items have a
              // single promo_price and price.
              basePrice = CommonUtil.isNotBlank(goodsInfo.promo_id) && goodsInfo.promo_is_addition_type.equals("0")? 
                        (isMember? goodsInfo.promo_member_price:goodsInfo.promo_nonmember_price):
                        (isMember? goodsInfo.member_price:goodsInfo.nonmember_price);
            }else{
              basePrice = CommonUtil.isNotBlank(foodInfo.promo_id) && foodInfo.promo_is_addition_type.equals("0")?
                      foodInfo.promo_price:foodInfo.price;
            }
            // For example, a base of 15.00 plus add prices of 3 gives 18, which is formatted after
            // conversion to float and shown with "¥".
            String price = CommonUtil.formatPrice(bigDecimal.add(new BigDecimal(basePrice)).floatValue());
            binding.okText.setText("¥"+price);
            if(allgoodSelect){
                binding.countText.setAlpha(1);
            }else{
                binding.countText.setAlpha(0.3f);
            }
        }
    }
    
    private void showUnselectedDialog(){
        PasswordInputDialog dialog = new PasswordInputDialog(this);
        // Shown from the confirm click when alpha marks the selection as incomplete. Confirming
        // only dismisses it, and nothing is returned to the caller.
        dialog.showDialog().setMessageOnly("还有商品未选择到规定数量", "知道了").setConfirmDismiss();
    }
    
    /**
     * 收集已经被选择的商品
     */
    private List<OptionGoodBean> collectSelectedMembers(List<OptionGoodGroupBean> groups){
    	// Walks the groups in order and keeps each member whose num is positive, adding the member
    	// objects from the groups themselves. Empty groups add nothing, and a member with num 2
    	// still appears only once.
    	List<OptionGoodBean> members = new ArrayList<>();
    	for(int i = 0; i< groups.size();i++){
    		OptionGoodGroupBean group = groups.get(i);
    		for(int j = 0; j< group.members.size(); j++){
    			OptionGoodBean groupMember = group.members.get(j);
    			if(groupMember.num > 0){
    				members.add(groupMember);
    			}
    		}
    	}
    	return members;
    }


}
