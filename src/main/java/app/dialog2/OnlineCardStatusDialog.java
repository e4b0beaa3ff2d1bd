/*
 * Shows a result dialog after a card or purchase action and reports button taps to the caller's
 * Handler. The constructors store the status values and the ticket type. onCreate lays out a
 * full-screen window with a transparent background. initViews then uses the stored values to
 * decide which views are visible and what the buttons say. The close image only dismisses the
 * dialog. ticketText and cardsText dismiss it and send 100 and 101. The open-card image sends 102
 * and leaves the dialog open.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.R;

import app.constant.AppConfig.ExtraKey;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ImageLoaderUtil;
import app.util2.DebugLog;

public class OnlineCardStatusDialog extends Dialog {
	private Context context;
	private ImageView qrCodeImage;
	private TextView qrDescText;
	private TextView ticketText;
	private TextView cardsText;
	private TextView titleText;
	private TextView descText;
	private ImageView photoImage;
	private Handler handler;
	private ImageView closeImage;
	private ImageView openCardImage;
	/**
	 * Must not be null, because initViews calls equals on it for each type check.
	 */
	private String ticketType = "";

	private String qrVisible;
	private String qrText;
	private String qrContent;
	private String status;
	private String cardInfo;
	
	/**
	 * Leaves status, qrVisible and cardInfo null. Because status is blank, initViews keeps the QR
	 * code and the open-card image hidden.
	 */
	public OnlineCardStatusDialog( Context context,Handler handler,String ticketType) {
		super(context, R.style.transparentFrameWindowStyle);
		setupDialog(context, false);
		this.handler=handler;
		this.ticketType=ticketType;
	}

	public OnlineCardStatusDialog( Context context, Handler handler,
            String ticketType, String qrVisible, String qrText,
            String qrContent, String status, String cardInfo) {
	    super(context, R.style.transparentFrameWindowStyle);
        setupDialog(context, false);
        this.handler=handler;
        this.ticketType=ticketType;
        this.qrVisible=qrVisible;
        this.qrText=qrText;
        this.qrContent=qrContent;
        this.cardInfo=cardInfo;
        this.status=status;
    }

	/**
	 * Passing false makes the dialog ignore the back key and outside taps, so it closes only
	 * through its own views.
	 */
	private void setupDialog(Context context, boolean isLoadingDialog) {
		this.context=context;
		setCancelable(isLoadingDialog);
		setCanceledOnTouchOutside(isLoadingDialog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.logError("photodialog", "------------onCreate");
		setContentView(R.layout.dialog_online_card_status);
		Window mWind=getWindow();
	    WindowManager.LayoutParams wl = mWind.getAttributes();
	    // Color 0 is fully transparent, so only the layout's own content is drawn over the screen.
	    mWind.setBackgroundDrawable(new ColorDrawable(0)); 
	    wl.x =0;
	    wl.y =((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
	    wl.width =WindowManager.LayoutParams.MATCH_PARENT;
	    // Both dimensions fill the screen, unlike the bottom dialogs that use WRAP_CONTENT for
	    // height.
	    wl.height =WindowManager.LayoutParams.MATCH_PARENT;
	    
	    		
		initViews();
	}
	
	private void initViews() {
		ticketText =(TextView) findViewById(R.id.tv_ticket);
		cardsText =(TextView) findViewById(R.id.tv_cards);
		titleText =(TextView) findViewById(R.id.tv_success_title);
		descText =(TextView) findViewById(R.id.tv_success_desc);
		qrDescText =(TextView) findViewById(R.id.tv_qr_desc);
		qrCodeImage =(ImageView) findViewById(R.id.iv_qr_code);

		photoImage=(ImageView) findViewById(R.id.iv_img);
		closeImage=(ImageView) findViewById(R.id.iv_close);
		openCardImage=(ImageView) findViewById(R.id.iv_open_card_activity);
		// The QR views start hidden and appear only when status is "2" and qrVisible is "1". In
		// that case qrContent is loaded as the image source and qrText becomes the caption.
		qrCodeImage.setVisibility(View.GONE);
		qrDescText.setVisibility(View.GONE);
		if(CommonUtil.isNotBlank(status) && status.equals("2")) {
            if (CommonUtil.isNotBlank(qrVisible) && qrVisible.equals("1")) {
                qrCodeImage.setVisibility(View.VISIBLE);
                qrDescText.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(qrCodeImage, qrContent,
                        ImageLoaderUtil.defaultOptions);
                qrDescText.setText(qrText);
            }
		}
		// The open-card image also needs status "2", plus a non-empty cardInfo. cardInfo must
		// therefore not be null whenever status is "2".
		openCardImage.setVisibility(View.GONE);
		if(CommonUtil.isNotBlank(status) && status.equals("2")) {
            if (cardInfo.length()>0) {
                openCardImage.setVisibility(View.VISIBLE);
            }
		}
		// For these four purchase-flow types only ticketText stays visible, relabelled to continue
		// buying or to go back. cardsText is hidden, so message 101 cannot be sent.
		if(ticketType.equals(ExtraKey.orderConfirmOpenCard)){
			ticketText.setText("继续购票");
			cardsText.setVisibility(View.GONE);
		}
		
		if(ticketType.equals(ExtraKey.orderConfirmAddCardTicket)) {
			ticketText.setText("继续购票");
			cardsText.setVisibility(View.GONE);
		}
		
		if(ticketType.equals(ExtraKey.orderConfirmAddCardGoods)) {
			ticketText.setText("继续购买");
			cardsText.setVisibility(View.GONE);
		}
		
		if(ticketType.equals(ExtraKey.guaguaka)) {
			ticketText.setText("返回");
			cardsText.setVisibility(View.GONE);
		}
		
		// The coupon-package type keeps both buttons. It rewrites the title, description, image
		// and labels, shows the close image, and styles both text buttons through ThemeHelper with
		// index 12.
		if(ticketType.equals(ExtraKey.couponPackageOrderDetail)) {
			ticketText.setText("查看我的优惠券");
			cardsText.setText("去购票");
			titleText.setText("券包购买成功！");
			descText.setText("已放置于\"我的-优惠券\"中");
			photoImage.setImageResource(R.drawable.order_coupon_package_success_icon);
			closeImage.setVisibility(View.VISIBLE);
			ThemeHelper.setTextColorByIndex(cardsText, 12);
			ticketText.setTextColor(Color.WHITE);
			ThemeHelper.setIndexedRoundedBackground(ticketText, 12, false,60);
		}
		
		
		closeImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		ticketText.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View arg0) {
				// Dismisses first and then notifies, so the handler's action runs while the dialog
				// is already closing.
				dismiss();
				handler.sendEmptyMessage(100);
			}
		});
		
		cardsText.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View arg0) {
				dismiss();
				handler.sendEmptyMessage(101);
			}
		});
		
		openCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no dismiss here, so the dialog stays on screen while the handler
                // processes message 102.
                handler.sendEmptyMessage(102);
            }
        });
		
	}

	@Override
	public void show() {
		DebugLog.logError("photodialog", "------------show1");
		super.show();
		DebugLog.logError("photodialog", "------------show2");
	}

}
