/*
 * Adapts a list of MemberCards to an AdapterView and reuses row views through a
 * MemberCardViewHolder stored as a keyed tag. Each getView binds the holder, then bindItem wires
 * the QR, recharge and row clicks. In select mode a row click picks a new default card, announces
 * it on the app event bus and finishes the activity; otherwise it opens the card detail screen.
 * The context is cast to Activity throughout, so it must be one.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MemberCard;

import java.util.List;

import app.analytics.EventTracker;
import app.util.ActivityNavigator;
import app.context.AppContext;
import app.util.QrCodeDialog;
import app.util.ToastUtils;

public class MemberCardAdapter extends BaseAdapter {
	public Context context;
	public List<MemberCard> cards = null;
	/**
	 * Set from the constructor's isPublish flag; when true, a row click chooses the default card.
	 */
	public boolean selectMode;

	public MemberCardAdapter(List<MemberCard> cards, Context context,
			boolean isPublish) {
		this.cards = cards;
		this.context = context;
		selectMode = isPublish;
	}

	public static void onItemClicked(MemberCardAdapter adapter, int position) {
		adapter.onCardPicked(position);
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * The card travels in the Bundle under "CARD"; with a null card the event is still posted,
	 * carrying an empty Bundle.
	 */
	public void setDefaultCard(MemberCard card) {
		Bundle args = new Bundle();
		if (card != null) {
			args.putSerializable("CARD", card);
		}
		AppContext.getInstance().getEventBus()
				.post("MEMBER_CARD_DEFAULT", 0, args);
	}

	private void onCardPicked(int position) {
		if (selectMode) {
			MemberCard card = cards.get(position);
			// Picking the card that is already the default only shows a toast and keeps the
			// activity open.
			if (card.isDefault()) {
				ToastUtils.showToastMessage(context.getString(R.string.default_card_not_change));
			} else {
				setDefaultCard(card);
				((Activity) context).finish();
			}
		} else {
			ActivityNavigator.openCardDetail((Activity) context, cards.get(position));
		}
	}

	public void bindItem(final MemberCardViewHolder holder, final int position) {
		MemberCard card = cards.get(position);
		holder.bind(card);

		holder.qrCodeImage.setVisibility(View.VISIBLE);
		holder.qrCodeImage.setTag(R.id.id_tag_1,cards.get(position));
		holder.qrCodeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MemberCard card = (MemberCard) v.getTag(R.id.id_tag_1);
				if (card != null) {
					QrCodeDialog dialog = new QrCodeDialog(context);
					dialog.show();
					dialog.showCardInfo(card.card_num, card.level);
				}
			}
		});

		holder.rechargeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.openCardRecharge((Activity) context, cards.get(position), "CARDDETAIL");
			}
		});

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.trackEvent(context, EventTracker.clickCardDetails);
				onItemClicked(MemberCardAdapter.this, position);
			}
		});

	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		final MemberCardViewHolder holder;
		final View resultView;

		if (convertView == null) {
			holder = MemberCardViewHolder.create((Activity) context, container);
			resultView = holder.itemView;
			// The holder is tagged under the keyed id_tag_1 slot, so it does not collide with the
			// plain tag that MemberCardViewHolder.bind sets to the card itself.
			resultView.setTag(R.id.id_tag_1, holder);

		} else {
			resultView = convertView;
			holder = (MemberCardViewHolder) resultView.getTag(R.id.id_tag_1);
		}
		bindItem(holder, position);

		return resultView;
	}
	
}
