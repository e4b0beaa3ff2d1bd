/*
 * Shows member cards as rows with the card's tail number and its balance, with the balance figure
 * drawn in the color #FFFF9500. Rows are inflated from the parent's Context, so no Context is
 * stored, and recycled rows reuse the CardViewHolder kept in their tag.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MemberCard;

import app.util.CommonUtil;
import app.util.ViewUtils;

import java.util.List;

public class UnregisteredCardAdapter extends BaseAdapter {

    public List<MemberCard> cards;

    public UnregisteredCardAdapter(List<MemberCard> cards) {
        this.cards = cards;

    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the MemberCard; callers read the card from cards.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_un_register_cards, parent, false);
            holder = new CardViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        MemberCard card = cards.get(position);
        // A null card skips binding, so a recycled row keeps the previous card's text.
        if (card != null) {

            holder.cardNumberText.setText("会员卡尾号"+card.card_num);
            String baln = CommonUtil.trimTrailingZeros(card.balance);
            String text = "余额 " + baln + " 元";
            // The span passed to ViewUtils.setColoredText starts at index 3, just after the two
            // characters "余额" and the space, and ends after the balance. For example, a trimmed
            // balance of "12.5" gives "余额 12.5 元" with indices 3 to 7.
            ViewUtils.setColoredText(holder.balanceText, text, Color.parseColor("#FFFF9500"), 3, 3 + baln.length());
        }

        return convertView;
    }

    public static class CardViewHolder {
        public final TextView cardNumberText;
        public final TextView balanceText;

        /**
         * Looks up both text views once for each inflated row; the fields are final, so a holder
         * is always tied to the row it was built for.
         */
        public CardViewHolder(View itemView) {
            this.cardNumberText = (TextView) itemView.findViewById(R.id.tv_card_num);
            balanceText = (TextView) itemView.findViewById(R.id.tv_card_balance);
        }
    }
}
