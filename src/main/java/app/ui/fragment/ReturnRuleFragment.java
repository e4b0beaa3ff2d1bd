/*
 * Renders a ProtocolRule's refund terms into lv_info as ReturnTicketList rows, building them once
 * both the list view and the rule are present, whichever arrives last. When isSupport has text it
 * becomes the only row, of type 0. Otherwise all rule rows are listed, and a type 2 row carrying
 * other's title and desc is appended when desc is not blank.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ListView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.ProtocolRule;
import com.jalladex.custom.entity.ReturnTicketList;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ReturnTicketAdapter;
import app.dialog.BaseFragment;
import app.util2.DebugLog;
import app.util.CommonUtil;

/**
 * 退票详情可滚动fragment(非会员)
 */
@SuppressLint("ValidFragment")
public class ReturnRuleFragment extends BaseFragment implements View.OnClickListener {

    public ProtocolRule protocolRule;

    public ListView listView;

    public ReturnRuleFragment() {
    }

    @Override
    public void initViews() {
        // Looked up directly on rootView, so initViews has to run after the root is inflated.
        listView = (ListView) rootView.findViewById(R.id.lv_info);
        if (protocolRule != null) {
            buildRuleList();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId2() {
        return R.layout.order_return_ticket_nonmember;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void loadData() {

    }

    public void setProtocolRule(ProtocolRule protocolRules) {
        DebugLog.logError(tag, " lv_info = " + listView);
        this.protocolRule = protocolRules;
        // Before initViews the rule is only stored; initViews builds the list later.
        if (listView != null) {
            buildRuleList();
        }
    }

    private void buildRuleList() {
        // 组合两种集合
        List<ReturnTicketList> data = new ArrayList<ReturnTicketList>();
        if (CommonUtil.isNotBlank(protocolRule.isSupport)) {
            ReturnTicketList rtictiocollection = new ReturnTicketList();
            rtictiocollection.type = 0;
            rtictiocollection.title = protocolRule.isSupport;
            data.add(rtictiocollection);
        } else {
            // The rule items are added as they are, without a new wrapper row.
            data.addAll(protocolRule.rule);
        }

        boolean hasOther = CommonUtil.isEmpty(protocolRule.isSupport) && CommonUtil.isNotBlank(protocolRule.other.desc);
        if (hasOther) {
            ReturnTicketList rtictiocollection = new ReturnTicketList();
            rtictiocollection.type = 2;
            rtictiocollection.title = protocolRule.other.title;
            rtictiocollection.otherContent = protocolRule.other.desc;
            data.add(rtictiocollection);
        }
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new ReturnTicketAdapter(data, hasOther));
    }
}
