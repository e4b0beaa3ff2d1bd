/*
 * Shows a ticket order in a dialog that the back key and outside touches do not cancel. It shows
 * the film, start time, hall, the ticket code as text, a QR code and a barcode, plus an entry
 * point to the electronic ticket. onCreate inflates the layout and looks up the views, so
 * bindOrder, which writes to those views, works only after the dialog has been created, for
 * example after show(). When a Handler was given, user actions are forwarded as messages 100, 101
 * and 102; the close and pickup actions also dismiss the dialog.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.theme.ThemeHelper;

import com.google.zxing.WriterException;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.LastOrder;

public class OrderDialog extends Dialog {

    public ImageView oneCodeView;
    public ImageView twoCodeView;
    /**
     * onCreate casts this to Activity, so it must be an Activity.
     */
    public Context context;
    public TextView codeValue;
    public TextView movieName;
    public TextView showTime;
    public TextView okButton;
    public TextView codeRemind;
    /**
     * Stays null with the one-argument constructor; then the close and pickup actions only
     * dismiss, and the electronic-ticket entry does nothing.
     */
    public Handler handler;
    public TextView pickupRemind;
    public TextView hallName;
    public LinearLayout qrLayout;
    public TextView closeButton;
    public LinearLayout qrBodyLayout;
    public LinearLayout codeParentLayout;
    public RelativeLayout electronicLayout;

    public OrderDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        setupDialog(context, false);
    }


    public OrderDialog(@NonNull Context context,Handler handler) {
        super(context, R.style.DialogStyle);
        setupDialog(context, false);
        this.handler = handler;
    }

    /**
     * Both constructors pass false, so the back key does not cancel the dialog, and outside
     * touches never do.
     */
    private void setupDialog(Context context, boolean cancelable) {
        this.context = context;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    public OrderDialog bindOrder(LastOrder order){
        try {
            // show_start_time goes through CommonUtil.formatHourMinute and then gets the suffix
            // "开映".
            String string = CommonUtil.formatHourMinute(order.show_start_time);
            String show_start_time = string;
            String movie_name = order.movie_name;
            movieName.setText(movie_name);
            showTime.setText(show_start_time + "开映");
            hallName.setText(order.hall_name);
            // Made visible first, so that re-binding an order that shows the code undoes an
            // earlier GONE.
            codeParentLayout.setVisibility(View.VISIBLE);
            // checkin_code_type, qrcode_enable and is_show_qrcode must be non-null, since equals
            // is called on each and only WriterException is caught.
            if(order.checkin_code_type.equals("2")){
            } else if(order.checkin_code_type.equals("3")){
            }
            // The electronic-ticket entry appears only when qrcode_enable is "1" and
            // ticket_qrcode_data holds at least one item.
            if(order.qrcode_enable.equals("1") && order.ticket_qrcode_data != null && order.ticket_qrcode_data.size() > 0){
                //显示电子票入口
                electronicLayout.setVisibility(View.VISIBLE);
            } else {
                electronicLayout.setVisibility(View.GONE);
            }
            String ticket_code = "";

            // The text view shows the code with each "|" turned into a space, while the QR code
            // and barcode encode the raw string; "12|34" is shown as "12 34".
            if(order.is_show_qrcode.equals("1")){
                ticket_code = order.ticket_code;
                String replace = ticket_code;
                if(ticket_code.length() > 0){
                    replace = ticket_code.replace("|", " ");
                }
                codeValue.setText(replace);
                // dp2px converts the sizes to pixels for the screen density: 125 dp square for the
                // QR code, and 270 by 50 dp for the barcode.
                Bitmap qrBitmap = ViewUtils.createQrCode(ticket_code, ViewUtils.dp2px(context, 125.0), ViewUtils.dp2px(context, 125.0));
                twoCodeView.setImageBitmap(qrBitmap);
                Bitmap barcode = ViewUtils.createBarcode(ticket_code, ViewUtils.dp2px(context, 270.0), ViewUtils.dp2px(context, 50.0));
                oneCodeView.setImageBitmap(barcode);
            } else {
                codeParentLayout.setVisibility(View.GONE);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return this;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_order);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        // The cast to Activity throws ClassCastException for any other context; the display height
        // in pixels becomes the window's y offset.
        int cxScreen =  ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
        params.y = cxScreen;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        oneCodeView = (ImageView) findViewById(R.id.iv_one_code);
        twoCodeView = (ImageView) findViewById(R.id.iv_two_code);
        codeValue = (TextView) findViewById(R.id.tv_code_value);
        movieName = (TextView) findViewById(R.id.tv_movie);
        showTime = (TextView) findViewById(R.id.tv_time);
        okButton = (TextView) findViewById(R.id.tv_ok);
        codeRemind = (TextView) findViewById(R.id.tv_code_remind);
        pickupRemind = (TextView) findViewById(R.id.tv_qupiao_remind);
        hallName = (TextView) findViewById(R.id.tv_hall_name);
        qrLayout = (LinearLayout) findViewById(R.id.ll_qr);
        closeButton = (TextView) findViewById(R.id.iv_close);
        qrBodyLayout = (LinearLayout) findViewById(R.id.ll_qr_body);
        codeParentLayout = (LinearLayout) findViewById(R.id.ll_code_parent);
        electronicLayout = (RelativeLayout) findViewById(R.id.rl_electronic);
        ThemeHelper.setTextColorByIndex(closeButton,12);
        // Sends 102 and leaves the dialog open, unlike close and pickup.
        electronicLayout.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View paramView) {
                // Without a handler, this click does nothing.
                if(handler != null){
                    handler.sendEmptyMessage(102);
                }
            }
        });

        // Sends 101 first, then dismisses whether or not a handler exists.
        closeButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View paramView) {
                if(handler != null){
                    handler.sendEmptyMessage(101);
                }
                dismiss();
            }
        });

        // Sends 100 and then dismisses, like close.
        pickupRemind.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View paramView) {
                if(handler != null){
                    handler.sendEmptyMessage(100);
                }
                dismiss();
            }
        });

    }

    /**
     * The first call runs onCreate, which sets up the views that bindOrder needs.
     */
    @Override
    public void show() {
        super.show();
    }
}
