/*
 * One option group of a combo snack: its members and how many must be picked (gnum). The methods
 * sum the picked quantities, test whether the group is full, total the extra price and build a key
 * and a label of the picked items.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import app.util2.DebugLog;
import app.util.CommonUtil;

public class OptionGoodGroupBean implements Serializable {
	public String group_name;//	组合商品大类名称
	public String index	;//组合商品大类顺序
	public String gnum;//组合商品大类数量
	public List<OptionGoodBean> members ;//总共的卖品

	//已选中的卖品总数量
	public int  getSelectedNum(){
		// Only positive nums count, and null or empty members give 0.
		int s=0;
		if(members!=null&&members.size()>0){

			for(int i=0,size=members.size();i<size;i++){
				if(members.get(i).num>0){
					s+=members.get(i).num;
				}
			}}
		return s;
	}
	public boolean mustSelecte(){
		// Only a group with exactly one member is a must-select group; null members give false.
		if(members!=null&&members.size()==1){
			return true;
		}else{return false;}
	}

	public String getSelectedGoodsInfo(){
		return "";
	}
	//是否 大类是否可选  ，数量大于0，数量一样
	public boolean unCanSelected(){
		// parseInt throws if gnum is null or not numeric. With gnum "2" and member nums 1 and 1,
		// this returns true.
		return Integer.parseInt(gnum)==getSelectedNum();
	}

	/**
	 * 获取额外的加价
	 * @return
	 */
	public String getAddPrice(){
		BigDecimal priceNumber= new BigDecimal(0);
		if(members!=null&&members.size()>0){
			for(int i=0,size=members.size();i<size;i++){
				OptionGoodBean goodBean=  members.get(i);
				// Members with addPrice "0" or no quantity are skipped; "2.5" times 2 adds 5.
				// floatValue makes the result "5.0", not "5".
				if(!goodBean.addPrice.equals("0")&&goodBean.num>0){
					BigDecimal  aNumber= CommonUtil.multiplyDecimal(goodBean.addPrice,""+goodBean.num);
					priceNumber=priceNumber.add(aNumber);
					DebugLog.logError("add price ", " price = "+aNumber.floatValue()+" all = "+priceNumber.floatValue());
				}
			}
		}
		return priceNumber.floatValue()+"";
	}

	 /**
	 * 获取选中组合卖品的关键字
	 * @return
	 */
	 public String[]  getGroupKey(){
		 String key="";
		 String title ="";
		if(members!=null&&members.size()>0){
			for(int i=0,size=members.size();i<size;i++){
				if(members.get(i).num>0){
					// Two picked members give the key "Cola-7-2+Popcorn-3-1" and the title "Cola
					// x2+Popcorn x1", written without spaces.
					key+=members.get(i).name+"-"+members.get(i).id+"-"+members.get(i).num+"+";
					title+=members.get(i).name+"x"+members.get(i).num+"+";
				}
			}
		}
		// 去除最后一个“+”号
		key=key.length()>0?key.substring(0,key.length()-1):key;
		title=title.length()>0?title.substring(0,title.length()-1):title;
		return new String[]{key,title};
	}
}
