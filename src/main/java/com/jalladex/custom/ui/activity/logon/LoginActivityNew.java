/*
 * Hosts a LoginFragment, a RegisterFragment and a ResetPasswordFragment in the ll_child container,
 * starting with the first in initView. showCodeStep and showImageCodeStep push the second or third
 * onto the back stack, set step and turn the close button into a back icon. The close button then
 * pops one entry and restores the icon. At step 0, it instead opens a follow-up screen chosen by
 * the TYPE extra and closes the activity. The isDialog extra shows a separate back button that
 * simply finishes.
 */
package com.jalladex.custom.ui.activity.logon;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.fragment.LoginFragment;
import app.ui.fragment.RegisterFragment;
import app.ui.fragment.ResetPasswordFragment;
import app.util.ActivityNavigator;
import app.util.KeyboardUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.SeatActivity;

public class LoginActivityNew extends BaseActivity implements View.OnClickListener{
    public RelativeLayout childContainer;
    public LoginFragment phoneFragment;
    public RegisterFragment codeFragment;
    public ResetPasswordFragment imageCodeFragment;
    public ImageView closeButton;
    public LinearLayout loginBodyLayout;
    /**
     * 0 while the first fragment shows, 1 after showCodeStep and 2 after showImageCodeStep; only
     * the close button reads it.
     */
    public int step = 0;
    public float unusedDimen = 120.0F;
    public RelativeLayout bodyLayout;
    public int minHeight = 400;
    public ImageView logoView;
    public LinearLayout backButton;
    public String entryType;
    /**
     * Read from the isDialog extra in onCreate; it only decides whether ll_back_activity is
     * visible.
     */
    public boolean isDialog;
    public int cachedScreenHeight = 0;


        @Override
    public int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    public void initBroadcastFilter(IntentFilter filter)
    {
        super.initBroadcastFilter(filter);
        filter.addAction("REGISTER_FINISHED");
        filter.addAction("T3D_LOGIN_WEIXIN");

    }
    @Override
    public void initColor()
    {
        super.initColor();
    }

    @Override
    public void initTitle() {
        mNavBarLayout.hideNavBar();
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void initView() {
        // Created once and reused by every transaction, so each fragment keeps its instance across
        // visits.
        phoneFragment = new LoginFragment(this);
        codeFragment = new RegisterFragment(this);
        imageCodeFragment = new ResetPasswordFragment(this);
        childContainer = (RelativeLayout) findViewById(R.id.ll_child);
        loginBodyLayout = (LinearLayout) findViewById(R.id.ll_body_login);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        bodyLayout = (RelativeLayout) findViewById(R.id.rl_body);
        backButton = (LinearLayout) findViewById(R.id.ll_back_activity);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        bodyLayout.setOnClickListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first fragment is itself a back stack entry. After showCodeStep there are two
        // entries, and popToLogin removes one, which brings the login fragment back.
        transaction.replace(R.id.ll_child, phoneFragment).addToBackStack(null).commit();

        adjustTopMargin();
        // Keyboard height is computed as cached screen height minus the visible frame bottom, and
        // is only logged.
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = getScreenHeight();
                int keyboardHeight = screenHeight - r.bottom;



                DebugLog.logError("Keyboard Size", "Size: " + keyboardHeight + " screenHeight = " + screenHeight + " bottom = " + r.bottom);

            }
        });
    }

    private int getScreenHeight() {
        if(cachedScreenHeight > 0){
            return cachedScreenHeight;
        }
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        cachedScreenHeight = wm.getDefaultDisplay().getHeight();

        return  cachedScreenHeight;
    }

    /**
     * On API 19 and above, adds the status bar height to rl_top_title's top margin, e.g. 24 + 72 =
     * 96 pixels. Without that system dimension the margin is unchanged.
     */
    private void adjustTopMargin() {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        // shift the title bar below the status bar
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) findViewById(R.id.rl_top_title).getLayoutParams();
        DebugLog.logError("defaultTopMargin", lp.topMargin + " result = " + result);
        lp.setMargins(0,lp.topMargin + result,0,0);
        DebugLog.logError("TopMargin", lp.topMargin + "");
        findViewById(R.id.rl_top_title).setLayoutParams(lp);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finishes with the slide-out-to-bottom exit; the ll_back_activity button finishes without
     * this animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.ll_back_activity:
                finish();
                break;
            case R.id.iv_close:
                // At step 0, the TYPE extra picks a screen to open first. 2 or 9 reopen the seat
                // screen from SeatActivity's static fields, 3 opens the card list, and 6, 7 or 8
                // open HomePageActivity with HOME_INDEX 3. The activity closes afterwards in every
                // case, including a null or other TYPE.
                if (step == 0) {
                    if (entryType != null && entryType.equals("2")) {
                        ActivityNavigator.openSeat(this, SeatActivity.currentShowInfo, SeatActivity.movieName, SeatActivity.playInfo);
                    } else if (entryType != null && entryType.equals("9")) {
                        ActivityNavigator.openSeat(this, SeatActivity.currentShowInfo, SeatActivity.movieName, SeatActivity.playInfo);

                    } else if (entryType != null && entryType.equals("3")) {

                        ActivityNavigator.openMyCardList(this, false, null);
                    } else if (entryType != null && (entryType.equals("6") || entryType.equals("7") || entryType.equals("8"))) {
                        Intent intent = new Intent(this, HomePageActivity.class);
                        intent.putExtra("HOME_INDEX", 3);
                        startActivity(intent);
                    }
                    onBackPressed();
                } else if (step == 1) {
                    // Steps 1 and 2 are handled alike: hide the keyboard of the focused view, pop
                    // one back stack entry, restore the close icon and set step back to 0.
                    KeyboardUtils.hideKeyboard(getCurrentFocus());
                    popToLogin();
                    closeButton.setImageResource(R.drawable.yingyuan_icon_guanbi_big);
                    step = 0;
                }else if(step == 2){
                    KeyboardUtils.hideKeyboard(getCurrentFocus());
                    popToLogin();
                    closeButton.setImageResource(R.drawable.yingyuan_icon_guanbi_big);
                    step = 0;
                }
                break;
            case R.id.rl_body:
                KeyboardUtils.hideKeyboard(bodyLayout);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.ll_body).setFitsSystemWindows(false);
        }
        // May be null; each comparison in onClick checks for null first.
        entryType = getIntent().getStringExtra("TYPE");
        isDialog=getIntent().getBooleanExtra("isDialog",false);
        Log.e("frompage====", "" + entryType + " isDialog =" + isDialog);
        // backButton is assigned in initView, which must have run before this point.
        if (isDialog){
            backButton.setVisibility(View.VISIBLE);
        }else {
            backButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        entryType = "";
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void onReceive(String action, int requestCode, Bundle data) {
        // A null bundle for REGISTER_FINISHED shows a toast, the second action is ignored here,
        // and all others go to the base class.
        if (action.equals("REGISTER_FINISHED")) {
            if (data == null) {
                ToastUtils.showToastMessage("未知错误!");
            }

        } else if (action.equals("T3D_LOGIN_WEIXIN")) {
            // handled elsewhere
        } else {
            super.onReceive(action, requestCode, data);
        }
    }

    /**
     * Removes only the top back stack entry, and asynchronously, so the previous fragment returns
     * after this method has returned.
     */
    public void popToLogin() {
        DebugLog.logError("onHttpResult", " activity =  back2Login = ");
        getSupportFragmentManager().popBackStack();

        DebugLog.logError("onHttpResult", " activity ================= ");
    }

    /**
     * Reuses the same fragment instance, and its animation pairs are in the opposite order to
     * showCodeStep.
     */
    public void showImageCodeStep() {
        step = 2;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                R.anim.left_in,
                R.anim.left_out,
                R.anim.right_in,
                R.anim.right_out
        );
        transaction.replace(R.id.ll_child, imageCodeFragment).addToBackStack(null).commit();
        closeButton.setImageResource(R.drawable.icon_navbar_back);
    }

    /**
     * Reuses codeFragment; the close button shows a back icon until the close handler pops back.
     */
    public void showCodeStep() {
        step = 1;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                R.anim.right_in,
                R.anim.right_out,
                R.anim.left_in,
                R.anim.left_out);
        transaction.replace(R.id.ll_child, codeFragment).addToBackStack(null).commit();
        closeButton.setImageResource(R.drawable.icon_navbar_back);
    }
}
