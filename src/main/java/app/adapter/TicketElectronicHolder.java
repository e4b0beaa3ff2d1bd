/*
 * Builds one electronic-ticket page. Construction inflates nothing itself: create inflates the
 * layout without attaching it, and initViews sizes the QR image and stretches the content block to
 * the screen width minus 10dp. bind shows the seat description and draws the ticket's QR code. The
 * caller must add rootView to its container.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.TicketElectronic;

import app.util.CommonUtil;
import app.util.ViewUtils;

public class TicketElectronicHolder {

    public View rootView;
    public Activity activity;
    public ImageView qrImage;
    public TextView infoText;
    public LinearLayout contentLayout;
    /**
     * The 270 start value is replaced in initViews, before any bind, by 183dp in pixels, so the QR
     * side depends on screen density.
     */
    public int qrSize = 270;

    public TicketElectronicHolder(Activity a, View rootView) {
        this.rootView = rootView;
        this.activity = a;
        initViews();
    }

    public static TicketElectronicHolder create(Activity a, ViewGroup container) {
        // Passing false keeps the view detached while still using the container's layout params.
        View v = LayoutInflater.from(a).inflate(R.layout.ticket_electronic_vp_item, container, false);
        return new TicketElectronicHolder(a, v);
    }

    private void initViews() {
        qrSize = ViewUtils.dp2px(activity, 183);
        infoText = (TextView) rootView.findViewById(R.id.tv_info);
        qrImage = (ImageView) rootView.findViewById(R.id.iv_qr_code);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        int padding = ViewUtils.dp2px(activity, 10);
        // Example: on a 1080px-wide screen the block becomes 1080 minus the pixel size of 10dp.
        lp.width = CommonUtil.getScreenWidth(activity) - padding;
        contentLayout.setLayoutParams(lp);
    }

    /**
     * A blank qr_code leaves the image as it was. A WriterException is printed and the image is
     * left unchanged.
     */
    public void bind(TicketElectronic ticket) {
        infoText.setText(ticket.seat_desc);
        try {
            if (CommonUtil.isNotBlank(ticket.qr_code)) {
                // The bitmap is square, qrSize pixels on each side.
                Bitmap qr = ViewUtils.createQrCode(ticket.qr_code, qrSize, qrSize);
                qrImage.setImageBitmap(qr);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

}
