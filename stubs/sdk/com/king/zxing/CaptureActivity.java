// Stand-in for zxing-lite's CaptureActivity, the QR code camera scanner. This machine has no
// camera, so it scans nothing: it finishes at once with no result (RESULT_CANCELED).
package com.king.zxing;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
