/*
 * Runs the forgot-password screen: a user enters a phone number, requests an SMS code, then sets a
 * new password and is logged in again automatically. Taps go through onClick, which checks the
 * inputs and starts network requests. Every reply comes back through the single httpCallback,
 * which branches on the request path. A successful reset starts a login with the same MD5 hash.
 * The login reply updates the user and may register a push id, and the user-info reply saves the
 * user data, posts USER_LOG_IN and finishes the host activity. The countdown shown on the get-code
 * button runs on a shared Handler, whose queue is cleared before the screen goes away.
 */
package app.ui.fragment;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.activity.logon.LoginActivityNew;

import java.net.URLDecoder;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.api.ResponseParser;
import app.constant.AppConfig;
import app.context.AppContext;
import app.dialog.BaseFragment;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;
import app.util2.Md5Hasher;

/**
 * Acts as its own click listener, so one switch in onClick handles the clear, show/hide, get-code
 * and confirm taps.
 */
public class ResetPasswordFragment extends BaseFragment implements View.OnClickListener {

  public TextView       confirmButton;
  public TextView       getCodeButton;
  public EditText       mobileEdit;
  public EditText       codeEdit;
  public EditText       newPwdEdit;
  public ImageView      mobileClearIcon;
  public ImageView      pwdToggleIcon;
  /**
   * Trimmed phone number captured on the last get-code or confirm tap; the callback reuses it for
   * the chained login and user update, so later edits to the field do not change the account used.
   */
  public String         mobile;
  /**
   * Host activity that owns the progress dialog, the error dialog and phoneFragment; it is set by
   * the constructor or, after recreation through the empty constructor, by onAttach.
   */
  public LoginActivityNew activity;
  /**
   * Seconds left before a code can be requested again; countdownTask reads and decrements it.
   */
  public int            countdown;
  /**
   * Runs countdownTask; its queue is cleared on destroy, on fragment switch and before finishing,
   * so no tick touches views afterwards.
   */
  public final Handler  handler = new Handler();

  /**
   * An empty constructor is required so Android can recreate the fragment; activity is then filled
   * in by onAttach.
   */
  public ResetPasswordFragment() {
  }

  public ResetPasswordFragment(LoginActivityNew activity) {
    this.activity = activity;
  }

  @Override
  public void onAttach(Activity context) {
    super.onAttach(context);
    // Fills activity only when no constructor supplied it and the host is the login activity;
    // otherwise the field keeps its existing value.
    if (this.activity == null && context instanceof LoginActivityNew) {
      this.activity = (LoginActivityNew) context;
    }
  }

  private void switchChildFragment() {
    // Cancels a running countdown so countdownTask stops updating getCodeButton once this fragment
    // is replaced.
    handler.removeCallbacksAndMessages(null);
    FragmentManager fm = getFragmentManager();
    FragmentTransaction t = fm.beginTransaction();
    // The animations are given in the order enter, exit, pop-enter, pop-exit.
    t.setCustomAnimations(R.anim.right_in, R.anim.right_out,
        R.anim.left_in, R.anim.left_out);
    t.replace(R.id.ll_child, activity.phoneFragment).commit();
  }

  @Override
  public void onDestroy() {
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  public void initViews() {
    confirmButton = (TextView) findView(R.id.tv_confirm);
    getCodeButton = (TextView) findView(R.id.tv_getcode);
    mobileEdit = (EditText) findView(R.id.et_mobile);
    codeEdit = (EditText) findView(R.id.et_pwd_code);
    newPwdEdit = (EditText) findView(R.id.et_pwd_new);
    mobileClearIcon = (ImageView) findView(R.id.iv_mobile_clear);
    pwdToggleIcon = (ImageView) findView(R.id.iv_pwd_clear);
    bindMobileWatcher();
  }

  private void bindMobileWatcher() {
    mobileEdit.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // The clear icon is visible only while the mobile field holds text.
        if (s.length() == 0)
          mobileClearIcon.setVisibility(View.GONE);
        else mobileClearIcon.setVisibility(View.VISIBLE);
      }
    });
  }

  @Override
  public void initData() {
    ThemeHelper.setRoundedBackground(confirmButton, 12, false);
    ThemeHelper.setIndexedBackgroundDrawable(getCodeButton, 13, true, 10, 1);
    ThemeHelper.setTextColorByIndex(mobileEdit, 13);
    ThemeHelper.setTextColorByIndex(codeEdit, 13);
    ThemeHelper.setTextColorByIndex(newPwdEdit, 13);
    ThemeHelper.setTextColorByIndex(confirmButton, 13);
    ThemeHelper.setBackgroundColorIndex(findView(R.id.v_divider1), 7);
    ThemeHelper.setBackgroundColorIndex(findView(R.id.v_divider2), 7);

  }

  @Override
  public void initListeners() {
    // Prefills the last saved mobile number, and is skipped when settings have not been loaded.
    if (AppContext.getInstance().settings != null)
      mobileEdit.setText(AppContext.getInstance().settings.getMobile());
  }

  @Override
  public int getLayoutId2() {
    return R.layout.activity_login_resetpassword_fragment;
  }

  @Override
  public void loadData() {
    mobileClearIcon.setOnClickListener(this);
    pwdToggleIcon.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    getCodeButton.setOnClickListener(this);
    // Each field's hint is cleared while the field has focus and restored from resources when
    // focus leaves.
    mobileEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
          mobileEdit.setHint("");
        } else {
          mobileEdit.setHint(getResources().getString(
              R.string.mobile_not_empty));
        }
      }
    });
    codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
          codeEdit.setHint("");
        } else {
          codeEdit.setHint(getResources().getString(
              R.string.common_sms_code_input));
        }
      }
    });
    newPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
          newPwdEdit.setHint("");
        } else {
          newPwdEdit.setHint(getResources().getString(R.string.reset_pwd_620));
        }
      }
    });
  }

  /**
   * Each run shows the seconds left and schedules itself one second later. With countdown = 60 the
   * button shows 60, 59 … 1. On the 61st run it shows the get-again text and is enabled again,
   * countdown ends at -1 and nothing more is posted.
   */
  public Runnable countdownTask = new Runnable() {
    @Override
    public void run() {
      if (countdown == 0) {
        getCodeButton.setText(R.string.common_get_sms_code_again);
        getCodeButton.setEnabled(true);
      } else {
        getCodeButton.setText(countdown + "秒后重新获取");
        handler.postDelayed(countdownTask, 1000);
      }
      // The decrement comes after the branch, so the button shows the value from before the
      // decrement.
      countdown--;
    }
  };

  /**
   * One callback handles every request this fragment starts, chosen by path. A reset leads to a
   * login, and the login leads to a user update and an optional push registration.
   */
  public ApiListener httpCallback = new ApiListener() {

    @Override
    public void onHttpResult(String path, HttpResponse response) {
      // The progress dialog is hidden for every reply first; the UPDATE_PWD branch shows it again
      // for the chained login.
      activity.dismissProgressDialog();
      if (response.isSuccess()) {
        DebugLog.logError("forgetpwdfragment", " data = " + response.data);
        if (path.equals(AppConfig.UrlPath.UPDATE_PWD)) {
          ToastUtils
              .showToastMessage("密码已重置，正在重新登录");
          AppContext.getInstance().settings
              .setLoginUserName(mobile);
          activity.showProgressDialog();
          // Hashes the same trimmed password the confirm tap sent, so the login uses the
          // credential that was just set.
          String md5_pwd = Md5Hasher.md5Hex(newPwdEdit.getText().toString()
              .trim());
          MovieApi.loginByUserName(mobile, md5_pwd, "", "", httpCallback);

        } else if (path.equals(AppConfig.UrlPath.CHECK_MOBILE)) {
          // The code request succeeded: the button is locked and the countdown starts at once
          // through post rather than postDelayed.
          countdown = 60;
          getCodeButton.setEnabled(false);
          handler.post(countdownTask);
          ToastUtils.showShortToastResId(R.string.code_send);
        } else if (path.equals(AppConfig.UrlPath.LOGIN)) {
          DebugLog.logError("UserLoginFragment", "data============" + response.data);
          activity.dismissProgressDialog();
          String user_id = ResponseParser.getSessionId(response.data);
          String have_new_coupon = GsonUtils.getJsonString(response.data, "have_new_coupon");
          // updata有无优惠券
          AppContext.getInstance().settings.putValue("HAVE_NEW_COUPON", have_new_coupon);
          // Passes httpCallback along so the reply from the user update is also handled by this
          // callback.
          AppContext.getInstance().updateUserWithListener(
              mobile, user_id, httpCallback);
          String pushid = AppContext.getInstance().settings.getValue("jpushregisterid");
          // Push registration is sent only when a registration id has been stored.
          if (CommonUtil.isNotBlank(pushid)) {
            MovieApi.registerPush(pushid, httpCallback);
          }
          DebugLog.logError("UserLoginFragment", "pushid============" + pushid);
        } else if (path.equals(AppConfig.UrlPath.USER_INFO)) {
          DebugLog.logError("UserLoginFragment", "user_data============" + response.data);
          String user_data = GsonUtils.getJsonString(response.data, "user_data");
          UserData userData = GsonUtils.jsonToBean(user_data, UserData.class);
          // The nickname is URL-decoded before it is saved; a null nickname is left as it is.
          if (userData.nickname != null) {
            userData.nickname = URLDecoder.decode(userData.nickname);
          }
          AppContext.getInstance().settings.setUserData(userData);
          AppContext.getInstance().userSession.userData = userData;
          AppContext.getInstance().getEventBus().post("USER_LOG_IN", 0, null);
          // The pending countdown is cleared before finish so no tick runs against a closing
          // screen.
          handler.removeCallbacksAndMessages(null);
          activity.finish();
        } else if (path.equals(AppConfig.UrlPath.REGISTER_PUSH)) {
          DebugLog.logError("UserLoginFragment", "推送id上传成功============");
          // Records that the push id upload succeeded.
          AppContext.getInstance().settings.putValue("jpushregisteridsuccess", "1");
        }
      } else if (response != null
          && !TextUtils.isEmpty(response.message))
        activity.baseHttpNotOkDialog(3, path, response, null);
    }
  };

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_mobile_clear:
        mobileEdit.setText("");
        break;
      case R.id.iv_pwd_clear:
        // Switches between input types 129 and 145; any type other than 129 becomes 129, and the
        // icon changes with it.
        if (129 == newPwdEdit.getInputType()) {
          newPwdEdit.setInputType(145);
          pwdToggleIcon.setImageResource(R.drawable.denglu_mima_yincang);
        } else {
          newPwdEdit.setInputType(129);
          pwdToggleIcon.setImageResource(R.drawable.denglu_mima_xianshi);
        }
        // Moves the cursor back to the end of the text after the input type changes.
        newPwdEdit.setSelection(newPwdEdit.getText().length());
        break;
      case R.id.tv_getcode:
        mobile = mobileEdit.getText().toString().trim();
        // Only a non-empty, 11-character number is accepted; e.g. "1380013800" (10 characters)
        // shows mobile_error and sends nothing.
        if (TextUtils.isEmpty(mobile)) {
          ToastUtils.showShortToastResId(R.string.mobile_not_empty);
          return;
        }
        if (mobile.length() != 11) {
          ToastUtils.showShortToastResId(R.string.mobile_error);
          return;
        }
        activity.showProgressDialog();
        // The reply arrives on the CHECK_MOBILE path, which starts the countdown.
        MovieApi.verifyCardMobile("2", mobile, "", httpCallback);
        break;
      case R.id.tv_confirm:
        // The phone number is checked again here because the confirm tap can happen without a
        // get-code tap first.
        mobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
          ToastUtils.showShortToastResId(R.string.mobile_not_empty);
          return;
        }
        if (mobile.length() != 11) {
          ToastUtils.showShortToastResId(R.string.mobile_error);
          return;
        }
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
          ToastUtils.showShortToastResId(R.string.code_not_empty);
          return;
        }
        String pwd = newPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
          ToastUtils.showShortToastResId(R.string.pwd_not_empty);
          return;
        }
        // Length is counted after trimming, so " abc12 " counts as 5 characters and is rejected; 6
        // to 20 characters pass.
        if (pwd.length() < 6) {
          ToastUtils.showShortToastResId(R.string.pwd_too_short);
          return;
        }
        if (pwd.length() > 20) {
          ToastUtils.showShortToastResId(R.string.pwd_too_long);
          return;
        }
        // Only the MD5 hex of the password is sent; a successful reply arrives on UPDATE_PWD.
        String md5_pwd = Md5Hasher.md5Hex(pwd);
        activity.showProgressDialog();
        MovieApi.resetPasswordByMobile(mobile, code, md5_pwd,
            httpCallback);
        break;
    }
  }

}
