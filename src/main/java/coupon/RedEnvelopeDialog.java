/*
 * Shows a list of coupons in a dialog with a transparent frame, built from the activity, the
 * coupons and the share settings given to the constructor. onCreate finds its views, gives the
 * coupons to a CouponAdapter5 and sets the buttons. Each button closes the dialog before it acts.
 * The share button appears only when sharing is enabled and a ShareInfo was given.
 */
package coupon;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.MyActivityCoupon;
import com.jalladex.custom.entity.ShareInfo;

import java.util.List;

import app.adapter.CouponAdapter5;
import app.dialog2.ShareDialog;
import app.util.ActivityNavigator;

/**
 * The red envelope shown on the movie list when new coupons have arrived: the coupons, a button
 * to my coupons and, where sharing is on and there is something to share, a share button.
 */
public class RedEnvelopeDialog extends Dialog {
    public Activity activity;
    /**
     * Passed to the adapter as given, without a check for null or empty.
     */
    public List<MyActivityCoupon> coupons;
    public boolean shareEnabled;
    public ShareInfo shareInfo;
    public ListView couponList;
    public TextView viewText;
    public TextView shareText;
    public View closeView;

    public RedEnvelopeDialog(Activity activity, List<MyActivityCoupon> coupons, boolean shareEnabled, ShareInfo shareInfo) {
        // Builds the dialog on the activity with the transparentFrameWindowStyle theme.
        super(activity, R.style.transparentFrameWindowStyle);
        this.activity = activity;
        this.coupons = coupons;
        this.shareEnabled = shareEnabled;
        this.shareInfo = shareInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_envelope);
        couponList = (ListView) findViewById(R.id.lv_list);
        viewText = (TextView) findViewById(R.id.tv_dialog_ok);
        shareText = (TextView) findViewById(R.id.tv_share);
        closeView = findViewById(R.id.iv_close);
        // The activity is passed as the adapter's context, so rows can use the activity itself.
        couponList.setAdapter(new CouponAdapter5(activity, coupons, 0));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        viewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the coupon screen opens, so it is not left over the
                // list when the user returns.
                dismiss();
                ActivityNavigator.openMyCoupon(activity);
            }
        });
        // Both conditions are needed, because the share handler passes shareInfo to the share
        // dialog.
        if (shareEnabled && shareInfo != null) {
            shareText.setVisibility(View.VISIBLE);
            shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The envelope closes first, so only the share dialog stays on screen.
                    dismiss();
                    ShareDialog shareDialog = new ShareDialog(activity, 7);
                    shareDialog.setShareInfo(shareInfo);
                    shareDialog.show();
                }
            });
        } else {
            // GONE rather than hidden, so the layout gives no space to the missing button.
            shareText.setVisibility(View.GONE);
        }
    }
}
