/*
 * Runs the launch screen: it shows an optional splash image, then after a delay checks whether the
 * user has accepted the current agreement version, asks once for storage permissions, and hands
 * off to the guide or the home flow before finishing. onCreate styles the window, then calls
 * initViews, initData and loadSplash in that order; loadSplash posts delayedCheckTask, which runs
 * checkAgreement. When the stored consent is missing or belongs to another version, checkAgreement
 * shows the consent layout. Its accept button, or the dialog behind its cancel button, calls
 * agreePrivacy, which saves consent and runs checkAgreement again. Each path that passes the check
 * ends in startNextPage.
 */
package com.jalladex.custom.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.PromotionData;

import java.util.ArrayList;
import java.util.List;

import app.constant.AppConfig;
import app.context.AppContext;
import app.context.AppPrefs;
import android.text.method.LinkMovementMethod;
import app.dialog2.NoUnderlineSpan;
import app.dialog2.PasswordInputDialog;
import app.image.ImageLoader2;
import app.theme.ThemeHelper;
import app.util2.DebugLog;
import app.util2.NumberUtils;
import app.util.ActivityNavigator;
import app.util.ImageLoaderUtil;
import app.util.CommonUtil;

/**
 * APP启动界面：隐私协议确认、权限申请与启动图展示
 */
public class LauncherActivity extends Activity {
    /**
     * Created with the activity on the main thread, so the delayed check runs on the UI thread;
     * onDestroy clears its queue.
     */
    public final Handler handler = new Handler();
    public TextView agreeDescView, welcomeView, okButton, cancelButton;
    public ImageView splashImage;
    public String tag = LauncherActivity.class.getSimpleName();
    /**
     * Saved as the accepted version in agreePrivacy; changing this string makes every stored
     * acceptance mismatch, so the consent layout shows again on the next launch.
     */
    public String agreementVersion = "12";//每次改版本协议版本升级到不一样时，需要再次弹框提醒
    public String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Rebuilt on each permission check from requiredPermissions and holds only those not yet
     * granted.
     */
    public List<String> deniedPermissions = new ArrayList<>();
    public RelativeLayout permissionLayout;

    /**
     * Posted by loadSplash; runs checkAgreement once the splash delay ends.
     */
    public Runnable delayedCheckTask = new Runnable() {
        @Override
        public void run() {
            checkAgreement();
        }
    };

    private void agreePrivacy() {
        permissionLayout.setVisibility(View.GONE);
        //标志用户已经同意协议
        AppContext.getInstance().settings.putValue(AppPrefs.agreementPrivacy, "1");
        AppContext.getInstance().settings.putValue(AppPrefs.agreementPrivacyForceShow, agreementVersion);//保存用户同意协议时的版本号

        checkAgreement();
    }

    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    public boolean isLaunchEnabled() {
        return true;
    }

    public boolean isTransparentStatusBar() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    private void checkAgreement() {
        String agreementPrivacy = AppContext.getInstance().settings.getValue(AppPrefs.agreementPrivacy);
        String permissionCheck = AppContext.getInstance().settings.getValue(AppPrefs.permissionCheck);
        String agreementPrivacyForceShow = AppContext.getInstance().settings.getValue(AppPrefs.agreementPrivacyForceShow);

        // Consent counts only when the stored version equals agreementVersion exactly: a stored
        // "11" against "12" shows the consent layout again even when the flag is set.
        boolean isShowPermissionDialog = agreementVersion.equals(agreementPrivacyForceShow);

        // 先确定版本，每版改变都显示弹框
        if (NumberUtils.isNumeric(agreementPrivacy)
                && agreementPrivacy.equals("1")
                && isShowPermissionDialog) {
            // On API 23 and above, runtime permissions are checked only while permissionCheck is
            // not "1"; once a request has been made, later launches go straight to startNextPage
            // whatever was granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionCheck.equals("1")) {//权限只申请一次
                deniedPermissions.clear();

                for (int i = 0; i < requiredPermissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        DebugLog.logError(tag, "没有申请的权限=" + requiredPermissions[i]);
                        deniedPermissions.add(requiredPermissions[i]);
                    } else {
                        DebugLog.logError(tag, "允许的权限=" + requiredPermissions[i]);
                        if (requiredPermissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                            AppContext.getInstance().initialized = true;
                        }
                    }
                }

                // When everything is already granted there is nothing to ask, so the app moves on
                // now; otherwise the flow continues in onRequestPermissionsResult with request
                // code 1.
                if (deniedPermissions.isEmpty()) {
                    startNextPage();
                } else {
                    ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 1);
                    // Marked right after the request, so the system dialog is shown at most once
                    // across launches even if the user denies.
                    AppContext.getInstance().settings.putValue(AppPrefs.permissionCheck, "1");
                }
            } else {
                startNextPage();
            }
        } else {
            // 弹框提醒
            permissionLayout.setVisibility(View.VISIBLE);
        }
    }

    private String getAppLabel() {
        String labelName = "";
        String packageName = getPackageName();
        int stringId = 0;
        try {
            // Any failure, including a zero label resource that getString cannot resolve, leaves
            // the label empty, and the welcome text then stays blank.
            stringId = getPackageManager().getPackageInfo(packageName, 0).applicationInfo.labelRes;
            labelName = this.getResources().getString(stringId);
        } catch (Exception e) {
        }
        return labelName;
    }

    private void startNextPage() {
        // 已授权电话状态权限时标记
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            AppContext.getInstance().initialized = true;
        }

        // Host resolution and services start only here, and every call to this method comes after
        // checkAgreement has passed.
        AppContext.getInstance().resolveHttpHost();
        AppContext.getInstance().startServices();

        // An empty guide value sends the user to the guide; otherwise the navigator chooses
        // between home and city selection.
        if (TextUtils.isEmpty(AppContext.getInstance().settings.getGuide())) {
            ActivityNavigator.openGuide(this);
        } else {
            ActivityNavigator.openHomeOrSelectCity(this);
        }

        // Finishing removes the launcher from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above the layout extends under a transparent status bar. Older versions
        // drop the title and go fullscreen instead, and requestWindowFeature must come before
        // setContentView.
        if (Build.VERSION.SDK_INT >= 21) { // Android5.0以上设置透明状态栏
            DebugLog.logError(tag, "=================================5.0");
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//给状态栏注入颜色。
            window.setStatusBarColor(Color.TRANSPARENT); //修改状态栏颜色。
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The order matters: the views must exist before initViews looks them up, and loadSplash
        // uses the consent layout and text views that initViews sets.
        setContentView(getLayoutId());
        initViews();
        initData();
        loadSplash();
    }

    private void setupAgreementText() {
        // The clickable ranges are character offsets into this text. The first title spans 43 to
        // 49: two lines of 20 and 21 characters plus two newlines reach 43, and the title is six
        // characters long. The second spans 50 to 56, after the one-character 和. Editing the
        // sentence means recomputing both ranges.
        SpannableString span = new SpannableString("为了给您提供更优质、精准的电影购票服务,\n将会使用您的个人信息,请在使用前查看并同意\n《用户协议》和《隐私政策》");
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ThemeHelper.resolveColor(12));
        // Each span opens its document page through openOnlineCardAgreement; the two differ only
        // in page and type.
        span.setSpan(new NoUnderlineSpan() {
            @Override
            public void onClick(View widget) {
                PromotionData promotionData = new PromotionData();
                promotionData.promotion_url = "https://portal.example/user-policy/index";
                promotionData.type = 9;
                ActivityNavigator.openOnlineCardAgreement(LauncherActivity.this, promotionData);
            }
        }, 43, 49, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置点击事件
        span.setSpan(colorSpan1, 43, 49, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //设置文字颜色

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ThemeHelper.resolveColor(12));
        span.setSpan(new NoUnderlineSpan() {
            @Override
            public void onClick(View widget) {
                PromotionData promotionData = new PromotionData();
                promotionData.promotion_url = "https://portal.example/app-privacy-policy/index";
                promotionData.type = 10;
                ActivityNavigator.openOnlineCardAgreement(LauncherActivity.this, promotionData);
            }
        }, 50, 56, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置点击事件
        span.setSpan(colorSpan2, 50, 56, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //设置文字颜色

        agreeDescView.setText(span);
        // LinkMovementMethod is what lets the clickable spans receive taps.
        agreeDescView.setMovementMethod(LinkMovementMethod.getInstance());

        String appName = getAppLabel();
        // Cleared first, so a missing label leaves no stale text.
        welcomeView.setText("");
        if (CommonUtil.isNotBlank(appName)) {
            welcomeView.setText("欢迎使用" + appName);
        }
    }

    @Override
    public void onBackPressed() {
        // 启动页屏蔽返回键
    }

    public void initViews() {
        splashImage = (ImageView) findViewById(R.id.splash_image);
        agreeDescView = (TextView) findViewById(R.id.tv_agree_desc);
        welcomeView = (TextView) findViewById(R.id.tv_welcome);
        okButton = (TextView) findViewById(R.id.tv_ok);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        permissionLayout = (RelativeLayout) findViewById(R.id.rl_permission);

        ThemeHelper.setIndexedRoundedBackground(okButton, 12, false, 10);
        ThemeHelper.setBackgroundDrawableByValue(cancelButton, Color.parseColor("#f1f1f1"), false, 10);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                agreePrivacy();
            }
        });
        // Cancel closes nothing; it opens a dialog whose confirm button leads to the same
        // agreePrivacy path.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPrivacyDialog();
            }
        });
    }

    public void initData() {
    }

    public void loadSplash() {
        CommonUtil.getDeviceInfo(LauncherActivity.this);
        // Both intervals are stored as strings derived from the screen width by integer division:
        // a width of 1080 gives "270" and "180".
        AppConfig.Interval.retryDelaySeconds = CommonUtil.getScreenWidth(LauncherActivity.this) / 4 + "";
        AppConfig.Interval.retryShortSeconds = CommonUtil.getScreenWidth(LauncherActivity.this) / 6 + "";
        // The consent layout stays hidden during the splash; only checkAgreement reveals it.
        permissionLayout.setVisibility(View.GONE);
        setupAgreementText();
        String splashImagePath = AppContext.getInstance().settings.getSplashImage();
        DebugLog.logError(tag, " splashImage = " + splashImagePath + "-----");
        if (CommonUtil.isNotBlank(splashImagePath)) {
            ImageLoader2.getInstance().display(splashImagePath, splashImage, ImageLoaderUtil.buildOptions(R.drawable.transparent));
            // With a stored splash image the screen waits 3000 ms before the check, otherwise 2000
            // ms.
            handler.postDelayed(delayedCheckTask, 3000);
        } else {
            handler.postDelayed(delayedCheckTask, 2000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, so a destroyed launcher never runs
        // checkAgreement or navigates.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // The results are only logged: the app moves on whether or not the permissions were
        // granted.
        if (requestCode == 1) {
            for (String permission : permissions) {
                DebugLog.logError("onRequestPermissionsResult", " permission = " + permission);
            }
            for (int grantResult : grantResults) {
                DebugLog.logError("onRequestPermissionsResult", "grantResult" + grantResult);
            }
            startNextPage();
        }
    }

    private void showPrivacyDialog() {
        final PasswordInputDialog dialog = new PasswordInputDialog(this);
        dialog.showDialog().setContent("当您使用本产品，需要您授权所需要权限且同意隐私政策与用户协议，方可继续使用。")
                .setButtonTexts("同意并开启服务", "再想想");
        // Only the confirm button gets a listener here; it dismisses the dialog and then runs the
        // same consent path as the accept button.
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                agreePrivacy();
            }
        });
    }
}
