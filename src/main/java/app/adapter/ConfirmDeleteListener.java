/*
 * Runs when the user confirms deleting a cart row, using the adapter and position held by the
 * DecreaseListener that opened the dialog. It lowers the shared item count and price total and
 * zeroes the matching entry in MoreActivity.moreList. It also removes the row's spec variant from
 * the adapter's group map. It then either removes the row or, when it was the only row, refills
 * the list with the default product. Finally it posts code 101 to the adapter's handler and
 * refreshes the list.
 */
package app.adapter;

import android.content.DialogInterface;

import app.util.ToastUtils;

import com.jalladex.custom.entity.MaipinInfo;
import com.jalladex.custom.ui.activity.MoreActivity;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;

import java.util.List;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener
{

	public final DecreaseListener decreaseListener;

	public ConfirmDeleteListener(DecreaseListener decreaseListener)
	{
		this.decreaseListener = decreaseListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		ToastUtils.showToastMessage("删除成功");
		OrderConfirmActivity.goodsCount--; // 总商品数量
		// The price is subtracted first, because subtractItemPrice reads goods at this position
		// and the row is removed further down.
		MaipinAdapter2.subtractItemPriceFor(this.decreaseListener.adapter, this.decreaseListener.position);
		MaipinInfo maipinInfoDelet = this.decreaseListener.adapter.goods.get(this.decreaseListener.position);
		String maipinId = maipinInfoDelet.getMaipinId();
		// 更新所有商品列表
		for (int i = 0; i < MoreActivity.moreList.size(); i++)
		{
			if (MoreActivity.moreList.get(i).getMaipinId().equals(maipinId))
			{
				MoreActivity.moreList.get(i).setMaipinShu(0);
				break;
			}
		}
		if (MaipinAdapter2.getGroups(this.decreaseListener.adapter) != null && MaipinAdapter2.getGroups(this.decreaseListener.adapter).containsKey("" + maipinId))
		{
			List<MaipinInfo> maipininfos = MaipinAdapter2.getGroups(this.decreaseListener.adapter).get("" + maipinId);
			int i = 0;
			// Only the first variant with the same selected-option text is removed; a group left
			// empty is dropped from the map so its goods id no longer has any variants.
			for (i = 0; i < maipininfos.size(); i++)
			{
				MaipinInfo groupInfo = maipininfos.get(i);
				if (maipinInfoDelet.optionSelectedText.equals(groupInfo.optionSelectedText))
				{
					maipininfos.remove(i);
					break;
				}
			}
			if (maipininfos.size() == 0)
			{
				MaipinAdapter2.getGroups(this.decreaseListener.adapter).remove("" + maipinId);
			}
		}
		// A sole remaining row is not simply removed: it is reset and the list is refilled with
		// the first product whose is_default_goods is "1", so the list ends up empty only when no
		// such product exists.
		if (this.decreaseListener.adapter.goods.size() <= 1)
		{
			this.decreaseListener.adapter.goods.get(this.decreaseListener.position).setMaipinShu(0);
			// 清除规格选项
			this.decreaseListener.adapter.goods.get(this.decreaseListener.position).optionSelectedText = "";
			this.decreaseListener.adapter.goods.get(this.decreaseListener.position).optionGoodsKey = "";
			this.decreaseListener.adapter.goods.clear();
			// 添加默认的商品
			for (int i = 0; i < OrderConfirmActivity.applyGoodsCount(OrderConfirmActivity.copyGoods(OrderConfirmActivity.allMaipinList)).size(); i++)
			{
				MaipinInfo info = OrderConfirmActivity.applyGoodsCount(OrderConfirmActivity.copyGoods(OrderConfirmActivity.allMaipinList)).get(i);
				if (info.getIs_default_goods().equals("1"))
				{
					// 默认商品
					this.decreaseListener.adapter.goods.add(OrderConfirmActivity.applyGoodsCount(OrderConfirmActivity.copyGoods(OrderConfirmActivity.allMaipinList)).get(i));
					break;
				}
			}
		}
		else
		{
			this.decreaseListener.adapter.goods.remove(this.decreaseListener.position);
		}
		MaipinAdapter2.getHandler(this.decreaseListener.adapter).sendEmptyMessage(101);
		this.decreaseListener.adapter.notifyDataSetChanged();
	}

}
