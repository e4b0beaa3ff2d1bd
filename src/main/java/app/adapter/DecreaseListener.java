/*
 * Click handler for a cart row's minus button, bound to one adapter and row position. A quantity
 * above one is decremented in place, together with the shared item count and price total. At one,
 * a dialog asks the user to confirm deletion and hands this listener to ConfirmDeleteListener.
 */
package app.adapter;

import android.app.AlertDialog;
import android.view.View;

import app.analytics.EventTracker;

import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;

public class DecreaseListener implements View.OnClickListener
{
	public final MaipinAdapter2 adapter;
	public final int position;

	public DecreaseListener(MaipinAdapter2 maipinAdapter, int i)
	{
		adapter = maipinAdapter;
		position = i;
	}

	@Override
	public void onClick(View v)
	{
		EventTracker.trackEvent(MaipinAdapter2.getContext(adapter), EventTracker.skuCountReduce);
		if (adapter.goods.get(position).getMaipinShu() > 1)
		{
			MaipinAdapter2.subtractItemPriceFor(adapter, position);
			int count = adapter.goods.get(position).getMaipinShu() - 1;
			OrderConfirmActivity.goodsCount--; // 总商品数量
			adapter.goods.get(position).setMaipinShu(count);
			MaipinAdapter2.getHolder(adapter).quantityText.setText(adapter.goods.get(position).getMaipinShu() + "");
			MaipinAdapter2.getHandler(adapter).sendEmptyMessage(100);
			adapter.notifyDataSetChanged();
		}
		else if (OrderConfirmActivity.goodsCount != 0)
		{
			String message = "确定删除吗？";
			if (((OrderConfirmActivity) MaipinAdapter2.getContext(adapter)).hasSelectedGoodsCoupon())
			{
				message = "是否确认删除，删除后请重新选择优惠券";
			}
			new AlertDialog.Builder(MaipinAdapter2.getContext(adapter)).setMessage(message).setPositiveButton("确定", new ConfirmDeleteListener(this)).setNegativeButton("取消", new CancelDeleteListener(this)).show();
		}
	}
}
