/*
 * Base for fragments hosted in a BaseActivity that share its navigation bar, listen to app
 * broadcasts and react to user-visible hint changes. onCreateView builds a PayHelper from the
 * static currentOrder, may register a receiver on the AppContext event bus, inflates getLayoutId,
 * takes the host's nav bar, then calls initViews, initData, setupNavBar and initListeners in that
 * order. setUserVisibleHint calls onBecomeVisible, which loads data by default, or onBecomeHidden.
 * onDestroy dismisses the loading dialog and unregisters the receiver.
 */
package app.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.event.BroadcastManager;
import app.context.AppContext;
import app.theme.ThemeHelper;
import app.util.PayHelper;
import app.util.ToastUtils;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

/*
 * BaseFragment
 * The fragment handles logic for the navigation bar.
 */
public abstract class BaseNavFragment extends Fragment implements BroadcastManager.BroadcastHelper {

	// !!!NOTE!!! make sure you know what you're doing before modify
	public static String sessionTitle = null;
	/**
	 * The static fields are shared by every instance of every subclass, so a value written by one
	 * fragment is seen by all. memberCard starts as an empty MemberCard rather than null.
	 */
	public static MemberCard memberCard = new MemberCard();
	public static String sessionTag = null;
	/**
	 * Read when onCreateView builds dataAdapter, so it must be set before the view is created for
	 * the new PayHelper to receive it.
	 */
	public static Order currentOrder = null;
	
	/**
	 * Static, so it holds at most one fragment for the whole process, whichever instance wrote it
	 * last.
	 */
	public static Fragment parentFragment = null;
	
	/**
	 * Rebuilt on every onCreateView, so it reflects currentOrder at the time the view was made.
	 */
	public PayHelper dataAdapter;
	public View rootView;
	public NavBarLayout navBar;
	/**
	 * Mirrors the last value passed to setUserVisibleHint.
	 */
	public boolean visible;
	public Dialog loadingDialog = null;
	public BroadcastReceiver receiver;

	public String pendingMessage;

	public abstract int getLayoutId();

	public abstract void initViews(LayoutInflater inflater, ViewGroup container, View v);
	
	public abstract void setupNavBar(NavBarLayout navBar);

	public abstract void initListeners();

	public abstract void initData(Bundle savedInstanceState);

	/**
	 * loadData runs on each change of the hint to true. Unlike BaseFragment, onCreateView never
	 * calls loadData, so data loads only through this path unless a subclass calls it.
	 */
	public void onBecomeVisible() {
		// override by child class
		loadData();
	};

	public abstract void loadData();

	public void onErrorClick() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Opts the fragment in to options-menu callbacks from the host activity.
		setHasOptionsMenu(true);
		
		dataAdapter = new PayHelper(getActivity(), currentOrder, "", null);
		/* Fragments listen app broadcast */
		if (needsReceiver()) {
			BroadcastManager manager = AppContext.getInstance()
					.getEventBus();
			// If the view is created again, the previous receiver is unregistered first so the
			// same fragment is not registered twice.
			if (receiver != null) {
				manager.unregisterReceiver(receiver);
			}
			// The receiver is created with this fragment as its BroadcastHelper, and the filter
			// starts empty before addReceiverActions fills it.
			receiver = manager.createReceiver(this);
			IntentFilter filter = new IntentFilter();
			addReceiverActions(filter);
			manager.registerReceiver(receiver, filter);
		}
		rootView = inflater.inflate(getLayoutId(), container, false);
		// The host activity must be a BaseActivity, otherwise this cast throws ClassCastException.
		navBar = ((BaseActivity) getActivity()).getNavBarLayout();

		// initViews gets the inflated rootView first, and setupNavBar runs after initData so it
		// can use what initData prepared.
		initViews(inflater, container, rootView);
		initData(savedInstanceState);
		setupNavBar(navBar);
		initListeners();
		return rootView;
	};

	/**
	 * Sub-class should override this to return true if the fragment listens
	 * broadcast.
	 */
	public boolean needsReceiver() {
		return true;
	}

	/**
	 * By default, the fragment only listens to MEMBER_CARD_DEFAULT. Override
	 * this and add actions to default filter.
	 */
	public void addReceiverActions(IntentFilter filter) {
		filter.addAction("MEMBER_CARD_DEFAULT");
	}

	public void hideErrorPage() {
		try {
			RelativeLayout rlError = (RelativeLayout) rootView
					.findViewById(R.id.rl_error);
			rlError.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showErrorMessage(String errorMsg) {
		// Passes false, so the error image is hidden and only the message shows.
		showErrorView(errorMsg, false);
	}

	public void showDefaultLoading() {
		showLoading(R.string.common_please_wait, true, true, null);
	}
	
	/**
	 * Unlike the BaseFragment version, there is no try/catch here: a null rootView or a missing
	 * rl_error, error_page_warning or error_page_image view throws. True shows home_icon_error and
	 * false hides the image. Taps on the panel, text or image call onErrorClick.
	 */
	public void showErrorView(String errorMsg, boolean hiddenLogo) {
		RelativeLayout rlError = (RelativeLayout) rootView
				.findViewById(R.id.rl_error);
		TextView tvError = (TextView) rlError
				.findViewById(R.id.error_page_warning);
		ThemeHelper.setTextColorByIndex(tvError, 14);
		tvError.setText(errorMsg);
		ImageView ivError = (ImageView) rlError
				.findViewById(R.id.error_page_image);
		if (hiddenLogo) {
			ivError.setImageResource(R.drawable.home_icon_error);
			ivError.setVisibility(View.VISIBLE);
		} else {
			ivError.setVisibility(View.GONE);
		}
		View.OnClickListener errorClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onErrorClick();

			}
		};
		rlError.setOnClickListener(errorClick);
		tvError.setOnClickListener(errorClick);
		ivError.setOnClickListener(errorClick);
		rlError.setVisibility(View.VISIBLE);
	}

	public void showToast(String msg) {
		ToastUtils.showToastMessage(msg);
	}

	public void showLoading(int resId, boolean visible, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		// Replaces any current dialog, and a zero id falls back to the default wait message, as in
		// BaseFragment.
		dismissLoading();
		if (resId == 0){
			resId = R.string.common_please_wait;
		}
		String str = getString(resId);
		loadingDialog = DialogHelper.createProgressDialog(getActivity(), str, visible,
				cancelable, cancelListener);
		loadingDialog.show();

	};

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onDestroy() {
		dismissLoading();
		super.onDestroy();
		DebugLog.logError("BaseFragment", " onDestroy mReceiver = " + receiver);

		BroadcastManager manager = AppContext.getInstance().getEventBus();
		// Unregisters through the same event bus used in onCreateView.
		manager.unregisterReceiver(receiver);
	}

	/* Broadcast listeners. */
	@Override
	public void onReceive(String action, int intentCode, Bundle params) {
		// override by child fragments
	}
	

	/**
	 * Called when the fragment is no longer visible to the user.
	 */
	public void onBecomeHidden() {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Reads the hint back through getUserVisibleHint after super stores it, then picks the
		// visible or hidden hook.
		if (getUserVisibleHint()) {
			visible = true;
			onBecomeVisible();
		} else {
			visible = false;
			onBecomeHidden();
		}
	}

}
