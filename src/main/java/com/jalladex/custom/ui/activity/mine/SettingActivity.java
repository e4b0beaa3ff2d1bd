/*
 * Runs the settings screen. initView wires each row to onClick, and initData shows the version,
 * the combined size of two cache directories and the logout text, which is visible only when a
 * token exists. Cache clearing is a confirm dialog that posts mClearRunnable to mHandler after one
 * second. The runnable deletes both directories and then recounts them through refreshCacheSize,
 * which walks them with getPathSize and formats the total with formatSize. The version check and
 * logout both send requests with the shared httpListener, which tells results apart by url:
 * mainPathB carries update info, and groupPathH ends the session and closes the screen.
 */
package com.jalladex.custom.ui.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.analytics.EventTracker;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.dialog.DialogHelper;
import com.nostra13.universalimageloader.utils.StorageUtils;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.jalladex.custom.cache.ShopCarCacheManager;
import com.jalladex.custom.color.SettingColorActivity;
import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.activity.TextSizeActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public View clearLayout;      // 清除缓存布局
    public View bodyLayout;
    public View checkVersionLayout;    // 检测新版本布局
    public View qaLayout, contactLayout;  // 联系布局

    public TextView logoutText;            // 登出TextView
    public TextView currentVersionText;    // 当前版本TextView
    public TextView clearSizeText;         // 清除大小TextView

    public View feedbackLayout;    // 意见反馈布局

    /**
     * Counts taps on the page body for the hidden tools in onClick; it is an instance field, so it
     * starts again from zero each time the activity is created.
     */
    public int clickCount = 0;

    /**
     * Picks the unit by thresholds of 1024, 1048576 and 1073741824 bytes and prints two decimals.
     * For example, 1536 becomes 1536/1024 = 1.5, printed "1.50KB", and 500 becomes "500.00B".
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";

        // Zero returns early because the "#.00" pattern would print it as ".00" with no leading
        // digit.
        if (size == 0) {
            return "0B";
        }

        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }
    @Override
    public int getLayoutId() {
        return R.layout.mine_setting;
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(getResources().getString(R.string.personalcenter_setting));

    }

    @Override
    public void initView() {
        clearLayout = findViewById(R.id.side_menu_clear_layout);
        clearLayout.setOnClickListener(this);

        bodyLayout = findViewById(R.id.ll_setting_body);
        bodyLayout.setOnClickListener(this);

        checkVersionLayout = findViewById(R.id.side_menu_check_version_layout);
        checkVersionLayout.setOnClickListener(this);

        logoutText = (TextView)findViewById(R.id.tv_logout);
        currentVersionText = (TextView)findViewById(R.id.side_menu_current_version_text);
        clearSizeText = (TextView)findViewById(R.id.side_menu_clear_size_text);

        feedbackLayout = findViewById(R.id.side_menu_feedback_layout);
        feedbackLayout.setOnClickListener(this);

        contactLayout = findViewById(R.id.side_menu_contact);
        contactLayout.setOnClickListener(this);

        qaLayout = findViewById(R.id.rl_qa);
        qaLayout.setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);

        logoutText.setOnClickListener(this);
        ThemeHelper.setTextColorByIndex(currentVersionText, 14);
        ThemeHelper.setTextColorByIndex(clearSizeText, 14);
    }

    @Override
    public void initData() {
        // 当前App版本
        currentVersionText.setText("V" + AppContext.getInstance().userSession.version);
        // 显示缓存大小
        refreshCacheSize();

        // With no token the logout entry is hidden; otherwise it only gets its label, since its
        // click listener was already set in initView.
        if (CommonUtil.isEmpty(AppContext.getInstance().userSession.getToken())) {
            logoutText.setVisibility(View.GONE);
        } else {
            logoutText.setText(getResources().getString(R.string.my_account_logout));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_setting_body) {
            clickCount++;
            // Taps on the page body open the hidden tools: the 5th the app colours, the 10th the text sizes.
            if (clickCount == 5) {
                startActivity(new Intent(this, SettingColorActivity.class));
            } else if (clickCount == 10) {
                // Resetting at ten restarts the cycle, so tap 15 opens the colours screen again
                // and tap 20 opens the text sizes.
                clickCount = 0;
                startActivity(new Intent(this, TextSizeActivity.class));
            }
        } else if (v.getId() == R.id.side_menu_clear_layout) {
            EventTracker.trackEvent(this, EventTracker.clearCache);
            showClearCacheDialog();
        } else if (v.getId() == R.id.side_menu_check_version_layout) {
            EventTracker.trackEvent(this, EventTracker.newVersion);
            checkVersion();
        } else if (v.getId() == R.id.side_menu_feedback_layout) {
            ActivityNavigator.openFeedback(this);
        } else if (v.getId() == R.id.rl_about) {
            ActivityNavigator.openAbout(this);
        } else if (v.getId() == R.id.rl_qa) {
            ActivityNavigator.openQa(this);
        } else if (v.getId() == R.id.tv_logout) {
            EventTracker.trackEvent(this, EventTracker.userSignOut);
            // Confirming sends a request through MovieApi.getServiceList with the shared
            // httpListener and shows a progress dialog; cancelling does nothing.
            DialogHelper.showOkCancelDialog(this, 0, getString(R.string.warm_tip), getString(R.string.logout_warning), 0, new DialogHelper.ButtonListener() {
                @Override
                public void onPositive(int which) {
                    showProgressDialog();
                    MovieApi.getServiceList(httpListener);
                }

                @Override
                public void onNeutral(int which) {
                }

                @Override
                public void onNegative(int which) {
                }
            });
        }
    }

    /**
     * 版本更新
     */
    private void checkVersion() {
        showProgressDialog(getString(R.string.check_version_waiting));
        // The reply arrives in httpListener, which dismisses this dialog before it checks the url.
        MovieApi.getCityList(httpListener);
    }

    private void showClearCacheDialog() {
        DialogHelper.showOkCancelDialog(this, 0, getString(R.string.warm_tip), getString(R.string.clear_cache_warning), 0, new DialogHelper.ButtonListener() {
            @Override
            public void onPositive(int which) {
                // Any progress dialog still open is dismissed before mProgressDialog is replaced,
                // so the old one is not left on screen without a reference.
                dismissProgressDialog();
                mProgressDialog = DialogHelper.showLoadingDialog(SettingActivity.this,  getString(R.string.clear_cache_waiting));
                mProgressDialog.show();
                // Clearing runs one second later through mHandler rather than inside this
                // callback, so the loading dialog is shown first; mClearRunnable dismisses it when
                // done.
                mHandler.postDelayed(mClearRunnable, 1 * 1000);
            }

            @Override
            public void onNeutral(int which) {
            }

            @Override
            public void onNegative(int which) {
            }
        });
    }

    /**
     * 读取文件路径的大小
     */
    public static String getPathSize(String path) {
        File f = new File(path);
        long size = 0;

        // Any exception from the size walk is caught and logged, and size then stays at 0 because
        // the assignment never completes. Callers get "0" rather than an error, as a decimal
        // string that refreshCacheSize parses back with Long.valueOf.
        try {
            if (f.isDirectory()) {
                size = getDirectorySize(f);
                DebugLog.logDebug("获取文件大小", "file.isDirectory()" + size);
            } else {
                size = getFileSize(f);
                DebugLog.logDebug("获取文件大小", "file.isNotDirectory()" + size);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logDebug("获取文件大小", "获取失败!");
        }
        return size + "";
    }

    /**
     * 读取文件路径的大小 （单个文件）
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        FileInputStream fis = null;
        try {
            if (f.exists()) {
                fis = new FileInputStream(f);
                // The size is taken as the byte count that available() reports on a freshly opened
                // stream.
                size = fis.available();
            }else{
                // A missing path is created as an empty file and counted as 0 bytes.
                f.createNewFile();
                DebugLog.logDebug("获取文件大小", "文件不存在!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

    /**
     * 遍历 指定目录下 的文件
     */
    public static long getDirectorySize(File f) throws Exception {
        long size = 0;
        // listFiles returns null when the directory cannot be listed. The loop then throws, the
        // exception passes up through every level, and getPathSize reports 0 for the whole path.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                // Sizes add up recursively; for example, a directory holding a 100-byte file and a
                // subdirectory with a 50-byte file totals 150.
                size = size + getDirectorySize(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    // 清除缓存
    public Runnable mClearRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on mHandler after the one-second delay. The request manager is cleared and both
            // directories are deleted in turn, and only then is the dialog dismissed and the size
            // recounted.
            DebugLog.logError("mClearRunnable", "clearCache -->>");
            AppContext.getInstance().requestManager.clear();
            clearDirectory(getCacheDir().getAbsolutePath());    // 清除内部缓存
            // Both the internal cache directory and the StorageUtils directory are cleared. These
            // are the same two directories that refreshCacheSize adds together.
            clearDirectory(StorageUtils.getCacheDirectory(SettingActivity.this).getAbsolutePath());
            DebugLog.logError("mClearRunnable", "clearCache -->>" + StorageUtils.getCacheDirectory(SettingActivity.this).toString());
            dismissProgressDialog();
            // Recounting after the deletes makes the label show whatever the deletes left behind.
            refreshCacheSize();
            ToastUtils.showToastMessage(getString(R.string.clear_cache_success));
        }
    };

    public void clearDirectory(String fileAddress) {
        File file = new File(fileAddress);
        deleteRecursively(file);
    }

    /**
     * Children are deleted before their directory because File.delete does not remove a directory
     * that still has entries. The starting directory itself is deleted too, and the result of each
     * delete is ignored.
     */
    public void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] fileArray = file.listFiles();
            // A null listing and an empty one are treated alike: only the directory itself is
            // deleted.
            if ((fileArray == null) || (fileArray.length == 0)) {
                file.delete();
                return;
            }
            for (File childFile : fileArray) {
                deleteRecursively(childFile);
            }
            file.delete();
        }
    }

    public void refreshCacheSize() {

        try {
            String fileSize = getPathSize(getCacheDir().getAbsolutePath());
            String fileSizeUniversal = getPathSize(StorageUtils.getCacheDirectory(SettingActivity.this).getAbsolutePath());
            DebugLog.logError("获取文件大小", "getCacheDirectory" + StorageUtils.getCacheDirectory(SettingActivity.this).getAbsolutePath());
            // Both strings come from getPathSize, so each is a number. For example, 1048576 and
            // 524288 add to 1572864, shown as "1.50MB". Any exception here, including from the
            // directory lookups, leaves the label empty.
            String nowSize = formatSize(Long.valueOf(fileSize) + Long.valueOf(fileSizeUniversal));
            DebugLog.logError("获取文件大小", "fileSizeUniversal" +fileSizeUniversal+" fileSize = "+ fileSize);
            clearSizeText.setText(nowSize);
        } catch (Exception e) {
            e.printStackTrace();
            clearSizeText.setText("");
        }

    }

    public ApiRequest.ApiListener httpListener = new ApiRequest.ApiListener() {
        @Override
        public void onHttpResult(String url, HttpResponse r) {

            // The dialog is dismissed for every response, including urls that neither branch
            // handles.
            dismissProgressDialog();

            if (url.equals(AppConfig.UrlPath.mainPathB)) {
                if (r.isSuccess()) {
                    final ClientUpdateInfo info = GsonUtils.jsonToBean(r.data, ClientUpdateInfo.class);
                    // When the server text is empty, a local message built from info.version is
                    // shown instead. Confirming opens info.url with ACTION_VIEW, leaving the
                    // download to whatever app handles that link.
                    if (info.isUpdate()) {
                        String desc = info.desc;
                        if (CommonUtil.isEmpty(desc)) {
                            desc = getString(R.string.check_version_download_warning, info.version);
                        }
                        DialogHelper.showAlertDialog(SettingActivity.this, getString(R.string.check_version_has_new), desc, getString(R.string.common_update), getString(R.string.common_cancel), new DialogHelper.ButtonListener() {
                            @Override
                            public void onPositive(int which) {
                                Uri uri = Uri.parse(info.url);
                                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                startActivity(intent);
                            }

                            @Override
                            public void onNeutral(int which) {
                            }

                            @Override
                            public void onNegative(int which) {
                            }
                        }, true);
                    } else {
                        ToastUtils.showToastMessage(getString(R.string.check_version_latest));
                    }
                } else {
                    // A failed check shows a toast only when there is a message; otherwise it ends
                    // silently.
                    if (!TextUtils.isEmpty(r.message)) {
                        ToastUtils.showToastMessage(r.message);
                    }
                }
            }

            else if (url.equals(AppConfig.UrlPath.groupPathH))
            {
                // The logout event is posted and local user data cleared whether or not the
                // request succeeded; a failure only adds a toast before the same steps.
                AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
                if (!r.isSuccess())
                {
                    ToastUtils.showToastMessage(r.message); // 退出失败提示
                }
                AppContext.getInstance().clearUserData(); // 清空用户信息
                // The cart cache is cleared with the key "3" after the user data, and the screen
                // then closes.
                ShopCarCacheManager.getInstance().clears("3");
                finish();
            }

        }
    };
}
