/*
 * A TextView that acts as a ticket button: its label and styling follow a show's sale state, and
 * it relabels itself when countdown deadlines pass. bindPreemption stores the show, the tip views,
 * the message code and the disabled flag. It sets a first label through setTextSelf and, when
 * countdowns are shown, posts a delayed message for the next deadline. setTextSelf restyles the
 * button and also writes the matching code back into showInfo.preemption.status. The handler reads
 * that status to choose the next label, so the status field is the state the three share.
 */
package com.jalladex.custom.ui.widget;

import app.theme.ThemeHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.ShowInfo;

import app.util.ViewUtils;

import app.util2.DebugLog;

/***
 * 买票
 */
public class HomeTicketTextView extends TextView {
    /**
     * Log tag used by the constructor and lifecycle debug logs.
     */
    public final String tag = HomeTicketTextView.class.getSimpleName();
    public ShowInfo showInfo;
    public int counter = 0;
    /**
     * The what code of every delayed message this view posts; onDetachedFromWindow removes
     * messages with this code.
     */
    public int messageWhat;
    public boolean isDisabled;
    public TextView tipView;
    public RelativeLayout tipLayout;

    public HomeTicketTextView(Context context) {
        this(context, null);
        DebugLog.logError(tag,"11111111111");
    }

    public HomeTicketTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        DebugLog.logError(tag,"2222222");
    }


    public HomeTicketTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DebugLog.logError(tag,"33333");
    }



    /**
     *  根据优先购状态设置按钮文字,并按倒计时更新
     * @param messageWhat    发消息的What 值
     * @param isDisabled     true : 待开售时显示灰色
     * @param Created_at     倒计时的起始时间(毫秒)
     *
     */

    public void bindPreemption(RelativeLayout tipLayout, TextView tipView, ShowInfo showInfo , int messageWhat, boolean isDisabled,long Created_at) {
        // Dropping all pending messages first stops a countdown left over from a previously bound
        // show from relabeling the button for this one.
        handler.removeCallbacksAndMessages(null);
        this.messageWhat = messageWhat;
        this.showInfo = showInfo;
        this.tipLayout = tipLayout;
        this.tipView = tipView;
        this.isDisabled=isDisabled;

        // A preemption_type of "2" takes precedence over the preemption status: the button gets
        // the member-purchase label and no countdown is scheduled.
        if (showInfo != null && showInfo.preemption_type.equals("2")) {

            setTextSelf("会员购");
            return;
        }

        if (showInfo != null && showInfo.preemption != null) {
            //status  0 购票         1优先购          -1待开售
            if (showInfo.preemption.status.equals("0")) {

                 // Status "0" is already on sale, so no timers are needed and the method returns
                 // early.
                 setTextSelf("购票");
                 return;
            }else if (showInfo.preemption.status.equals("1")) {

                setTextSelf("优先购");

            }else if (showInfo.preemption.status.equals("-1")) {
                //待开售
                //member_buy_count_down 会员购开售时间, 单位:秒

                //nonmember_buy_count_down 非会员购开售时间, 单位:秒

                setTextSelf("待开售");

            }


            // Deadlines are only scheduled when is_preemption_show is "1"; the countdown strings
            // are whole seconds counted from Created_at.
            if(showInfo.preemption.is_preemption_show.equals("1")){
                // With a member countdown of "0", only the non-member deadline matters; if that is
                // also "0", nothing is scheduled.
                if (showInfo.preemption.member_buy_count_down.equals("0")) {

                    if (!showInfo.preemption.nonmember_buy_count_down.equals("0")) {
                        // The remaining time is the countdown in milliseconds minus the time since
                        // Created_at; for example, "30" seconds with Created_at 10,000 ms ago
                        // gives 20,000 ms. A delay at or below zero means the sale has opened, so
                        // the button switches to buy at once.
                        long delay = (Long.parseLong(showInfo.preemption.nonmember_buy_count_down)*1000  -( System.currentTimeMillis() - Created_at ));

                        if (delay <= 0) {
                            setTextSelf("购票");

                        return;
                        }


                        handler.sendEmptyMessageDelayed(messageWhat, delay);
                    }
                }

                else {
                    //会员  优先购
                    long delay = Long.parseLong(showInfo.preemption.member_buy_count_down)*1000-(System.currentTimeMillis()-Created_at);

                    // When the member deadline is still ahead, one message is posted for it, and
                    // the handler decides the next label from the current status.
                    if (delay>0) {

                        handler.sendEmptyMessageDelayed(messageWhat, delay);


                    }else {
                        // The member deadline has passed, so priority buying is shown now, and the
                        // non-member deadline is measured from the same Created_at.
                        setTextSelf("优先购");
                        //非会员  创建接口倒计时
                        long delayFrist = Long.parseLong(showInfo.preemption.nonmember_buy_count_down)*1000-(System.currentTimeMillis()-Created_at);
                        if (delayFrist <= 0) {
                            setTextSelf("购票");
                            return;
                        }

                        handler.sendEmptyMessageDelayed(messageWhat, delayFrist);

                    }

                }
            }




        }
    }


    /**
     * Applies the label together with its styling. For "购票" and "优先购" it also writes status "0" or
     * "1" back, which the handler relies on. It needs tipLayout to be set, and showInfo.preemption
     * as well for those two labels. The tip layout is shown by default and hidden again for the
     * labels or users that have no tip.
     */
    private void setTextSelf(String value) {
        setText(value);
        tipLayout.setVisibility(View.VISIBLE);


        if (value.equals("购票")) {
            showInfo.preemption.status = "0";
            tipLayout.setVisibility(View.GONE);

            ThemeHelper.setTextColorByIndex(this, 11);
            ThemeHelper.setIndexedRoundedBackground(this, 11, true, 120);
        }

        if (value.equals("优先购")) {
            showInfo.preemption.status = "1";

            setTextColor(Color.parseColor("#292929"));
            setBackground(getResources().getDrawable(R.drawable.shap_home_preemption_buy));

            // For non-member users with at least two tip entries, entry 1 holds a template with a
            // "{$}" placeholder and the highlight text. After substitution, the highlight is found
            // with indexOf and colored. For example, "A {$} B" with "xy" becomes "A xy B", colored
            // from 2 to 4.
            if (showInfo.user_type.equals("nonmember")) {
             if(showInfo.preemption.member_priority_tip!=null&& showInfo.preemption.member_priority_tip.size()>1){
                 String priority_tip = showInfo.preemption.member_priority_tip.get(1).get(0);
                 String highlight_title = showInfo.preemption.member_priority_tip.get(1).get(1);
                 priority_tip = priority_tip.replace("{$}", highlight_title);//替换优先购文字中包含的占位符
                 int posit = priority_tip.indexOf(highlight_title);
                 int end = posit + highlight_title.length();
                 ViewUtils.setColoredText(tipView, priority_tip, Color.parseColor("#FE4632"), posit, end);
             }
            }else {
                tipLayout.setVisibility(View.GONE);
            }





        }


        if (value.equals("待开售")) {


            // The not-yet-on-sale label leaves the status unchanged; only its colors depend on
            // isDisabled.
            if (isDisabled) {
                //不可点击 灰色
                setTextColor(Color.parseColor("#c5c5c5"));
                ThemeHelper.setBackgroundDrawableByValue(this, Color.parseColor("#f1f1f1"), true, 120);
            } else {
                setTextColor(Color.parseColor("#EBC38F"));
                ThemeHelper.setBackgroundDrawableByValue(this, Color.parseColor("#EBC28F"), true, 120);
            }




        }


        if (value.equals("会员购")) {
            tipLayout.setVisibility(View.GONE);
            setTextColor(Color.parseColor("#292929"));
            setBackground(getResources().getDrawable(R.drawable.shap_home_preemption_buy));
        }


    }





    /**
     * Runs on the Looper of the thread that created the view, once per elapsed deadline. Status
     * "1" becomes buy. Status "-1" with a non-zero member countdown becomes priority (status "1"),
     * and then either goes straight to buy when both countdowns are equal or posts a further
     * message after the gap. For example, member 60 s and non-member 300 s give 240,000 ms.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            //优先购 开售时间
            if (showInfo.preemption.status.equals("1")) {
                setTextSelf("购票");


            } else {

                if (showInfo.preemption.status.equals("-1")) {//未开售
                    if (!showInfo.preemption.member_buy_count_down.equals("0")) {

                        setTextSelf("优先购");

                        if(showInfo.preemption.member_buy_count_down.equals(showInfo.preemption.nonmember_buy_count_down)){
                            setTextSelf("购票");
                        }else {
                            long delay = (Long.parseLong(showInfo.preemption.nonmember_buy_count_down) - Long.parseLong(showInfo.preemption.member_buy_count_down));
                            handler.sendEmptyMessageDelayed(messageWhat, delay * 1000);
                        }


                    } else {

                        // A not-yet-on-sale show with no member countdown goes straight to buy.
                        if (showInfo.preemption.member_buy_count_down.equals("0")) {
                            setTextSelf("购票");
                        }

                    }
                }

            }


        }

    };


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLog.logError(tag, "----------onDetachedFromWindow----------");
        // Only messages with messageWhat are removed; bindPreemption clears all pending messages.
        handler.removeMessages(messageWhat);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        DebugLog.logError(tag,"----------onFinishInflate----------");

    }
}
