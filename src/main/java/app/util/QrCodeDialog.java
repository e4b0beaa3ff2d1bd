/*
 * Shows a full-screen dialog with a card's name, its number in groups of four, a QR code and a
 * barcode, and can save the card area as an image. onCreate inflates the layout and binds the view
 * fields, so showCardInfo and showCardAndRemind work only after the dialog has been created, for
 * example after show(). The OK button and saveImage report back through the Handler from the
 * second constructor, with message 1 for an OK tap and 0 after a save. Tapping the card body just
 * dismisses the dialog.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.jalladex.custom.R;

import java.io.File;

import app.theme.ThemeHelper;

public class QrCodeDialog extends Dialog {
    public Context context;
    public ImageView oneCodeImage;
    public ImageView twoCodeImage;
    public TextView cardNameText;
    public TextView cardNumText;
    public TextView okText;
    public LinearLayout qrLayout;
    public LinearLayout qrBodyLayout;
    public LinearLayout deleteLayout;
    public TextView codeRemindText;
    public Handler handler;

    public QrCodeDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        init(context, true);
    }

    public QrCodeDialog(@NonNull Context context, Handler handler) {
        super(context, R.style.DialogStyle);
        init(context, true);
        this.handler = handler;
    }

    private void init(Context context, boolean canCancel) {
        this.context = context;
        setCancelable(canCancel);
    }

    /**
     * Inserts a space after every fourth digit: "6222021234" becomes "6222 0212 34", and a length
     * that is a multiple of four keeps a trailing space. If encoding throws WriterException, the
     * stack trace is printed, the images keep their earlier bitmaps and the dialog is still
     * returned for chaining.
     */
    public QrCodeDialog showCardInfo(String cardNum, String cardName) {
        try {
            cardNameText.setText(cardName);
            StringBuilder sb = new StringBuilder();
            if (CommonUtil.isNotBlank(cardNum)) {
                for (int i = 0, len = cardNum.length(); i < len; i++) {
                    sb.append(cardNum.charAt(i));
                    if ((i + 1) % 4 == 0) {
                        sb.append(" ");
                    }
                }
            }
            cardNumText.setText(sb);
            Bitmap bitmap1 = ViewUtils.createQrCode(cardNum, 160, 160);
            twoCodeImage.setImageBitmap(bitmap1);
            // The barcode size is given as 320×75 dp and converted to pixels for the current
            // screen density.
            Bitmap bitmap2 = ViewUtils.createBarcode(cardNum, ViewUtils.dp2px(context, 320.0), ViewUtils.dp2px(context, 75.0));
            oneCodeImage.setImageBitmap(bitmap2);

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Requires the Handler constructor, because the OK click sends message 1 to handler.
     */
    public QrCodeDialog showCardAndRemind(String cardNum, String cardName) {
        this.showCardInfo(cardNum, cardName);
        deleteLayout.setVisibility(View.VISIBLE);
        codeRemindText.setText("为防止信息丢失，请保存卡片信息");
        okText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1);
            }
        });
        return this;
    }

    /**
     * Saves the card body layout into a folder named after the app, and when a file path comes
     * back, broadcasts a media scan so galleries can show it. The dialog dismisses and sends
     * message 0 whether or not saving worked, so this also needs the Handler constructor.
     */
    public void saveImage() {
        String folderName = context.getResources().getString(R.string.app_name);
        String fileName = ViewUtils.saveViewToFile(qrBodyLayout, folderName);
        if (fileName != null) {
            ToastUtils.showToastMessage(context.getString(R.string.save_image_succeed));
            //图片保存成后通知刷新图片
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(fileName)));
            context.sendBroadcast(intent);
        }
        dismiss();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_qr_code);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.x = 0;
        // y is set to the full display height, which needs context to be an Activity or the cast
        // fails.
        params.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        oneCodeImage = (ImageView) findViewById(R.id.iv_one_code);
        twoCodeImage = (ImageView) findViewById(R.id.iv_two_code);
        cardNameText = (TextView) findViewById(R.id.tv_card_name);
        cardNumText = (TextView) findViewById(R.id.tv_card_num);
        okText = (TextView) findViewById(R.id.tv_ok);
        codeRemindText = (TextView) findViewById(R.id.tv_code_remind);
        qrLayout = (LinearLayout) findViewById(R.id.ll_qr);
        qrBodyLayout = (LinearLayout) findViewById(R.id.ll_qr_body);
        deleteLayout = (LinearLayout) findViewById(R.id.rl_delete);
        ThemeHelper.setGradientBackground(codeRemindText, 23, false,
                new float[]{0, 0, 0, 0, 6, 6, 6, 6});
        ThemeHelper.setGradientBackground(qrLayout, 13, false,
                new float[]{6, 6, 6, 6, 6, 6, 6, 6});
        // Dismisses only, without sending any Handler message.
        findViewById(R.id.ll_qr_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
