package app.util2;

import android.app.Activity;
import android.widget.Toast;

public class DialogUtils {

    /**
     * Shows text as a short toast on the activity's UI thread, so payment threads may call it.
     */
    public static void showMessage(final Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
