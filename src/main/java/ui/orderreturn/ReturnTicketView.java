package ui.orderreturn;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.ReturnProtocol;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapter.PagerFragmentAdapter;
import app.context.AppContext;
import app.theme.ThemeHelper;
import app.ui.fragment.ReturnRuleDetailFragment;
import app.ui.fragment.ReturnRuleFragment;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util2.DebugLog;

/**
 * Drives the return-ticket protocol panel. Page 0 shows the non-member rules and page 1 the member
 * rules. It also keeps the read checkbox.
 */
public class ReturnTicketView {

    public List<Fragment> fragments = new ArrayList<Fragment>();

    public RelativeLayout nonMemberLayout;
    public RelativeLayout memberLayout, titleLayout;
    public RelativeLayout bodyLayout;

    public LinearLayout parentLayout;

    public ViewPager pager;

    public ImageView closeButton, checkBox;
    public TextView titleView;
    public TextView protocolLinkView;
    public LinearLayout pageIndicator;

    public View rootView, lineView, nonMemberLine, memberLine;

    // fragment 展示
    public ReturnRuleDetailFragment nonMemberFragment;
    public ReturnRuleFragment memberFragment;

    public ReturnProtocol returnProtocol;
    public OrderConfirmActivity activity;

    public ReturnTicketView(View rootView, OrderConfirmActivity activity, FragmentManager manager) {
        this.rootView = rootView;
        this.activity = activity;

        // 获取控件并设置初值
        titleView = (TextView) rootView.findViewById(R.id.tv_return_protocol_title);
        protocolLinkView = (TextView) rootView.findViewById(R.id.tv_return_ticket_xieyi);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        checkBox = (ImageView) rootView.findViewById(R.id.iv_return_ticket_checked);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_return_ticket_title);
        memberLayout = (RelativeLayout) rootView.findViewById(R.id.rl_return_ticket_member);
        nonMemberLayout = (RelativeLayout) rootView.findViewById(R.id.rl_return_ticket_non);
        bodyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_return_ticket_body);
        pageIndicator = (LinearLayout) rootView.findViewById(R.id.ll_page_indicator);
        lineView = rootView.findViewById(R.id.v_line_return_ticket);
        nonMemberLine = rootView.findViewById(R.id.v_line_return_ticket_non);
        memberLine = rootView.findViewById(R.id.v_line_return_ticket_member);
        pager = (ViewPager) rootView.findViewById(R.id.vp_return_ticket);
        parentLayout = (LinearLayout) rootView.findViewById(R.id.rl_return_ticket_parent);

        // Page 0 is shown first, so only the non-member underline starts out visible.
        memberLine.setVisibility(View.GONE);

        rootView.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        bodyLayout.setOnClickListener(clickListener);
        memberLayout.setOnClickListener(clickListener);
        nonMemberLayout.setOnClickListener(clickListener);
        protocolLinkView.setOnClickListener(clickListener);
        checkBox.setOnClickListener(clickListener);
        // The checkbox starts out matching the activity's read state.
        if (activity.isReadReturnProtocol()) {
            checkBox.setSelected(true);
        } else {
            checkBox.setSelected(false);
        }
        ThemeHelper.setTextColorByIndex(protocolLinkView, 12);
        protocolLinkView.setText("《退票协议》");
        // The fragments are created here. bindProtocol dereferences them, so it must run after
        // construction.
        setupPager(manager);
    }

    /**
     * All branches except close and the checkbox read returnProtocol. They need bindProtocol to
     * have run first with a non-null protocol.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_return_ticket_checked) {
                UserData mUserData = AppContext.getInstance().userSession.userData;
                CinemaData selectedCinema = AppContext.getInstance().userSession.cinema;

                if (checkBox.isSelected()){
                    checkBox.setSelected(false);
                    // The key joins mobile and cinema id, so the read state is kept per user per
                    // cinema. Unchecking stores an empty value, and checking stores "1".
                    AppContext.getInstance().settings.putString("is_read_return_protocol" + mUserData.mobile + selectedCinema.id, "");
                } else {
                    checkBox.setSelected(true);
                    AppContext.getInstance().settings.putString("is_read_return_protocol" + mUserData.mobile + selectedCinema.id, "1");
                }
            } else if (id == R.id.tv_return_ticket_xieyi){
                PromotionData promtion = new PromotionData();
                promtion.promotion_url = returnProtocol.protocol;
                promtion.type = 8;
                ActivityNavigator.openOnlineCardAgreement(activity, promtion);
            } else if (id == R.id.rl_return_ticket_non){
                // The indices follow the order the fragments were added in setupPager.
                pager.setCurrentItem(0, true);
                activity.onTipMessage(returnProtocol.nonmember.isSupport);
            } else if (id == R.id.rl_return_ticket_member) {
                pager.setCurrentItem(1, true);
                activity.onTipMessage(returnProtocol.member.isSupport);
            } else if (id == R.id.iv_close) {
                rootView.setVisibility(View.GONE);
            }
        }
    };


    public void setupPager(FragmentManager manager) {
        nonMemberFragment = new ReturnRuleDetailFragment();
        memberFragment = new ReturnRuleFragment();
        // Order matters: index 0 is non-member and 1 is member, for both the tabs and the page
        // listener.
        fragments.add(nonMemberFragment);
        fragments.add(memberFragment);

        DebugLog.logError("OrderReturnTicket", " nonFragment =" + nonMemberFragment);
        DebugLog.logError("OrderReturnTicket", " memberFragment =" + memberFragment);

        // A limit of 2 covers both pages, so neither fragment is destroyed while swiping.
        pager.setOffscreenPageLimit(2);

        pager.setAdapter(new PagerFragmentAdapter(manager, fragments));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The underline and tip follow the selected page. Any index other than 0 is
                // treated as the member page.
                if (position == 0) {
                    nonMemberLine.setVisibility(View.VISIBLE);
                    memberLine.setVisibility(View.GONE);

                    activity.onTipMessage( returnProtocol.nonmember.isSupport);
                } else {
                    nonMemberLine.setVisibility(View.GONE);
                    memberLine.setVisibility(View.VISIBLE);
                    activity.onTipMessage(returnProtocol.member.isSupport);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void bindProtocol(ReturnProtocol returnProtocol) {
        // A null protocol leaves the earlier protocol, rules and title unchanged.
        if (returnProtocol == null) return;
        this.returnProtocol = returnProtocol;
        nonMemberFragment.setProtocolRule(returnProtocol.nonmember);
        memberFragment.setProtocolRule(returnProtocol.member);
        // A blank title falls back to the default heading.
        if (CommonUtil.isNotBlank(returnProtocol.title)) {
            titleView.setText(returnProtocol.title);
        } else {
            titleView.setText("购票说明");
        }
        // update_time is passed to the activity as its order note.
        activity.orderNote = returnProtocol.update_time;
    }
}
