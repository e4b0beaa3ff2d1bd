/*
 * Shows a bottom list of text choices and passes the chosen item, together with the caller's
 * request code, to an OnItemChosenListener. onCreate builds the window and calls initViews.
 * setItems then supplies the list and its adapter. Tapping an item dismisses the dialog and passes
 * the item on.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.widget.ListViewForScrollView;

import java.util.List;

import app.adapter.PhotoChooseAdapter;
import app.util2.DebugLog;

public class PhotoChooseDialog extends Dialog {
    private Context context;
    public Button cancelButton;
    private ListViewForScrollView listView;
    private List<String> items;
    private int requestCode;

    public OnItemChosenListener listener;

    /**
     * Uses the given cancel settings and the default theme, and leaves listener null. The public
     * field must be set before an item is tapped.
     */
    public PhotoChooseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public PhotoChooseDialog(Context context,
            OnItemChosenListener listener) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context=context;
        this.listener=listener;
    }

    private void initViews() {
        listView = (ListViewForScrollView) findViewById(R.id.lv_list);
        
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Tapping the body area or the cancel button closes the dialog without choosing an item.
        View bodyLayout = findViewById(R.id.ll_photo_body);
        bodyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list given to setItems. The dialog is dismissed before the
                // listener runs.
                String content = items.get(position);
                dismiss();
                listener.onItemChosen(requestCode, content);
            }
        });
    }

    /**
     * listView is assigned only in initViews, which runs from onCreate, so this must be called
     * after the dialog has been created, for example after show(). requestCode is handed back
     * unchanged with the chosen item.
     */
    public void setItems(List<String> items, int requestCode) {
        this.items = items;
        this.requestCode = requestCode;
        listView.setAdapter(new PhotoChooseAdapter(getContext(), items));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.logError("photodialog", "------------onCreate");
        setContentView(R.layout.dialog_photo_choose);
        Window mWind = getWindow();
        mWind.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = mWind.getAttributes();
        wl.x = 0;
        // Requires an Activity context. The vertical offset is the full display height.
        wl.y = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getHeight();
        // 设置显示位置
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        initViews();
    }

    @Override
    public void show() {
        DebugLog.logError("photodialog", "------------show1");
        super.show();
        DebugLog.logError("photodialog", "------------show2");
    }

    public interface  OnItemChosenListener{
        void onItemChosen(int requestCode, String item);
    }

}
