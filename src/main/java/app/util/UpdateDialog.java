/*
 * Shows the pending client update held by AppContext and drives its download. The views and
 * updateInfo are bound in onCreate, so show() must run before updateProgress or any click. The
 * buttons then branch on updateInfo.isAvailable(). When it is true, both buttons dismiss the
 * dialog and ok also starts the download. When it is false, cancel exits the whole app, and ok
 * swaps the details for a progress view that updateProgress fills until 100 switches it back.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.ClientUpdateInfo;

import app.context.AppContext;
import app.util2.NumberUtils;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public TextView titleText;
    public TextView progressTitleText;
    public TextView versionText;
    public TextView sizeText;
    public TextView contentText;
    public TextView cancelButton;
    public TextView okButton;
    public TextView progressText;
    public ProgressBar progressBar;
    public ClientUpdateInfo updateInfo;
    public LinearLayout updateLayout;
    public LinearLayout progressLayout;

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        init(context, false);
    }

    public static UpdateDialog create(Context context) {
        return new UpdateDialog(context);
    }

    /**
     * setCancelable(false), called from the constructor, keeps the back key from closing the
     * dialog, so the user must pick a button.
     */
    private void init(Context context, boolean cancelable) {
        this.context = context;
        setCancelable(cancelable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_app);
        titleText = (TextView) findViewById(R.id.tv_update_title);
        versionText = (TextView) findViewById(R.id.tv_update_version_name);
        sizeText = (TextView) findViewById(R.id.tv_update_size);
        contentText = (TextView) findViewById(R.id.tv_update_content);
        cancelButton = (TextView) findViewById(R.id.tv_update_cancel);
        okButton = (TextView) findViewById(R.id.tv_update_ok);
        updateLayout = (LinearLayout) findViewById(R.id.ll_update);

        progressTitleText = (TextView) findViewById(R.id.tv_update_progress_title);
        progressBar = (ProgressBar) findViewById(R.id.pb_update_progress);
        progressText = (TextView) findViewById(R.id.tv_update_progress);
        progressLayout = (LinearLayout) findViewById(R.id.ll_update_progress);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        updateInfo = AppContext.getInstance().clientUpdateInfo;

        if (updateInfo.isAvailable()) {
            cancelButton.setText("下次再说");
        } else {
            cancelButton.setText("退出");
        }

        String versionName = "升级版本：V" + updateInfo.version;
        versionText.setText(versionName);

        // size is a decimal string of megabytes, trimmed for display.
        String size = "更新大小：" + CommonUtil.trimTrailingZeros(updateInfo.size) + "M";
        sizeText.setText(size);

        contentText.setText(updateInfo.desc);
    }

    @Override
    public void show() {
        super.show();
    }

    private void startDownload() {
        // start the download, or open the url when external storage is not mounted
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ActivityNavigator.startUpdateApkService(context);
            ToastUtils.showToastMessage("已开始下载");
        } else {
            Uri uri = Uri.parse(updateInfo.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

    public void updateProgress(int percent) {
        progressBar.setProgress(percent);
        // Downloaded size = percent × size / 100; for example, 40 percent of "12.5" gives 500 /
        // 100 = 5, shown as 5M out of 12.5M.
        String havePSize = "" + NumberUtils.divide("" + CommonUtil.multiplyToDouble("" + percent, updateInfo.size), "100", 2, 2);
        String size = CommonUtil.trimTrailingZeros(havePSize) + "M/" + CommonUtil.trimTrailingZeros(updateInfo.size) + "M";
        progressText.setText(size);
        // At 100 the progress view gives way to the details view again.
        if (percent == 100) {
            showUpdateLayout();
        }
    }

    /**
     * Shows the dialog and returns it, so callers can chain create(context).showDialog().
     */
    public UpdateDialog showDialog() {
        show();
        return UpdateDialog.this;
    }

    public void showUpdateLayout() {
        progressLayout.setVisibility(View.GONE);
        updateLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_update_cancel) {
            // With isAvailable() false, cancel dismisses and then ends the process through
            // ActivityStack.exit.
            if (updateInfo.isAvailable()) {
                dismiss();
            } else {
                dismiss();
                ActivityStack.exit();
            }
        } else if (id == R.id.tv_update_ok) {
            // When isAvailable() is false, the dialog stays open in progress mode so
            // updateProgress has views to fill; in both cases the download starts afterwards.
            if (updateInfo.isAvailable()) {
                dismiss();
            } else {
                // show the download progress
                progressLayout.setVisibility(View.VISIBLE);
                updateLayout.setVisibility(View.GONE);
            }
            startDownload();
        }
    }
}
