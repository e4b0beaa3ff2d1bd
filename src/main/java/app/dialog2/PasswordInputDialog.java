/*
 * Full-width dialog with a title, a message, a password field and confirm and cancel buttons,
 * configured through chainable setters that return the dialog itself. Views are looked up only in
 * onCreate, which Dialog runs on the first show, so before showDialog() or show() the view fields
 * are null and setters that touch views fail on them; a working chain is
 * create(context).showDialog() followed by setters. Every setter that sets the message text also
 * hides the password field. Each button listener installed here dismisses the dialog before any
 * caller callback runs.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.KeyboardUtils;
import app.util2.DebugLog;
import com.jalladex.custom.R;

public class PasswordInputDialog extends Dialog {
    public Context context;
    public EditText passwordField;
    public OnConfirmListener clickListener;
    public TextView cancelButton;
    public TextView confirmButton;
    public TextView contentView;
    public TextView titleView;
    public TextView verticalLine;

    public interface OnConfirmListener {
        void onConfirm(View view);
    }

    public PasswordInputDialog(Context context) {
        // The style gives a transparent frame; init then turns back-press cancelling on but leaves
        // outside-touch cancelling untouched, while setCancellable changes both.
        super(context, R.style.transparentFrameWindowStyle);
        init(context, true);
    }

    private void init(Context context, boolean cancelable) {
        this.context = context;
        setCancelable(cancelable);
    }

    public static PasswordInputDialog create(Context context) {
        return new PasswordInputDialog(context);
    }

    public PasswordInputDialog setCancellable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    @Override
    public void dismiss() {
        // Runs KeyboardUtils.hideKeyboard on the password field before the usual dismiss; every
        // button listener in this class goes through this override.
        KeyboardUtils.hideKeyboard(this.passwordField);
        super.dismiss();
    }

    public PasswordInputDialog setCancelClickListener(View.OnClickListener onClickListener) {
        // Replaces the default cancel listener from initViews; the dialog still dismisses before
        // the caller's listener runs, and a null listener gives plain dismissal.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasswordInputDialog.this.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
        return this;
    }

    public PasswordInputDialog setButtonColors(int confirmColor, int cancelColor) {
        // -1 means keep the current color; as an ARGB int it is also opaque white, which therefore
        // cannot be set through this method.
        if (cancelColor != -1) {
            this.cancelButton.setTextColor(cancelColor);
        }
        if (confirmColor != -1) {
            this.confirmButton.setTextColor(confirmColor);
        }
        return this;
    }

    public PasswordInputDialog setButtonTexts(String confirmText, String cancelText) {
        // Texts that fail CommonUtil.isNotBlank leave the current labels in place.
        if (CommonUtil.isNotBlank(cancelText)) {
            this.cancelButton.setText(cancelText);
        }
        if (CommonUtil.isNotBlank(confirmText)) {
            this.confirmButton.setText(confirmText);
        }
        return this;
    }

    public PasswordInputDialog setContent(String content) {
        // The title's visibility is left as it was, unlike setContentOnly.
        this.passwordField.setVisibility(View.GONE);
        this.contentView.setText(content);
        return this;
    }

    public PasswordInputDialog setContentOnly(String content) {
        this.titleView.setVisibility(View.GONE);
        this.passwordField.setVisibility(View.GONE);
        this.contentView.setText(content);
        return this;
    }

    /**
     * Hides the title and password field, and sets the confirm and cancel texts.
     */
    public PasswordInputDialog setTitleAndContent(String content, String confirmText, String cancelText) {
        this.titleView.setVisibility(View.GONE);
        this.passwordField.setVisibility(View.GONE);
        setButtonTexts(confirmText, cancelText);
        this.contentView.setText(content);
        return this;
    }

    /**
     * The size goes to TextView.setTextSize(float), which reads it in scaled pixels (sp).
     */
    public PasswordInputDialog setContentSize(int size) {
        this.contentView.setTextSize(size);
        return this;
    }

    public PasswordInputDialog setTitleWithContent(String content, String title) {
        // Forces the title visible, undoing an earlier call that hid it.
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(title);
        this.passwordField.setVisibility(View.GONE);
        this.contentView.setText(content);
        return this;
    }

    /**
     * The title is hidden only when title is empty; a confirmColor of -1 keeps the confirm color.
     */
    public PasswordInputDialog setFullContent(String content, String confirmText, String cancelText, String title, int confirmColor) {
        // The text is set before the empty check, so a hidden title still carries it; a title
        // hidden by an earlier call is not made visible again here.
        this.titleView.setText(title);
        this.passwordField.setVisibility(View.GONE);
        if (CommonUtil.isEmpty(title)) {
            this.titleView.setVisibility(View.GONE);
        }
        if (CommonUtil.isNotBlank(cancelText)) {
            this.cancelButton.setText(cancelText);
        }
        if (CommonUtil.isNotBlank(confirmText)) {
            this.confirmButton.setText(confirmText);
        }
        if (confirmColor != -1) {
            this.confirmButton.setTextColor(confirmColor);
        }
        this.contentView.setText(content);
        return this;
    }

    public PasswordInputDialog setConfirmDismiss() {
        // A view holds one click listener, so this replaces any listener set by
        // setConfirmClickListener, and the reverse.
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasswordInputDialog.this.dismiss();
            }
        });
        return this;
    }

    public PasswordInputDialog setConfirmClickListener(View.OnClickListener onClickListener) {
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes first, so the keyboard hiding in dismiss happens before the
                // caller's listener runs.
                PasswordInputDialog.this.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
        return this;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DebugLog.logDebug("photodialog", "------------onCreate");
        // Views exist only after this content view is set, so initViews must follow it.
        setContentView(R.layout.dialog_card_pwd_input);
        // Only the width is changed here; the height keeps whatever value the window attributes
        // already hold.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        initViews();
    }

    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.cancelButton = (TextView) findViewById(R.id.tv_cancel);
        this.confirmButton = (TextView) findViewById(R.id.tv_ok);
        this.contentView = (TextView) findViewById(R.id.tv_content);
        this.verticalLine = (TextView) findViewById(R.id.tv_vertical_line);
        this.passwordField = (EditText) findViewById(R.id.et_pwd);
        ThemeHelper.setDefaultDrawable(this.passwordField);
        // Default cancel behaviour, replaced if setCancelClickListener is called; the confirm
        // button gets no default listener.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasswordInputDialog.this.dismiss();
            }
        });
    }

    public PasswordInputDialog setSingleButton(String content, String confirmText) {
        // Also hides the divider line and the cancel button, leaving confirm as the only button;
        // the title is left untouched.
        this.passwordField.setVisibility(View.GONE);
        this.verticalLine.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.GONE);
        this.contentView.setText(content);
        if (CommonUtil.isNotBlank(confirmText)) {
            this.confirmButton.setText(confirmText);
        }
        return this;
    }

    public PasswordInputDialog setMessageOnly(String content, String confirmText) {
        this.titleView.setVisibility(View.GONE);
        return setSingleButton(content, confirmText);
    }

    /**
     * The title is shown only for a non-blank title.
     */
    public PasswordInputDialog setTitledMessage(String content, String confirmText, String title) {
        // Hiding first resets a title left visible by an earlier setter when the new title is
        // blank.
        this.titleView.setVisibility(View.GONE);
        if (CommonUtil.isNotBlank(title)) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(title);
        }
        return setSingleButton(content, confirmText);
    }

    public void showKeyboardIfVisible() {
        // The null check covers calls before onCreate; the keyboard is requested only when no
        // setter has hidden the field.
        if (this.passwordField != null && this.passwordField.getVisibility() == View.VISIBLE) {
            KeyboardUtils.showKeyboard(this.passwordField);
        }
    }

    @Override
    public void show() {
        DebugLog.logDebug("photodialog", "------------show1");
        super.show();
        DebugLog.logDebug("photodialog", "------------show2");
    }

    public PasswordInputDialog showDialog() {
        // The first call triggers onCreate, so setters chained after it find their views.
        show();
        return this;
    }
}
