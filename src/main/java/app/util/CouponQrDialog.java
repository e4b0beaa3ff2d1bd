/*
 * Shows a cancelable full-window dialog with a card name, the card number split into groups of
 * four digits, and a 1D barcode of that number. The views are looked up in onCreate, which runs on
 * the first show(). That means showCoupon must be called after show(), or its view fields are
 * still null. showCoupon returns the dialog so calls can be chained. Tapping the QR body area
 * dismisses the dialog.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.ThemeHelper;

import com.google.zxing.WriterException;
import com.jalladex.custom.R;

public class CouponQrDialog extends Dialog {
    public Context hostContext;
    public ImageView oneCodeView;
    public ImageView twoCodeView;
    public TextView cardNameView;
    public TextView cardNumView;
    public TextView codeRemindView;
    public LinearLayout qrLayout;
    public LinearLayout deleteLayout;
    public TextView okView;
    public LinearLayout qrBodyLayout;
    public Handler handler;

    public CouponQrDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        init(context, true);
    }

    public CouponQrDialog(@NonNull Context context, Handler handler) {
        super(context, R.style.DialogStyle);
        init(context, true);
        this.handler = handler;
    }

    /**
     * Both constructors pass true, so every instance can be cancelled with back or by touching
     * outside. hostContext is kept for the dp conversions in showCoupon and for the display lookup
     * in onCreate.
     */
    private void init(Context context, boolean isCancelable) {
        hostContext = context;
        setCancelable(isCancelable);
    }

    /**
     * Reads cardNameView, cardNumView and oneCodeView, which onCreate assigns, so call this only
     * once the dialog has been shown.
     */
    public CouponQrDialog showCoupon(String number, String name) {
        try {
            cardNameView.setText(name);
            // 每 4 位插入一个空格
            StringBuilder code = new StringBuilder();
            if (CommonUtil.isNotBlank(number)) {
                // A space follows every fourth character, including the last one when the length
                // is a multiple of four: "12345678" becomes "1234 5678 " and "123456" becomes
                // "1234 56". A blank number leaves the text empty.
                int stringLength = number.length();
                for (int i = 0; i < stringLength; i++) {
                    code.append(number.charAt(i));
                    if ((i + 1) % 4 == 0) {
                        code.append(" ");
                    }
                }
            }
            cardNumView.setText(code);
            // The barcode encodes the raw number, not the spaced text, and is sized 320 by 75 dp
            // in pixels. If encoding throws WriterException, the name and spaced number have
            // already been set, and only the image stays unchanged.
            oneCodeView.setImageBitmap(ViewUtils.createBarcode(number, ViewUtils.dp2px(hostContext, 320.0), ViewUtils.dp2px(hostContext, 75.0)));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_online_coupon_qr_code);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        // Casts hostContext to Activity, so the dialog must be built with an Activity context. Any
        // other Context throws ClassCastException here.
        int height = ((Activity) hostContext).getWindowManager().getDefaultDisplay().getHeight();
        params.y = height;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        oneCodeView = (ImageView) findViewById(R.id.iv_one_code);
        twoCodeView = (ImageView) findViewById(R.id.iv_two_code);
        cardNameView = (TextView) findViewById(R.id.tv_card_name);
        cardNumView = (TextView) findViewById(R.id.tv_card_num);
        okView = (TextView) findViewById(R.id.tv_ok);
        codeRemindView = (TextView) findViewById(R.id.tv_code_remind);
        qrLayout = (LinearLayout) findViewById(R.id.ll_qr);
        qrBodyLayout = (LinearLayout) findViewById(R.id.ll_qr_body);
        deleteLayout = (LinearLayout) findViewById(R.id.rl_delete);

        ThemeHelper.setGradientBackground(codeRemindView, 23, false, new float[]{0.0F, 0.0F, 0.0F, 0.0F, 6.0F, 6.0F, 6.0F, 6.0F});
        ThemeHelper.setGradientBackground(qrLayout, 13, false, new float[]{6.0F, 6.0F, 6.0F, 6.0F, 6.0F, 6.0F, 6.0F, 6.0F});
        // Only taps on ll_qr_body close the dialog. The other looked-up views get no listener in
        // this class.
        findViewById(R.id.ll_qr_body).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Only delegates, and the first call triggers onCreate, which fills the view fields.
        super.show();
    }
}
