/*
 * Shows an image verification code and passes the code the user types to the hosting login
 * activity. The image URL is built from the activity's sessionToken and phone plus the user
 * session group. A timestamp makes each request URL different, and tapping the image or the change
 * link reloads it. The activity drives the OK button's text through updateCountDown and
 * resetOkButton, using its own countDownSeconds.
 */
package app.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.activity.logon.LoginActivityDynamic;

import app.dialog.BaseFragment;
import app.context.AppContext;
import app.util2.DebugLog;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ImageLoaderUtils;
import app.util.ToastUtils;

public class ImageCodeFragment extends BaseFragment implements View.OnClickListener {

    public TextView okButton,changeImageText;
    public EditText phoneInput;
    public ImageView codeImage;
    public TextView codeError;
    public LinearLayout imageCodeLayout;
    public LoginActivityDynamic loginActivity;

    public ImageCodeFragment() {
    }

    /**
     * The activity given here takes priority; onAttach only fills loginActivity when it is still
     * null, as it is after the no-argument constructor.
     */
    public ImageCodeFragment(LoginActivityDynamic loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (this.loginActivity == null && context instanceof LoginActivityDynamic) {
            this.loginActivity = (LoginActivityDynamic) context;
        }
    }

    @Override
    public void initViews() {
        codeError = (TextView) rootView.findViewById(R.id.tv_code_error);
        codeImage = (ImageView) rootView.findViewById(R.id.iv_image_code);
        codeImage.setOnClickListener(this);
        changeImageText = (TextView) rootView.findViewById(R.id.tv_image_code_change);
        changeImageText.setOnClickListener(this);
        phoneInput = (EditText) rootView.findViewById(R.id.et_phone);
        phoneInput.setOnClickListener(this);
        okButton = (TextView) rootView.findViewById(R.id.tv_ok);
        imageCodeLayout = (LinearLayout) rootView.findViewById(R.id.ll_image_code);

        okButton.setOnClickListener(this);

        ThemeHelper.setIndexedBackgroundDrawable(okButton, 12, false, 6, 1);
        ThemeHelper.setIndexedBackgroundDrawable(imageCodeLayout, 4, true, 6, 2);
        ThemeHelper.setTextColorByIndex(changeImageText, 12);
    }

    @Override
    public void initListeners() {
        // Loads the first image as soon as listeners are set up, so the view must already be
        // inflated by initViews.
        refreshImage();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_login_dynamic_image_code;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both the image and the change link request a new image. The typed text is cleared
        // because it belonged to the previous image.
        if (i == R.id.iv_image_code || i == R.id.tv_image_code_change) {
            loadImage();
            phoneInput.setText("");

        } else if (i == R.id.tv_ok) {
            // While the activity's countdown is running (non-zero), OK is ignored, so no second
            // code is submitted until the countdown reaches zero.
            int countDownSeconds = loginActivity.countDownSeconds;
            if (countDownSeconds != 0) {
                return;
            }
            // The text typed into phoneInput is what is submitted as the image code.
            String code = phoneInput.getText().toString();
            if (CommonUtil.isEmpty(code)) {
                ToastUtils.showShortToastResId(R.string.code_not_empty);
                return;
            }
            loginActivity.onImageCodeInput(code);

        }
    }

    private void loadImage() {
        if (isAdded()) {
            phoneInput.setText("");
            // sessionToken serves as the base URL. The query carries the phone, a bare millisecond
            // timestamp that makes each URL unique, and the session group.
            String codeUrl = loginActivity.sessionToken + "?" + "mobile=" + loginActivity.phone + "&" + System.currentTimeMillis()+"&group="+ AppContext.getInstance().userSession.group;
            DebugLog.logError(tag, "----------loadImage----------- codeUrl =" + codeUrl);
            ImageLoaderUtils.loadImage(codeUrl, codeImage, 0);
        }
    }

    public void refreshImage() {
        if (isAdded()) {
            loadImage();
        }
    }

    public void checkAttached() {
        isAdded();
    }

    public void updateCountDown() {
        DebugLog.logError(tag, " imagecode timeReduce=====================");
        // Shows the activity's remaining seconds through the shared count string resource.
        okButton.setText(getString(R.string.common_sms_code_count, String.valueOf(loginActivity.countDownSeconds)));
    }

    public void resetOkButton() {
        okButton.setText("确定");
    }
}
