package com.jalladex.custom.utils.debug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.jalladex.custom.R;

import app.context.AppContext;

/**
 * Opened by a long press on the floating debug icon: asks whether to remove the icon. Removing
 * sends what == 1 to removeHandler, which AppContext set to the icon's handler.
 */
public class DebugCancelDialogActivity extends Activity {
    public static Handler removeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_cancel_dialog);
        findViewById(R.id.tv_debug_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeHandler != null) {
                    removeHandler.sendEmptyMessage(1);
                }
                finish();
            }
        });
        findViewById(R.id.tv_debug_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The long press left the icon unclickable; taps open the message list again.
        AppContext.setFloatingClickable(AppContext.getInstance(), true);
    }
}
