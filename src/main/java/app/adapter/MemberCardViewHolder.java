/*
 * Inflates a member card row and renders a MemberCard into it. Colors and background depend on
 * whether it is a recharge card and whether it has its own card_color; the row also shows points,
 * the recharge button, expiry and status badges, the validity date and the balance. The
 * constructor looks up every child view and applies theme colors once. bind() then sets each view
 * on every call, resetting visibility first where later steps may hide it, because rows are
 * reused. bind() also writes to the card: an expired card that may still be used has its
 * card_status forced to "1", which the status checks later in the same call read.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.activity.SeatActivity;

import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.context.AppContext;
import app.util.CommonUtil;
import app.util.ViewUtils;
import app.util2.DebugLog;

public class MemberCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Activity activity;
    public TextView availableTimeText;
    public TextView levelText;
    public TextView onlineLevelText;
    public TextView scoreText;
    public TextView remainText;
    public TextView remainUnitText;
    public LinearLayout balanceLayout;
    public LinearLayout statusLayout;
    public TextView statusText;
    public LinearLayout detailLayout;
    public ImageView qrCodeImage;
    public RelativeLayout badgeLayout;
    public TextView cinemaNameText;
    /**
     * Expiry info is shown only while this is 0; nothing in this class changes it, so a caller
     * must set it before bind().
     */
    public int expireMode = 0;

    public ImageView innerLayoutImage;
    public TextView remainHeadText;
    public TextView badgeDescText;
    public TextView expireUseDesc;
    public TextView expireUseIcon;
    public TextView xukaText;
    public TextView rechargeBgText;
    public TextView rechargeText;
    public RelativeLayout badgeTopLayout;
    public TextView quanyiExpireText;
    public ImageView tishiImage;
    public TextView cardDescText;
    public RelativeLayout expireInfoLayout;
    public RelativeLayout rechargeLayout;

    public static Activity getActivity(MemberCardViewHolder holder) {
        return holder.activity;
    }

    public static MemberCardViewHolder create(Activity activity, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View inflate = inflater.inflate(R.layout.layout_card_item, parent, false);
        return new MemberCardViewHolder(activity, inflate);
    }

    public MemberCardViewHolder(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        bindViews();
        initTextColors();

    }

    private void bindViews() {
        innerLayoutImage = itemView.findViewById(R.id.card_detail_inner_layout);
        balanceLayout = itemView.findViewById(R.id.ll_card_balance);
        badgeLayout = itemView.findViewById(R.id.rl_card_badge);
        badgeTopLayout = itemView.findViewById(R.id.rl_badge_top);
        rechargeLayout = itemView.findViewById(R.id.rl_recharge);
        xukaText = itemView.findViewById(R.id.tv_xuka);
        rechargeBgText = itemView.findViewById(R.id.tv_recharge_bg);
        rechargeText = itemView.findViewById(R.id.tv_recharge);
        expireInfoLayout = itemView.findViewById(R.id.rl_expire_card_info);
        expireUseDesc = itemView.findViewById(R.id.tv_expire_card_can_use_desc);
        expireUseIcon = itemView.findViewById(R.id.tv_expire_card_can_use_icon);
        cinemaNameText = itemView.findViewById(R.id.card_detail_cinema);
        availableTimeText = itemView.findViewById(R.id.card_detail_avaliable_time);
        levelText = itemView.findViewById(R.id.card_detail_level);
        onlineLevelText = itemView.findViewById(R.id.tv_card_online_level);
        scoreText = itemView.findViewById(R.id.card_detail_score);
        remainHeadText = itemView.findViewById(R.id.card_detail_remain_head);
        remainText = itemView.findViewById(R.id.card_detail_remain);
        remainUnitText = itemView.findViewById(R.id.card_detail_remain_unit);
        statusLayout = itemView.findViewById(R.id.cardstatusli);
        statusText = itemView.findViewById(R.id.cardstatus);
        badgeDescText = itemView.findViewById(R.id.tv_badge_desc_top);
        quanyiExpireText = itemView.findViewById(R.id.tv_quanyi_expire);
        cardDescText = itemView.findViewById(R.id.tv_card_desc);
        detailLayout = itemView.findViewById(R.id.carddetailli);
        qrCodeImage = itemView.findViewById(R.id.iv_qr_code);
        tishiImage = itemView.findViewById(R.id.iv_card_tishi);

    }

    /**
     * Theme colors are resolved by index through ThemeHelper; bind() later overwrites both of
     * these colors through setAllTextColor.
     */
    private void initTextColors() {
        int dbTextColor = ThemeHelper.resolveColor(16);
        availableTimeText.setTextColor(dbTextColor);
        int dbTextColor2 = ThemeHelper.resolveColor(12);
        remainText.setTextColor(dbTextColor2);
    }

    /**
     * Despite its name, the argument is a color value: bind() passes Color.WHITE or a parsed hex
     * color.
     */
    private void setAllTextColor(int colorResId) {
        scoreText.setTextColor(colorResId);
        availableTimeText.setTextColor(colorResId);

        remainUnitText.setTextColor(colorResId);
        cinemaNameText.setTextColor(colorResId);
        levelText.setTextColor(colorResId);

        remainText.setTextColor(colorResId);
        scoreText.setTextColor(colorResId);
        remainHeadText.setTextColor(colorResId);
    }

    public void bind(MemberCard card) {
        // The card is the row view's plain tag; the list adapter keeps its holder under the keyed
        // id_tag_1 slot, so neither overwrites the other.
        itemView.setTag(card);

        // The badge opens recharge for the card captured at this bind, with the source tag
        // CARDDETAIL.
        badgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openCardRecharge(getActivity(MemberCardViewHolder.this), card, "CARDDETAIL");
            }
        });

        int brownColor = Color.parseColor("#80663B");
        int blueColor = Color.parseColor("#4D5F76");
        // The recharge button defaults to theme color 13 at 0.2 alpha; these are reset on every
        // bind because the brown branch below overrides them.
        int dbCardText = ThemeHelper.resolveColor(13);
        ThemeHelper.setBackgroundDrawableByValue(rechargeBgText, dbCardText, false, 50);
        rechargeText.setTextColor(dbCardText);
        rechargeBgText.setAlpha(0.2f);

        // There are four looks. Recharge cards get the recharge background with the balance
        // visible, and others get the alternate background with the balance hidden. In both cases
        // a non-blank card_color hands styling to ViewUtils.setMemberCardStyle with white text;
        // otherwise text is brown for recharge cards and blue for the rest.
        if (card.isCanRechargeCard()) {
            innerLayoutImage.setImageResource(R.drawable.shitika_chongzhi_bg);

            balanceLayout.setVisibility(View.VISIBLE);

            if (CommonUtil.isNotBlank(card.card_color)) {
                ViewUtils.setMemberCardStyle(onlineLevelText, innerLayoutImage, card);
                setAllTextColor(Color.WHITE);
            } else {
                int colorResId = brownColor;
                setAllTextColor(colorResId);
                ThemeHelper.setBackgroundDrawableByValue(rechargeBgText, colorResId, false, 50);
                rechargeText.setTextColor(colorResId);
                rechargeBgText.setAlpha(0.06f);
            }

        } else {
            balanceLayout.setVisibility(View.GONE);

            innerLayoutImage.setImageResource(R.drawable.shitika_quanyi_bg);

            if (CommonUtil.isNotBlank(card.card_color)) {
                ViewUtils.setMemberCardStyle(onlineLevelText, innerLayoutImage, card);
                setAllTextColor(Color.WHITE);
            } else {
                setAllTextColor(blueColor);
            }
        }

            // Set after the style branch, so the online level view stays hidden whatever
            // setMemberCardStyle did to it, and the cinema name always shows.
            cinemaNameText.setVisibility(View.VISIBLE);
            onlineLevelText.setVisibility(View.GONE);

            DebugLog.logError("card item", " use_card_point=" + card.use_card_point
                    + " level = " + card.level);
            // INVISIBLE rather than GONE keeps the score's space in the layout; the score is
            // hidden when use_card_point is "0" or there is no integral value.
            if (card.use_card_point.equals("0")) {
                scoreText.setVisibility(View.INVISIBLE);
            } else if (TextUtils.isEmpty(card.integral)) {
                scoreText.setVisibility(View.INVISIBLE);
            } else {
                scoreText.setText("积　分　" + card.integral);
                scoreText.setVisibility(View.VISIBLE);
            }

        DebugLog.logError("card", card.card_status + "===" + card.card_status_desc);

        // The baseline is recharge visible and both badges hidden; the checks below only hide or
        // reveal from there.
        rechargeLayout.setVisibility(View.VISIBLE);
        badgeLayout.setVisibility(View.GONE);
        badgeTopLayout.setVisibility(View.GONE);

        if (!card.canRecharge()) {
            rechargeLayout.setVisibility(View.GONE);
        }

        expireInfoLayout.setVisibility(View.GONE);
        expireUseIcon.setVisibility(View.GONE);
        // is_expired_can_use "1" marks an expired card that is still usable. The usage icon
        // appears, and the message row appears only with expireMode 0 and a non-blank message.
        // card_status becomes "1", so the inactive-status block below is skipped.
        if (card.is_expired_can_use.equals("1")) {
            expireInfoLayout.setVisibility(expireMode == 0 && CommonUtil.isNotBlank(card.expired_use_msg) ? View.VISIBLE : View.GONE);
            expireUseIcon.setVisibility(View.VISIBLE);
            expireUseDesc.setText(card.expired_use_msg);
            card.card_status = "1";
            badgeLayout.setVisibility(View.GONE);
        }

        // Any status other than "1" hides recharge and shows the top badge with the status
        // description and coupon status text. It also swaps to the _shixiao background that
        // matches the card kind.
        if (!card.card_status.equals("1")) {
            rechargeLayout.setVisibility(View.GONE);
            badgeTopLayout.setVisibility(View.VISIBLE);
            statusText.setText(card.card_status_desc);
            DebugLog.logError("card.card_status", card.card_status);

            badgeDescText.setText(ViewUtils.getCouponStatusText(card.card_status));

            // Status "5" can offer a renewal badge. Because && binds tighter than ||, and the
            // first branch takes every recharge card that can recharge, the second branch hides
            // the badge exactly when canRecharge() is false. The else branch labels a renewable
            // non-recharge card.
            if (card.card_status.equals("5")) {
                badgeLayout.setVisibility(View.VISIBLE);
                if (card.isCanRechargeCard() && card.canRecharge()) {
                    xukaText.setText("充值续期");
                } else if (card.isCanRechargeCard() && card.type_id != 5 || !card.canRecharge()) {
                    badgeLayout.setVisibility(View.GONE);
                } else {
                    xukaText.setText("立即续卡");
                }
                // type_id 5 replaces the tip icon and the description with a styled price line;
                // other types restore them.
                if (card.type_id == 5) {
                    quanyiExpireText.setVisibility(View.VISIBLE);
                    tishiImage.setVisibility(View.GONE);
                    cardDescText.setVisibility(View.GONE);

                    String price = CommonUtil.trimTrailingZeros(card.price);
                    String s = "权益卡 ¥" + price + " (" + card.month + ")";
                    // For a trimmed price "30.5", s is "权益卡 ¥30.5 (" + month + ")". The ¥ at index
                    // 4 gets 13 dip, indexes 5 to 9 ("30.5 ") get 18 dip up to the bracket at 10,
                    // and indexes 0 to 8 are bold.
                    int priceStartIndex = s.indexOf("¥");
                    int bracketStartIndex = s.indexOf("(");
                    SpannableString spannableString = new SpannableString(s);
                    spannableString.setSpan(new AbsoluteSizeSpan(13, true), priceStartIndex, priceStartIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(18, true), priceStartIndex + 1, bracketStartIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, ("权益卡 ¥" + price).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    quanyiExpireText.setText(spannableString);
                } else {
                    quanyiExpireText.setVisibility(View.GONE);
                    tishiImage.setVisibility(View.VISIBLE);
                    cardDescText.setVisibility(View.VISIBLE);
                }
            }

            if (card.isCanRechargeCard()) {
                innerLayoutImage.setImageResource(R.drawable.dianzika_chongzhi_bg_shixiao);
            } else {
                innerLayoutImage.setImageResource(R.drawable.dianzika_quanyi_bg_shixiao);
            }
        }

        cinemaNameText.setText(card.cinema_name);
        StringBuilder cardNumTagSb = new StringBuilder();
        if (CommonUtil.isNotBlank(card.card_num)) {
            int length = card.card_num.length();
            for (int lo = 0; lo < length; ++lo) {
                char chDigit = card.card_num.charAt(lo);
                cardNumTagSb.append(chDigit);
                if ((lo + 1) % 4 == 0) {
                    cardNumTagSb.append(" ");
                }
            }
        }
        levelText.setText(card.level);

        DebugLog.logWarn("card.valid_time", card.valid_time);
        // The far-future sentinel valid_time shows as permanent validity. Any other non-blank
        // value is reformatted to yyyy.MM.dd, and a blank one hides the row.
        if (CommonUtil.isNotBlank(card.valid_time) && card.valid_time.equals("9999-12-31 23:59:59")) {
            availableTimeText.setVisibility(View.VISIBLE);
            availableTimeText.setText("有效期 永久有效");
        } else if (CommonUtil.isNotBlank(card.valid_time)) {
            String targetPattern = "yyyy.MM.dd";
            String validDateTime = CommonUtil.reformatDateTime(card.valid_time, targetPattern);
            availableTimeText.setVisibility(View.VISIBLE);
            availableTimeText.setText("有效期 " + validDateTime);
        } else {
            availableTimeText.setVisibility(View.GONE);
        }
        // Statuses "3", "4" and "6" clear the date text but leave its visibility as set above.
        if (card.card_status.equals("3") || card.card_status.equals("4") || card.card_status.equals("6")) {
            availableTimeText.setText("");
        }

        int timeout = AppContext.getInstance().timeout;
        // 取值在 480 到 540 之间时余额用小号字
        this.remainText.setTextSize(25);
        if (timeout >= 480 && timeout <= 540) {
            this.remainText.setTextSize(12);
        }
        this.remainText.setText(card.balance);
    }

    /**
     * Takes the text before the first space and passes it, with the activity, to
     * SeatActivity.getShowDateLabel; a string with no space is passed whole.
     */
    public String formatCinemaName(String cinemaText) {
        String[] split = cinemaText.split(" ");
        return SeatActivity.getShowDateLabel(activity, split[0]);
    }

    @Override
    public void onClick(View v) {

    }
}
