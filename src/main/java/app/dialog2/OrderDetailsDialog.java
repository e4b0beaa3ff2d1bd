/*
 * Shows a bottom dialog listing the line items of an order or a refund, with a total. The
 * constructor stores the rows, the price text and the refund note. onCreate sets the layout and
 * window, then initViews binds the stored values to a vertical RecyclerView and text views. The
 * cancel button, the top area and outside taps all close the dialog.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;

import java.util.List;

import app.adapter.OrderDetailsAdapter;
import app.model.OrderDetail;
import app.theme.ThemeHelper;
import app.util.CommonUtil;

/**
 * @ClassName: OrderDetailsDialog
 * @Description 订单明细/退单明细
 */
public class OrderDetailsDialog extends Dialog {
	private Context context;
	private Button cancelButton;
	private RecyclerView detailsList;
	private RelativeLayout topLayout;
	private TextView totalText;
	private TextView returnTicketText;

	private TextView titleText;
	/**
	 * 1 titles the dialog as order details and 2 as refund details. Any other value keeps the
	 * layout's own title.
	 */
	private int type = 0 ;
	View.OnClickListener emptyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

		}
	};

	List<OrderDetail> orders;
	String totalPrice;
	String returnTicketInfo;
	public OrderDetailsDialog(Context context, int type, List<OrderDetail> orders, String price, String returnTicketInfo) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		this.type=type;
		this.orders = orders;
		this.totalPrice = price;
		this.returnTicketInfo = returnTicketInfo;
		initDialog();
	}

	private void initViews() {

		
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		detailsList = (RecyclerView) findViewById(R.id.rv_order_details);
		topLayout = (RelativeLayout) findViewById(R.id.rl_order_details_top);
		totalText=(TextView) findViewById(R.id.order_zongjia);
		titleText = (TextView) findViewById(R.id.tv_title);
		returnTicketText = (TextView) findViewById(R.id.tv_return_ticket);

		ThemeHelper.setNormalButtonStyle(cancelButton);

		topLayout.setOnClickListener(emptyClickListener);
		// 取消
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		// This replaces emptyClickListener set just above, so tapping the top area closes the
		// dialog instead of swallowing the tap.
		topLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(OrientationHelper.VERTICAL);
		detailsList.setLayoutManager(manager);
		// The adapter gets the list exactly as passed to the constructor, one row per OrderDetail.
		detailsList.setAdapter(new OrderDetailsAdapter(orders));
		// A blank price or refund note leaves the layout's default text. The price is passed
		// through CommonUtil.trimTrailingZeros and given a ¥ prefix.
		if(CommonUtil.isNotBlank(totalPrice)) {
			totalText.setText("¥"+CommonUtil.trimTrailingZeros(totalPrice));
		}
		if(CommonUtil.isNotBlank(returnTicketInfo)) {
			returnTicketText.setText(returnTicketInfo);
		}
		if(type==1){
			titleText.setText("订单明细");
		}else if(type==2){
			titleText.setText("退单明细");
		}
	}

	private void initDialog() {
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_order_details);
		Window mWind = getWindow();
		mWind.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = mWind.getAttributes();
		wl.x = 0;
		// The context must be an Activity for this cast. The vertical offset is the full display
		// height.
		wl.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		// 设置显示位置
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		initViews();
	}

	@Override
	public void show() {
		super.show();
	}

}
