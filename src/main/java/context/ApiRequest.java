package context;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Not a request: the tint behind a translucent status bar (VipActivity). A view the height of the
 * status bar at the top of the window's decor view, shown by setEnabled and faded by setAlpha.
 */
public class ApiRequest {
    public final View tintView;

    public ApiRequest(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int height = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = activity.getResources().getDimensionPixelSize(resourceId);
        }
        tintView = new View(activity);
        tintView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        tintView.setBackgroundColor(0xff000000);
        tintView.setVisibility(View.GONE);
        decorView.addView(tintView);
    }

    public void setEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setAlpha(float alpha) {
        tintView.setAlpha(alpha);
    }
}
