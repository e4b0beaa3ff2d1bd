package com.jalladex.custom.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.view.View;

import app.analytics.EventTracker;
import app.context.AppContext;
import app.databinding.AboutBinding;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.BaseActivity;

import java.util.Calendar;

/**
 *  关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initView from mContentPage and null until then; every other method here
     * dereferences it.
     */
    public AboutBinding binding;

    /**
     * Start empty and are filled by loadAppInfo, either from the package manager or from the
     * fallback sources.
     */
    public String appName = "";
    public String versionName = "";

    /**
     * The result goes into the appName and versionName fields; the returned value is always null
     * and the caller ignores it. Any exception in the lookup, such as a missing package entry or
     * label resource, switches both fields to the fallback values together.
     */
    private String loadAppInfo() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            // getString throws if labelRes does not name a string resource, for example when the
            // label is a literal, and that also sends control to the fallback branch.
            appName = getResources().getString(pi.applicationInfo.labelRes);
            versionName = pi.versionName;
        } catch (Exception e) {
            appName = getResources().getString(R.string.app_name);
            versionName = AppContext.getInstance().userSession.version;
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initColor() {
        super.initColor();
        ThemeHelper.setTextColorByIndex(binding.tvName, 16);
        ThemeHelper.setTextColorByIndex(binding.tvVersion, 16);
        ThemeHelper.setTextColorByIndex(binding.tvCopyright, 14);
    }

    @Override
    public void initData() {
        //载入应用信息
        loadAppInfo();
        binding.tvName.setText(appName);
        // The version text is the resource prefix, then a literal "V", then versionName, so a
        // versionName of "1.2.0" shows as prefix + "V1.2.0".
        binding.tvVersion.setText(getResources().getString(R.string.text_layout_about_verion_info) + "V" + versionName);
        try {
            // The current calendar year is appended straight after the resource text. A failure
            // here is only logged, so the name and version already set stay on screen.
            binding.tvCopyright.setText(getResources().getString(R.string.text_layout_about_bottom) + Calendar.getInstance().get(Calendar.YEAR));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(R.string.personalcenter_about_us);
    }

    @Override
    public void initView() {
        // Binds the page content view supplied by the base class; the four click targets
        // registered below all go to this activity's onClick.
        binding = DataBindingUtil.bind(mContentPage);
        binding.rlPhone.setOnClickListener(this);
        binding.rlUserAgree.setOnClickListener(this);
        binding.rlPrivacy.setOnClickListener(this);
        binding.tvUnRegister.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; ids not listed here are ignored.
        if (v.getId() == R.id.rl_phone) {
            ActivityNavigator.dialPhone(this, AppContext.getInstance().settings.getServicePhone());
        } else if (v.getId() == R.id.rl_user_agree) {
            // Both agreement rows build a PromotionData with a page URL and a distinct type value
            // and open it through the same navigator call; only the URL and type differ.
            PromotionData data=new PromotionData();
            data.promotion_url="https://portal.example/user-policy/index";
            data.type=9;
            ActivityNavigator.openOnlineCardAgreement(this, data);
        }else if (v.getId() == R.id.rl_privacy){
            PromotionData data=new PromotionData();
            data.promotion_url="https://portal.example/app-privacy-policy/index";
            data.type=10;
            ActivityNavigator.openOnlineCardAgreement(this, data);
        }else if(v.getId() == R.id.tv_un_register) {
            // The logout event is tracked before the branch, so it is recorded whether or not a
            // session exists. With no token the user is sent to login instead, because the
            // unregister screen is only opened when a token is present.
            EventTracker.trackEvent(this, EventTracker.userLogOut);
            if (CommonUtil.isEmpty(AppContext.getInstance().userSession.getToken())) {
                ActivityNavigator.openLoginDynamic(AboutActivity.this, false, "0");
            } else {
                ActivityNavigator.openUnRegister(AboutActivity.this);
            }
        }
    }


}
