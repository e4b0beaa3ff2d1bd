/*
 * Provides the image-captcha step of the login dialog. The user types the characters shown in an
 * image into phoneInput, and OK passes them to dialog.loginByImageCode. The image URL is built
 * from dialog.codeUrl (set when the SMS request returned code 868), dialog.account, a timestamp
 * and the session group; tapping the image or the change link reloads it. Public helpers let the
 * host reload the image, show the error line, or put the button back to its label or show
 * dialog.pageIndex as a countdown.
 */
package app.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.activity.logon.LoginActivityDialog;
import com.jalladex.custom.ui.activity.logon.LoginActivityDynamic;

import app.context.AppContext;
import app.dialog.BaseFragment;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ImageLoaderUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;

public class LoginImageCodeFragment extends BaseFragment implements View.OnClickListener {

    //-------------------------------------------------------Fields-------------------------------------------------------//
    public TextView errorView;
    public ImageView codeImage;
    public LinearLayout imageCodeLayout;
    public TextView changeCodeView;
    public EditText phoneInput;
    public TextView okButton;

    public LoginActivityDialog dialog;

    //-------------------------------------------------------Constructor-------------------------------------------------------//
    public LoginImageCodeFragment() {
    }

    /**
     * Keeps the host whose codeUrl, account and pageIndex this page reads.
     */
    public LoginImageCodeFragment(LoginActivityDialog loginActivity) {
        this.dialog = loginActivity;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Recovers the host after the no-arg constructor, only when the activity is a
        // LoginActivityDialog.
        if (this.dialog == null && context instanceof LoginActivityDialog) {
            this.dialog = (LoginActivityDialog) context;
        }
    }

    /**
     * Stores nothing; dialog is then set only through onAttach.
     */
    public LoginImageCodeFragment(LoginActivityDynamic dynamic) {
    }

    //-------------------------------------------------------Main Logic-------------------------------------------------------//
    @Override
    public int getLayoutId2() {
        return R.layout.activity_login_dialog_image_code;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

        errorView = (TextView) rootView.findViewById(R.id.tv_code_error);
        codeImage = (ImageView) rootView.findViewById(R.id.iv_image_code);
        imageCodeLayout = (LinearLayout) rootView.findViewById(R.id.ll_image_code);
        codeImage.setOnClickListener(this);
        changeCodeView = (TextView) rootView.findViewById(R.id.tv_image_code_change);
        changeCodeView.setOnClickListener(this);

        phoneInput = (EditText) rootView.findViewById(R.id.et_phone);
        phoneInput.setOnClickListener(this);
        okButton = (TextView) rootView.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);



        // Theme-indexed backgrounds for the OK button and the code box, plus a themed color for
        // the change link.
        ThemeHelper.setIndexedBackgroundDrawable(okButton, 12, false, 6, 1);
        ThemeHelper.setIndexedBackgroundDrawable(imageCodeLayout, 4, true, 6, 1);
        ThemeHelper.setTextColorByIndex(changeCodeView, 12);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:

                // Clicks are ignored while the shared countdown in dialog.pageIndex is still
                // running.
                if (dialog.pageIndex != 0) {
                    return;
                }

                String phone = phoneInput.getText().toString();
                // Empty input only shows a toast; no request is made.
                if (CommonUtil.isEmpty(phone)) {
                    ToastUtils.showShortToastResId(R.string.code_not_empty);
                    return;
                }

                dialog.loginByImageCode(phone);

                break;

            // Tapping the image and tapping the change link both fetch a new image.
            case R.id.iv_image_code:
            case R.id.tv_image_code_change:
                loadCodeImage();
                break;
        }
    }

    /**
     * 加载验证码图片
     */
    private void loadCodeImage() {
        // The old input is cleared because it belongs to the image being replaced.
        phoneInput.setText("");
        // The current time in milliseconds is appended as a bare query item, so each load requests
        // a distinct URL and a new image is fetched.
        String codeUrl = dialog.codeUrl + "?mobile=" + dialog.account + "&" + System.currentTimeMillis() + "&group=" + AppContext.getInstance().userSession.group;
        DebugLog.logError(tag, "----------loadImage-----------" + phoneInput + " codeUrl =" + codeUrl);
        ImageLoaderUtils.loadImage(codeUrl, codeImage, 0);
    }

    public void reloadImageCode(){
        loadCodeImage();
    }

    public void showCodeError(){
        errorView.setVisibility(View.VISIBLE);
    }

    public void resetOkText(){
        okButton.setText("确定");
    }

    public void updateCountdownText(){
        // Shows the seconds left in the shared dialog.pageIndex on the OK button.
        okButton.setText(getString(R.string.common_sms_code_count, String.valueOf(dialog.pageIndex)));
    }
}
