/*
 * Shows one coupon in a dialog using the transparent frame window style. The constructor only
 * stores the coupon; onCreate inflates the layout, looks up the five text views, fills four of
 * them from the coupon with fallbacks, and makes the close text dismiss the dialog. The views are
 * filled once, in onCreate, so the coupon has to be set before the dialog is first shown.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.MyActivityCoupon;

import app.util.CommonUtil;

/**
 * Details of one coupon of a coupon package: name, number, validity and use rules.
 */
public class CouponDetailDialog extends Dialog {
    /**
     * Public and mutable, but changing it after onCreate has run does not refresh the text views.
     * A null coupon leaves the four text views with whatever the layout gives them.
     */
    public MyActivityCoupon coupon;
    public TextView nameText;
    public TextView numText;
    public TextView timeText;
    public TextView ruleText;
    public TextView closeText;

    public CouponDetailDialog(Context context, MyActivityCoupon coupon) {
        super(context, R.style.transparentFrameWindowStyle);
        this.coupon = coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon_detail);
        nameText = (TextView) findViewById(R.id.tv_name);
        numText = (TextView) findViewById(R.id.tv_num);
        timeText = (TextView) findViewById(R.id.tv_time);
        ruleText = (TextView) findViewById(R.id.tv_rule);
        closeText = (TextView) findViewById(R.id.tv_close);
        if (coupon != null) {
            // coupon_info is used when it is not blank; otherwise coupon_name is used as it is,
            // with no further check.
            nameText.setText(CommonUtil.isNotBlank(coupon.coupon_info) ? coupon.coupon_info : coupon.coupon_name);
            // A null number leaves only the label and its trailing space.
            numText.setText("券号 " + (coupon.coupon_num == null ? "" : coupon.coupon_num));
            // For example, a start of "A" and an end of "B" give the label followed by "A - B".
            timeText.setText("有效期 " + coupon.validate_date_start + " - " + coupon.validate_date_end);
            // product_rule wins when it is not blank; the null check on the next line turns a
            // missing fallback into empty text.
            String rule = CommonUtil.isNotBlank(coupon.product_rule) ? coupon.product_rule : coupon.coupon_detail;
            ruleText.setText(rule == null ? "" : rule);
        }
        // The close listener is set outside the null check, so the dialog can still be dismissed
        // when no coupon was given.
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
