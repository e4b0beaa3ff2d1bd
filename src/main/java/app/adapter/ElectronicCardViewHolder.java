/*
 * Inflates the online card detail layout and fills it from an ElectronicCard. The static create()
 * inflates the row without attaching it, and the constructor looks up all child views once. bind()
 * is then called for each card and sets every view's text and visibility on both branches, so a
 * reused holder shows nothing left over from a previous card.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.ElectronicCard;

import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ViewUtils;

public class ElectronicCardViewHolder extends RecyclerView.ViewHolder {

    public View innerLayout;

    public TextView cinemaNameText;
    public TextView levelText;
    public TextView cardDescText;

    public TextView infoText;
    public TextView validateTimeText;
    public TextView priceText;
    public LinearLayout priceLayout;
    public ImageView bgImage;
    public ImageView hotImage;

    public final Activity activity;

    /**
     * Inflates with attachToRoot false so that the list owning the parent can attach the view
     * itself.
     */
    public static ElectronicCardViewHolder create(Activity activity, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View inflate = inflater.inflate(R.layout.layout_bind_online_card_details, parent, false);
        return new ElectronicCardViewHolder(activity,inflate);
    }

    public ElectronicCardViewHolder(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        bindViews();
        initTextSizes();
    }

    private void bindViews() {
        innerLayout = itemView.findViewById(R.id.card_detail_inner_layout);
        cinemaNameText = itemView.findViewById(R.id.tv_card_cinema);
        levelText = itemView.findViewById(R.id.tv_card_level);
        cardDescText = itemView.findViewById(R.id.tv_online_card_desc);
        infoText = itemView.findViewById(R.id.tv_info);
        validateTimeText = itemView.findViewById(R.id.tv_validate_time);
        priceText = itemView.findViewById(R.id.tv_price);
        priceLayout = itemView.findViewById(R.id.ll_card_price);
        bgImage = itemView.findViewById(R.id.rl_body);
        hotImage = itemView.findViewById(R.id.iv_main_push_card);
    }

    private void initTextSizes() {
        int cinemaNameTextColorResIndex = 16;
        int cinemaNameTextColorRes = ThemeHelper.resolveColor(cinemaNameTextColorResIndex);
        int levelTextSizeResId = 14;
        int levelTextSizeRes = ThemeHelper.resolveColor(levelTextSizeResId);
    }

    /**
     * Each optional field switches its view between VISIBLE and GONE rather than only showing it,
     * because the holder may have displayed another card before.
     */
    public void bind(ElectronicCard card) {
        cinemaNameText.setText(card.out_level_name);
        levelText.setText(card.out_level_type);
        // A non-blank month is shown wrapped in parentheses; otherwise the validity view is
        // removed from the layout.
        if (CommonUtil.isNotBlank(card.month)) {
            validateTimeText.setText("(" + card.month + ")");
            validateTimeText.setVisibility(View.VISIBLE);
        } else {
            validateTimeText.setVisibility(View.GONE);
        }
        // The style key passed to setCouponBackground defaults to "1" and becomes "0" only when
        // card_recharge_type is exactly "1"; a blank value or any other value keeps "1".
        String card_type = "1";
        if (CommonUtil.isNotBlank(card.card_recharge_type) && card.card_recharge_type.equals("1")) {
            card_type = "0";
        }

        ViewUtils.setCouponBackground(levelText, bgImage, card_type, card.color, card.card_bg_type, card.card_bg_url);

        if (CommonUtil.isNotBlank(card.is_hot) && card.is_hot.equals("1")) {
            hotImage.setVisibility(View.VISIBLE);
        } else {
            hotImage.setVisibility(View.GONE);
        }
        priceText.setText(CommonUtil.trimTrailingZeros(card.price));
        cardDescText.setText(card.card_type_desc);
        if (CommonUtil.isNotBlank(card.card_type_desc)) {
            cardDescText.setVisibility(View.VISIBLE);
        } else {
            cardDescText.setVisibility(View.GONE);
        }
        // Each description entry becomes its own bullet line, so entries A and B give " · A\n ·
        // B\n"; a null or empty list clears the text instead of leaving old bullets.
        if (card.desc == null || card.desc.size() <= 0) {
            infoText.setText("");
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < card.desc.size(); i++) {
                sb.append(" · " + card.desc.get(i) + "\n");
            }
            infoText.setText(sb.toString());
        }
    }
}
