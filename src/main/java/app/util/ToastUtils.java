/*
 * Shows short or long toasts through the application context from AppContext, at the default,
 * centre or top position.
 */
package app.util;

import android.view.Gravity;
import android.widget.Toast;

import app.context.AppContext;

public class ToastUtils {
    /**
     * Every method here must run on a thread with a Looper, normally the main thread, because
     * Toast.makeText needs one.
     */
    public static void showLongToast(String msg) {
        Toast.makeText(AppContext.getInstance().getAppContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Does the same as showShortToastResId: a short toast from a string resource id.
     */
    public static void showToastResId(int id) {
        Toast.makeText(AppContext.getInstance().getAppContext(), id, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(String msg) {
        Toast.makeText(AppContext.getInstance().getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
    public static void showShortToastResId(int id) {
        Toast.makeText(AppContext.getInstance().getAppContext(), id, Toast.LENGTH_SHORT).show();
    }
    /**
     * Does the same as showShortToast.
     */
    public static void showToastMessage(String message){
        Toast.makeText(AppContext.getInstance().getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showCenterToast(String msg) {
        Toast toast = Toast.makeText(AppContext.getInstance().getAppContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * yOffset is in pixels below the top edge.
     */
    public static void showTopToast(String msg, int yOffset) {
        Toast toast = Toast.makeText(AppContext.getInstance().getAppContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, yOffset);
        toast.show();
    }
}
