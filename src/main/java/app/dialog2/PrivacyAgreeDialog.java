/*
 * Shows a full-screen consent dialog whose body is a fixed privacy-policy text and whose footer
 * sentence holds two tappable titles, each opening a web page through ActivityNavigator with the
 * saved context. The constructor only stores the context and makes the dialog non-cancelable.
 * Views are looked up and wired in initViews, which onCreate calls after setContentView, so
 * nothing is bound until the dialog is first shown through show() or display(). Only the cancel
 * text and the close image get a click listener, and both just dismiss the dialog.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.PromotionData;

public class PrivacyAgreeDialog extends Dialog implements View.OnClickListener {
    public TextView cancelButton;
    /**
     * Kept so the span click handlers can start navigation and onCreate can reach the Activity's
     * window manager.
     */
    public Context context;
    public ImageView closeImage;
    public TextView okButton;
    public TextView privacyText;
    public TextView contentText;
    public TextView titleText;

    public PrivacyAgreeDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
        // With false, neither the back key nor a touch outside closes the dialog until
        // setDismissible(true) is called.
        setup(context, false);
    }

    private void initViews() {
        this.cancelButton = (TextView) findViewById(R.id.tv_cancel);
        this.okButton = (TextView) findViewById(R.id.tv_ok);
        privacyText = (TextView) findViewById(R.id.tv_agree_privacy);
        contentText = (TextView) findViewById(R.id.tv_content);
        titleText = (TextView) findViewById(R.id.tv_title);
        closeImage = (ImageView) findViewById(R.id.iv_close);

        contentText.setText(getAgreementText());

        this.cancelButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        // Offsets count UTF-16 chars: positions 4 to 9 hold the first title with its book-title
        // brackets and 11 to 16 the second, so the exclusive ends 10 and 17 stop just after each
        // closing bracket.
        String text = "如您同意《用户协议》和《隐私政策》请点击“同意”后使用我们的产品和服务，我们依法尽全力保护您的个人信息。";
        SpannableString spannable = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(ThemeHelper.resolveColor(12));
        // Each title gets two spans over the same range, a clickable one that navigates and a
        // colour span tinted with the theme colour, so editing the sentence means moving both
        // pairs of offsets.
        spannable.setSpan(new NoUnderlineSpan() {
            @Override
            public void onClick(View widget) {
                PromotionData promotiondata = new PromotionData();
                promotiondata.promotion_url = "https://portal.example/user-policy/index";
                promotiondata.type = 9;
                // Uses the dialog's stored context; the two handlers differ only in the URL and
                // the type value.
                ActivityNavigator.openOnlineCardAgreement(context, promotiondata);
            }
        }, 4, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(span, 4, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan spanPrivacy = new ForegroundColorSpan(ThemeHelper.resolveColor(12));
        spannable.setSpan(new NoUnderlineSpan() {
            @Override
            public void onClick(View widget) {
                PromotionData promotiondata = new PromotionData();
                promotiondata.promotion_url = "https://portal.example/app-privacy-policy/index";
                promotiondata.type = 10;
                ActivityNavigator.openOnlineCardAgreement(context, promotiondata);
            }
        }, 11, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(spanPrivacy, 11, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyText.setText(spannable);
        // Without LinkMovementMethod the TextView does not route taps to its clickable spans, so
        // the titles would not respond.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());


    }

    private void setup(Context context, boolean cancelable) {
        this.context = context;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    public PrivacyAgreeDialog setTitleText(String text) {
        return this;
    }

    public PrivacyAgreeDialog display() {
        show();
        return this;
    }

    public PrivacyAgreeDialog setDismissible(boolean isDismissible) {
        // Overrides both flags set by setup, so true lets the back key and outside taps close the
        // dialog.
        setCancelable(isDismissible);
        setCanceledOnTouchOutside(isDismissible);
        return this;
    }

    @Override
    public void onClick(View v) {

        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugLog.logError("photodialog", "------------onCreate");
        // Must come before initViews, since findViewById finds the views only after the layout is
        // set.
        setContentView(R.layout.dialog_user_agree_privacy);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.x = 0;
        // Casts the stored context, so the dialog must be built with an Activity or this throws
        // ClassCastException.
        lp.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;


        initViews();

    }


    @Override
    public void show() {
        DebugLog.logError("photodialog", "------------show1");
        super.show();
        DebugLog.logError("photodialog", "------------show2");
    }

    /**
     * Returns the same text on every call; line breaks separate the intro paragraphs and the nine
     * numbered sections shown in the content view.
     */
    public String getAgreementText() {
        return "我公司感谢您对我们的信任，我们深知个人信息对您的重要性，我们将严格按照相关法律法规，恪守各项原则，保护您的个人信息。同时，我们承诺，我们将按业界成熟的安全标准，采取相应的安全保护措施来保护您的个人信息。请您在使用我们的服务前，仔细阅读并了解本《隐私政策》，以帮助您了解维护自己隐私权的方式。如您对本隐私政策有任何疑问，您可以通过我们公布的联系方式与我们联系。\n" +
                "如果您不同意本隐私政策的任何内容，您应立即停止使用我们服务。当您使用我们提供的任一服务时，即表示您已同意我们按照本隐私政策来收集、处理、存储、使用、共享和保护您的个人信息。\n" +
                "本政策将帮助您了解以下内容：\n" +
                "1、我们如何收集和使用您的个人信息；\n" +
                "2、我们如何使用 Cookie 和同类技术；\n" +
                "3、我们如何共享、转让、公开披露您的个人信息；\n" +
                "4、我们如何保护您的个人信息；\n" +
                "5、您的权利以及您如何管理您的信息；\n" +
                "6、我们如何处理未成年的个人信息；\n" +
                "7、您的个人信息如何在全球范围转移；\n" +
                "8、本隐私权政策如何更新；\n" +
                "9、如何联系我们。";
    }
}
