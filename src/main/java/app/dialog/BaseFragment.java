/*
 * Base for fragments that inflate a layout chosen by the subclass, run a fixed setup sequence, and
 * share helpers for an error panel, toasts and one progress dialog at a time. onCreateView
 * inflates getLayoutId2 into rootView, runs initAll, and only then sets viewCreated. The view and
 * error helpers read rootView, so they work only after onCreateView. loadingDialog holds the
 * single dialog that each show call replaces and that onDestroy dismisses, while most lifecycle
 * overrides just log through DebugLog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ToastUtils;
import app.util2.DebugLog;

import com.jalladex.custom.R;

/*
 * BaseFragment
 * 
 */
public abstract class BaseFragment extends Fragment {
	
	/**
	 * Assigned in onCreateView and null before that, so findView throws NullPointerException if
	 * called earlier; the error-panel helpers catch the failure instead.
	 */
	public View rootView = null;
	/**
	 * Becomes true only after initAll returns, so it is still false while initViews, initData and
	 * loadData run; nothing in this class sets it back to false.
	 */
	public boolean viewCreated = false;
	public Dialog loadingDialog = null;
	/**
	 * Simple name of the runtime subclass, used as the log tag so each entry names the concrete
	 * fragment.
	 */
	public String tag = this.getClass().getSimpleName();
	
	public BaseFragment() {
		super();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	DebugLog.logError(tag, "onCreateView");
    	// attachToRoot is false: the container only supplies layout parameters, and the fragment
    	// framework adds the returned view itself.
    	rootView = inflater.inflate(getLayoutId2(), container, false);
    	initAll();
    	viewCreated = true;
		return rootView;
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	DebugLog.logError(tag, "onActivityCreated");
    	super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onAttach(Activity activity) {
    	DebugLog.logError(tag, "onAttach");
    	super.onAttach(activity);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	DebugLog.logError(tag, "onCreate");
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
    	// Dismisses any showing loading dialog before the fragment is torn down.
    	dismissLoading();
    	DebugLog.logError(tag, "onDestroy");
    	super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
    	DebugLog.logError(tag, "onDestroyView");
    	super.onDestroyView();
    }
    
    @Override
    public void onDetach() {
    	super.onDetach();
    	DebugLog.logError(tag, "onDetach");
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	DebugLog.logError(tag, " hidden = " + hidden);
    }
    
    @Override
    public void onLowMemory() {
    	DebugLog.logError(tag, "onLowMemory");
    	super.onLowMemory();
    }
    
    @Override
    public void onPause() {
    	DebugLog.logError(tag, "onPause");
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	DebugLog.logError(tag, "onResume");
    	super.onResume();
    }
    
    @Override
    public void onStart() {
    	DebugLog.logError(tag, "onStart");
    	super.onStart();
    }
    
    @Override
    public void onStop() {
    	DebugLog.logError(tag, "onStop");
    	super.onStop();
    }
    
    /**
     * Views are bound first so initData and initListeners can use them, and loadData runs last,
     * after listeners are in place. The base initListeners does nothing, so subclasses override it
     * only when needed.
     */
    public void initAll() {
    	initViews();
    	initData();
    	initListeners();
    	loadData();
    }
    
    /**
     * <p>
     * 初始化视图
     * 	<li>将layout中的控件实例化</li>
     * </p>
     */
    public abstract void initViews();
    
    /**
     * <p>
     * 初始化监听
     * 	<li>将layout中的控件、或自定义的监听器等设置监听器</li>
     * </p>
     */
    public void initListeners() {
    	
    };
    
    /**
     * <p>
     * 初始化数据
     * </p>
     */
    public abstract void initData();

    /**
     * Hook run when the error panel, its text or its image is tapped; the default does nothing.
     */
    public void onErrorClick() {
		
	}

	/**
	 * <p>
	 * 获取当前页面layout id
	 * </p>
	 * 
	 * @return 标准layout id
	 */
	public abstract int getLayoutId2();
	
	/**
	 * <p>
	 * 加载当前页面需要的数据
	 * </p>
	 */
	public abstract void loadData();
		
	/**
	 * 获取view
	 */
	public View findView(int id) {
		return rootView.findViewById(id);
	}
	
	public void showError(String errorMsg) {
		// isShowToast is true here, so only a toast is shown, and only when errorMsg is not blank;
		// the error panel and the icon argument are not used.
		showErrorOrToast(true, errorMsg, false, R.drawable.home_icon_error);
	}
	
	public void showErrorWithIcon(String errorMsg, int iconResId) {
		// A zero icon id falls back to the dingdan drawable. In both branches the panel is shown
		// with the image visible, because passing true for hiddenLogo makes the image show.
		if (iconResId == 0) {
			showErrorOrToast(false, errorMsg, true, R.drawable.dingdan);
		}
		else {
			showErrorOrToast(false, errorMsg, true, iconResId);
		}
		
	}
	
	/**
	 * With isShowToast true it only toasts. Otherwise it fills the rl_error panel in rootView: it
	 * sets the text and its theme colour, shows the image with resId when hiddenLogo is true or
	 * hides it when false, and attaches one listener to the panel, text and image so any tap calls
	 * onErrorClick. Any exception, such as a null rootView or a missing view id, is printed and
	 * swallowed, so the panel may stay hidden or be only partly updated.
	 */
	private void showErrorOrToast(boolean isShowToast, String errMsg, boolean hiddenLogo, int resId) {
		if (isShowToast) {
			if (CommonUtil.isNotBlank(errMsg)) {
				ToastUtils.showToastMessage(errMsg);
			}
		}
		else {
			try {
				RelativeLayout rlError = (RelativeLayout) rootView
						.findViewById(R.id.rl_error);
				TextView tvError = (TextView) rlError
						.findViewById(R.id.error_page_warning);
				ThemeHelper.setTextColorByIndex(tvError, 14);
				tvError.setText(errMsg);
				ImageView ivError = (ImageView) rlError
						.findViewById(R.id.error_page_image);
				if (hiddenLogo) {
					ivError.setImageResource(resId);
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
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void showToast(String msg) {
		ToastUtils.showToastMessage(msg);
	}
	
	private void showToastRes(int resId) {
		ToastUtils.showShortToastResId(resId);
	}
	
	public void showLoading() {
		// Uses the default wait message, with the dialog visible and cancelable, and no cancel
		// listener.
		showLoadingDialog(R.string.common_please_wait, true, true, null);
	}
	
	public void showLoadingMessage(String msg) {
		// Dismisses the previous dialog first, because the field is about to be overwritten and
		// the old dialog would otherwise stay showing with no reference to close it.
		dismissLoading();
		// When CommonUtil reports the message empty, an empty string is passed instead. The dialog
		// built below is visible but not cancelable.
		if (CommonUtil.isEmpty(msg)){
			msg = "";
		}
		
		loadingDialog = DialogHelper.createProgressDialog(getActivity(), msg, true, false,
				null);
		loadingDialog.show();
	}
	
	public void showLoadingCancelable(boolean isCancelable) {
		showLoadingDialog(R.string.common_please_wait, true, isCancelable, null);
	}

    public void showLoadingDialog(int resId, boolean visible, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
    	
		// Same replace-first rule as showLoadingMessage: only one loading dialog is tracked at a
		// time.
		dismissLoading();
		
		// A zero resource id falls back to the default wait message, so getString is never asked
		// for id 0.
		if (resId == 0){
			resId = R.string.common_please_wait;
		}
		
		// Fragment.getString needs the fragment to be attached; calling this before attach or
		// after detach throws IllegalStateException.
		String str = getString(resId);
		loadingDialog = DialogHelper.createProgressDialog(getActivity(), str, visible, cancelable,
				cancelListener);
		loadingDialog.show();

	}
    
    public void dismissLoading() {
		// The field keeps its reference after dismissal, so the isShowing check keeps repeated
		// calls from dismissing the same dialog twice.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
    }
    
    public void hideErrorPage() {
		// Failures such as a null rootView or a layout without rl_error are printed and ignored.
		try {
			RelativeLayout rlError = (RelativeLayout) rootView
					.findViewById(R.id.rl_error);
			rlError.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	DebugLog.logError(tag, " setUserVisibleHint  isVisibleToUser = " + isVisibleToUser);
    }
}
