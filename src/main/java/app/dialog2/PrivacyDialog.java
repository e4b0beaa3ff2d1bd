/*
 * Full-screen dialog asking the user to read and agree to a user agreement and a privacy policy.
 * The agreement line is built as a SpannableString in which each bracketed title is both colored
 * and clickable, opening its document through ActivityNavigator with a PromotionData carrying a
 * URL and a type code. The dialog starts non-cancelable; the close icon dismisses it, and
 * setCancellable(true) enables back and outside-touch cancelling. The context must be an Activity,
 * because onCreate casts it to read the display height.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util2.DebugLog;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.PromotionData;

/**
 * Any view given this listener dismisses the dialog; in this class only the close icon is.
 */
public class PrivacyDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public TextView contentText;
    public ImageView closeButton;
    public TextView okButton;
    public TextView privacyText;
    public TextView titleText;

    public PrivacyDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
        // Passing false makes back-presses and outside touches ignored until setCancellable is
        // called.
        init(context, false);
    }

    private void init(Context context, boolean cancelable) {
        this.context = context;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    public PrivacyDialog showDialog() {
        show();
        return this;
    }

    public PrivacyDialog setCancellable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DebugLog.logDebug("photodialog", "------------onCreate");
        setContentView(R.layout.dialog_contact_certificate);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.x = 0;
        // Throws ClassCastException when the context is not an Activity; y is set to the display
        // height in pixels.
        attributes.y = ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window fills the screen in both width and height.
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        initViews();
    }

    private void initViews() {
        this.okButton = (TextView) findViewById(R.id.tv_ok);
        this.privacyText = (TextView) findViewById(R.id.tv_agree_privacy);
        this.contentText = (TextView) findViewById(R.id.tv_content);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.closeButton = (ImageView) findViewById(R.id.iv_close);
        this.closeButton.setOnClickListener(this);
        ThemeHelper.setRoundedBackground(this.okButton, 12, false);
        // With four leading spaces, index 13 is the first title's opening bracket and 19 is just
        // past its closing one, while 20 to 26 covers the second title with its brackets up to the
        // end; changing the text shifts these offsets.
        SpannableString spannableString = new SpannableString("    请您仔细阅读并同意《用户协议》和《隐私政策》");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ThemeHelper.resolveColor(12));
        spannableString.setSpan(new NoUnderlineSpan() {
            @Override
            public void onClick(View view) {
                // Each tap builds a fresh PromotionData; the two handlers differ only in URL and
                // type code.
                PromotionData promotionData = new PromotionData();
                promotionData.promotion_url = "https://policy.example/user-policy/index";
                promotionData.type = 9;
                ActivityNavigator.openOnlineCardAgreement(PrivacyDialog.this.context, promotionData);
            }
        }, 13, 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Each title gets a click span and a color span over the
        // same range.
        spannableString.setSpan(foregroundColorSpan, 13, 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ThemeHelper.resolveColor(12));
        spannableString.setSpan(new NoUnderlineSpan() {
            @Override
            public void onClick(View view) {
                PromotionData promotionData = new PromotionData();
                promotionData.promotion_url = "https://policy.example/app-privacy-policy/index";
                promotionData.type = 10;
                ActivityNavigator.openOnlineCardAgreement(PrivacyDialog.this.context, promotionData);
            }
        }, 20, 26, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan2, 20, 26, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.privacyText.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the spans' onClick handlers; without it
        // the titles would be colored but not clickable.
        this.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void show() {
        DebugLog.logDebug("photodialog", "------------show1");
        super.show();
        DebugLog.logDebug("photodialog", "------------show2");
    }
}
