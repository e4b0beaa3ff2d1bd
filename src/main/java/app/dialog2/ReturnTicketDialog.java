/*
 * Builds a full-screen dialog that shows either a plain message or a list of return tickets under
 * a title, with a close icon and an OK view. Callers obtain it from create or createDefault, show
 * it, then fill it with showTextContent or showReturnTickets. OK dismisses and then notifies a
 * TicketClickListener and a View.OnClickListener given at construction, in that order. The close
 * icon only dismisses.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ReturnTicketAdapter2;
import app.theme.ThemeHelper;
import app.util2.DebugLog;
import app.util.CommonUtil;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.ReturnTicketList;

import java.util.List;

public class ReturnTicketDialog extends Dialog {
	public Context context;
	public ImageView closeView;
	public TextView titleView;
	public TextView contentView;
	public TextView okView;
	public ListView listView;
	
	/**
	 * Set through setListener and may stay null, in which case OK skips it.
	 */
	public TicketClickListener listener;
	
	/**
	 * Listener passed to create; null when built by createDefault.
	 */
	private View.OnClickListener clickListener;
	
	
	public static ReturnTicketDialog createDefault(Context context) {
		// Has no click listener and can be cancelled with the back key.
		return ReturnTicketDialog.create(context, null, true);
	}

	public static ReturnTicketDialog create(Context context,
			View.OnClickListener listener, boolean cancellable) {
		ReturnTicketDialog uploadImgDialog = new ReturnTicketDialog(
				context, cancellable, listener);
		return uploadImgDialog;
	}
	
	/**
	 * Sets back-key cancellation and touch-outside cancellation to the same value.
	 */
	public ReturnTicketDialog setDismissible(boolean dismissible) {
		this.setCancelable(dismissible);
		this.setCanceledOnTouchOutside(dismissible);
		return this;
	}
	
	public ReturnTicketDialog showTextContent(String title, String content, String ok) {
		// A blank title or OK label leaves the layout's own text in place. The content is set as
		// given, even when empty, and the list is hidden.
		if (CommonUtil.isNotBlank(title)) {
			this.titleView.setText(title);
		}
		
		if (CommonUtil.isNotBlank(ok)) {
			this.okView.setText(ok);
		}
		
		this.contentView.setText(content);
		this.listView.setVisibility(View.GONE);
		return this;
	}
	
	/**
	 * tickets must not be null, because its size is read for the log before the adapter is built.
	 * Each call replaces any previous adapter with a new ReturnTicketAdapter2.
	 */
	public ReturnTicketDialog showReturnTickets(String title, List<ReturnTicketList> tickets, String ok) {
		if (CommonUtil.isNotBlank(title)) {
			this.titleView.setText(title);
		}
		
		if (CommonUtil.isNotBlank(ok)) {
			this.okView.setText(ok);
		}
		
		this.contentView.setVisibility(View.GONE);
		this.listView.setVisibility(View.VISIBLE);
		DebugLog.logError("return ticket adapter", " =============================== " + tickets.size());
		this.listView.setAdapter(new ReturnTicketAdapter2(context, tickets));
		return this;
	}
	
	public ReturnTicketDialog setListener(TicketClickListener listener) {
		this.listener = listener;
		return this;
	}
	
	public ReturnTicketDialog(Context context, boolean cancellable,
			View.OnClickListener listener) {
		super(context, R.style.transparentFrameWindowStyle);
		configure(context, cancellable, listener);
	}

	private void initViews() {
		
		titleView = (TextView) findViewById(R.id.tv_title);
		closeView = (ImageView) findViewById(R.id.iv_close);
		contentView = (TextView) findViewById(R.id.tv_content);
		okView = (TextView) findViewById(R.id.tv_dialog_ok);
		listView = (ListView) findViewById(R.id.lv_list);
		ThemeHelper.setIndexedBackgroundDrawable(okView, 12, false, 6, 0);
		
		closeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ReturnTicketDialog.this.dismiss();
			}
		});
		
		okView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ReturnTicketDialog.this.dismiss();
				// The dialog is dismissed before either listener runs. The ticket listener is
				// called before the construction-time listener.
				if (getListener() != null)
					getListener().onClick(v);
				if (clickListener != null)
					clickListener.onClick(v);
			}
		});
	}

	private TicketClickListener getListener() {
		return this.listener;
	}
	
	private void configure(Context context, boolean cancellable,
			View.OnClickListener listener) {
		// context is kept for the adapter and for the Activity cast in onCreate, so it must be an
		// Activity.
		this.context = context;
		this.clickListener = listener;
		this.setCancelable(cancellable);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.logError("photodialog", "------------" + "onCreate");
		this.setContentView(R.layout.dialog_return_ticket);

		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Reads the display height through the Activity's window manager and uses it as the
		// window's y offset, with width and height matching the parent.
		int height = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
		wl.y = height;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		initViews();
	}

	@Override
	public void show() {
		DebugLog.logError("photodialog", "------------" + "show1");
		super.show();
		DebugLog.logError("photodialog", "------------" + "show2");
	}

	/**
	 * Shows the dialog and returns it, so the show* setters can follow once the views exist.
	 */
	public ReturnTicketDialog showDialog() {
		show();
		return this;
	}

}
