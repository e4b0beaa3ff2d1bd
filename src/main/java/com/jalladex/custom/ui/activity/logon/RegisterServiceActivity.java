/*
 * Shows a service agreement screen. initView binds the text view, initData reads the raw readme
 * resource into it as UTF-8 text, and initColor tints it, so initData and initColor both rely on
 * initView having run first. The nav bar icon and the back key both just finish the activity.
 */
package com.jalladex.custom.ui.activity.logon;

import android.view.View;
import android.widget.TextView;

import app.theme.ThemeHelper;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class RegisterServiceActivity extends BaseActivity implements View.OnClickListener {

    public TextView agreementText;

    /**
     * Copies the whole stream into a memory buffer before decoding once, so a multi-byte UTF-8
     * character split across two 1024-byte chunks still decodes correctly. Any exception leaves
     * text as "", and the view is then set to that empty string.
     */
    private void loadAgreement(TextView contentTx) {
        String text = "";
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.readme);
            byte[] buffer = new byte[1024];
            int count = 0;
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            // read returns -1 only at end of stream, and the last chunk can be shorter than 1024
            // bytes, hence write(buffer, 0, count).
            while ((count = inputStream.read(buffer)) != -1) {
                arrayOutputStream.write(buffer, 0, count);
            }
            text = new String(arrayOutputStream.toByteArray(), "UTF-8");
            arrayOutputStream.close();
            inputStream.close();
        } catch (Exception e) {
        }
        contentTx.setText(text);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_register_service;
    }

    @Override
    public void initColor() {
        super.initColor();
        agreementText.setTextColor(ThemeHelper.resolveColor(16));
    }

    @Override
    public void initData() {
        loadAgreement(agreementText);
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(R.string.register_service_title);
        findViewById(R.id.nav_bar_icon).setOnClickListener(this);
    }

    @Override
    public void initView() {
        agreementText = (TextView) findViewById(R.id.register_aggrement_text);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.nav_bar_icon) {
            // Routes the icon through onBackPressed so both exits end in the same finish().
            onBackPressed();
        }
    }
}
