/*
 * Bottom-anchored popup that offers camera, album and cancel choices for an avatar. The
 * constructor inflates the content and sets its text and divider colors right away, while the
 * PopupWindow is built lazily on the first show or showAtAnchor and reused afterwards. Taps on the
 * three buttons are not handled here: each one is passed on as its view id to the
 * OnActionListener, which also decides when to dismiss.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.theme.ThemeHelper;
import com.jalladex.custom.R;

public class AvatarPopup implements View.OnClickListener {
    public TextView cameraButton;
    public OnActionListener actionListener;
    public TextView albumButton;
    public View anchorView;
    public TextView cancelButton;
    public Context context;
    public View popupView;
    /**
     * Null until the first show or showAtAnchor runs ensurePopup.
     */
    public PopupWindow popupWindow = null;

    public interface OnActionListener {
        /**
         * Receives the clicked view's id; in this class only the camera, album and cancel buttons
         * are wired to it.
         */
        void onAction(int viewId);
    }

    public AvatarPopup(Context context) {
        this(context, true);
    }

    public AvatarPopup(Context context, boolean z) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so its size comes from the PopupWindow's full-width,
        // wrap-content dimensions.
        this.popupView = LayoutInflater.from(this.context).inflate(R.layout.layout_set_avatar_popup, null, false);
        this.cameraButton = (TextView) this.popupView.findViewById(R.id.set_avatar_camera);
        this.albumButton = (TextView) this.popupView.findViewById(R.id.set_avatar_album);
        this.cancelButton = (TextView) this.popupView.findViewById(R.id.set_avatar_cancel);
        // Colors are resolved once here, so the popup keeps the theme colors that were current at
        // construction.
        this.cameraButton.setTextColor(ThemeHelper.resolveColor(11));
        this.albumButton.setTextColor(ThemeHelper.resolveColor(11));
        this.cancelButton.setTextColor(ThemeHelper.resolveColor(11));
        this.popupView.findViewById(R.id.set_avatar_divider).setBackgroundColor(ThemeHelper.resolveColor(7));
        this.popupView.findViewById(R.id.set_avatar_divider2).setBackgroundColor(ThemeHelper.resolveColor(7));
        this.popupView.findViewById(R.id.set_avatar_divider3).setBackgroundColor(ThemeHelper.resolveColor(7));
        this.popupView.findViewById(R.id.set_avatar_divider4).setBackgroundColor(ThemeHelper.resolveColor(7));
        // Sets the root's background after inflation, replacing whatever the layout declared.
        this.popupView.setBackgroundColor(this.context.getResources().getColor(R.color.white));
        this.cameraButton.setOnClickListener(this);
        this.albumButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    /**
     * Builds the window once and reuses it afterwards, full width and as high as its content.
     */
    private void ensurePopup() {
        if (this.popupWindow == null) {
            this.popupWindow = new PopupWindow(this.popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popupWindow.setAnimationStyle(R.style.AnimationFade);
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.transparent_80)));
            this.popupWindow.setOutsideTouchable(true);
            // Focus plus outside touch lets the back key or a tap outside close the window.
            this.popupWindow.setFocusable(true);
        }
    }

    public void dismiss() {
        // The window exists only after show or showAtAnchor, so this must come after one of them.
        this.popupWindow.dismiss();
    }

    public OnActionListener getActionListener() {
        return this.actionListener;
    }

    public boolean isShowing() {
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    public void setActionListener(OnActionListener onActionListener) {
        this.actionListener = onActionListener;
    }

    public void show() {
        ensurePopup();
        // anchorView must be set through setAnchorView first; it only
        // supplies the window token.
        this.popupWindow.showAtLocation(this.anchorView, Gravity.BOTTOM, 0, 0);
    }

    @Deprecated
    public void showAtAnchor(View view) {
        // Storing the anchor lets later plain show() calls reuse it.
        this.anchorView = view;
        ensurePopup();
        this.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, every button including cancel does nothing; closing the popup
        // after a choice is up to the listener.
        if (this.actionListener != null) {
            this.actionListener.onAction(view.getId());
        }
    }
}
