/*
 * Shows the signed-in user's profile from the session and edits it. Each edit is made on a copy of
 * the profile. submit keeps that copy as pending and sends the whole editable profile. Only when
 * the back end accepts it does profileListener copy the changed fields into the session object,
 * save it, broadcast the change and redraw the page. Logging out asks for confirmation, sends a
 * request, and then clears the local user data and the cart cache however the request turns out.
 */
package com.jalladex.custom.ui.activity.account;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import com.jalladex.custom.R;
import com.jalladex.custom.cache.ShopCarCacheManager;
import com.jalladex.custom.entity.Hobby;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;

import java.util.Calendar;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.databinding.UserAccountBinding;
import app.dialog.DialogHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.ImageLoaderUtil;
import app.util.ToastUtils;
import android.databinding.DataBindingUtil;

/**
 * 个人资料: avatar, nickname, mobile, sex, birthday, age range, city and favourite movie labels of
 * the signed-in user. Sex, birthday, age and labels are sent to the back end here; nickname and
 * mobile have their own screens. Also changes the password and logs out.
 */
public class UserAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index 0 and 1 match the back end's sex codes "1" and "2", because a dialog choice is stored
     * as which + 1.
     */
    public static final String[] SEX_NAMES = {"男", "女"};

    public UserAccountBinding binding;
    /**
     * The session's own profile object, so the changes made in profileListener show up wherever
     * the session is read.
     */
    public UserData userData;
    /** The profile as it will be after the pending request succeeds. */
    public UserData pending;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_account;
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle("个人资料");
    }

    @Override
    public void initView() {
        binding = (UserAccountBinding) DataBindingUtil.bind(mContentPage);
        binding.setClickListener(this);
    }

    @Override
    public void initData() {
        user_session_invalid_goto_home = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nickname and mobile change on their own screens, so the page is refilled each time.
        showUserData();
    }

    public void showUserData() {
        // Read again on each call, so a profile replaced by another screen is picked up; with no
        // signed-in user the page stays empty.
        userData = AppContext.getInstance().userSession.userData;
        if (userData == null) {
            return;
        }
        ImageLoaderUtil.displayImage(binding.ivHead, userData.head_img, ImageLoaderUtil.defaultOptions);
        binding.tvNickname.setText(orUnset(userData.nickname));
        binding.tvMobile.setText(orUnset(userData.mobile));
        // Any sex code other than "1" or "2", including null, shows as unset.
        binding.tvSex.setText("1".equals(userData.sex) ? SEX_NAMES[0] : "2".equals(userData.sex) ? SEX_NAMES[1] : "未设置");
        binding.tvBirthday.setText(orUnset(userData.birthday));
        binding.tvAge.setText(orUnset(userData.age));
        binding.tvCity.setText(orUnset(userData.city_name));
        String labels = "";
        if (userData.movie_hobby_names != null) {
            for (String name : userData.movie_hobby_names) {
                // Names are joined with single spaces, so ["Action", "Comedy"] gives "Action
                // Comedy"; no names gives "" and so "未设置".
                labels += (labels.length() == 0 ? "" : " ") + name;
            }
        }
        binding.tvLabel.setText(orUnset(labels));
    }

    private static String orUnset(String value) {
        // Both null and blank text show the "未设置" placeholder.
        return CommonUtil.isNotBlank(value) ? value : "未设置";
    }

    private static String orEmpty(String value) {
        // Null fields are sent as empty strings, so the request always carries all of its
        // parameters.
        return value == null ? "" : value;
    }

    @Override
    public void onClick(View v) {
        // Before a profile is loaded no row reacts, since each edit starts from userData.
        if (userData == null) {
            return;
        }
        if (v == binding.myAccountRipple2) {
            ActivityNavigator.openUpdateName(this);
        } else if (v == binding.myAccountLayout1) {
            ActivityNavigator.openCheckOldMobile(this);
        } else if (v == binding.myAccountLayout2) {
            new AlertDialog.Builder(this).setTitle("性别").setItems(SEX_NAMES, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The edit goes on a copy, so the screen and session keep the old value until
                    // the back end accepts the change.
                    UserData data = copyOf(userData);
                    data.sex = String.valueOf(which + 1);
                    submit(data);
                }
            }).show();
        } else if (v == binding.myAccountLayout3) {
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    UserData data = copyOf(userData);
                    // DatePicker months start at 0, so picking 5 March 1990 gives month 2 and the
                    // text "1990-03-05".
                    data.birthday = String.format("%04d-%02d-%02d", year, month + 1, day);
                    submit(data);
                }
            }, calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else if (v == binding.myAccountLayout4) {
            // With no age ranges from the back end there is nothing to choose, so the row does
            // nothing.
            if (userData.age_range == null || userData.age_range.size() == 0) {
                return;
            }
            // The array is final so the dialog callback can map the chosen index back to its text.
            final String[] ages = userData.age_range.toArray(new String[0]);
            new AlertDialog.Builder(this).setTitle("年龄").setItems(ages, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UserData data = copyOf(userData);
                    data.age = ages[which];
                    submit(data);
                }
            }).show();
        } else if (v == binding.myAccountLayout5) {
            ActivityNavigator.openMovieLabels(this, userData);
        } else if (v == binding.tvFootnote) {
            ActivityNavigator.openResetPassword(this);
        } else if (v == binding.tvTip) {
            DialogHelper.showOkCancelDialog(this, 0, getString(R.string.warm_tip), getString(R.string.logout_warning), 0,
                    new DialogHelper.ButtonListener() {
                        @Override
                        public void onPositive(int which) {
                            showProgressDialog();
                            // The logout request, as the settings screen sends it.
                            MovieApi.getServiceList(logoutListener);
                        }

                        @Override
                        public void onNegative(int which) {
                        }

                        @Override
                        public void onNeutral(int which) {
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 14: the movie labels screen hands back the profile with the new labels.
        if (requestCode == 14 && resultCode == RESULT_OK && data != null) {
            // The returned profile is sent as it is, without copying it first.
            UserData changed = (UserData) data.getSerializableExtra(AppConfig.ExtraKey.hobbys);
            if (changed != null) {
                submit(changed);
            }
        }
    }

    /**
     * Copies only the fields that submit sends or that profileListener copies back; the hobby
     * lists are shared with the original, not duplicated.
     */
    private static UserData copyOf(UserData data) {
        UserData copy = new UserData();
        copy.nickname = data.nickname;
        copy.sex = data.sex;
        copy.birthday = data.birthday;
        copy.age = data.age;
        copy.city_name = data.city_name;
        copy.city_id = data.city_id;
        copy.movie_hobby = data.movie_hobby;
        copy.movie_hobby_names = data.movie_hobby_names;
        return copy;
    }

    /** Sends the whole editable profile; it is kept once the back end takes it. */
    public void submit(UserData data) {
        // Stored before the request so the listener knows which values to apply; a second submit
        // before the reply replaces it.
        pending = data;
        String hobbyIds = "";
        if (data.movie_hobby != null) {
            for (Hobby hobby : data.movie_hobby) {
                if ("1".equals(hobby.selected)) {
                    // Only hobbies marked "1" are sent, comma-separated in list order, so selected
                    // ids 3 and 7 give "3,7".
                    hobbyIds += (hobbyIds.length() == 0 ? "" : ",") + hobby.id;
                }
            }
        }
        showProgressDialog();
        MovieApi.submitProfile(orEmpty(data.nickname), orEmpty(data.sex), orEmpty(data.birthday), orEmpty(data.age),
                orEmpty(data.city_name), orEmpty(data.city_id), hobbyIds, profileListener);
    }

    public ApiListener profileListener = new ApiListener() {
        @Override
        public void onHttpResult(String path, HttpResponse result) {
            dismissProgressDialog();
            // Only sex, birthday, age and the hobbies are copied into the session profile;
            // nickname and mobile change on their own screens.
            if (result.isSuccess() && pending != null) {
                userData.sex = pending.sex;
                userData.birthday = pending.birthday;
                userData.age = pending.age;
                userData.movie_hobby = pending.movie_hobby;
                userData.movie_hobby_names = pending.movie_hobby_names;
                // The updated profile is saved and announced before the page is redrawn, so other
                // screens can reload it.
                AppContext.getInstance().settings.setUserData(userData);
                sendBroadcast("USER_DATA_CHANGE", 0, null);
                ToastUtils.showToastMessage(getString(R.string.update_success));
                showUserData();
            } else {
                baseHttpNotOk(DIALOG_ERROR, path, result);
            }
            // Cleared on success and on failure, so a late or repeated reply cannot apply an old
            // edit.
            pending = null;
        }
    };

    public ApiListener logoutListener = new ApiListener() {
        @Override
        public void onHttpResult(String path, HttpResponse result) {
            dismissProgressDialog();
            // As on the settings screen: signed out locally whether or not the request succeeded.
            AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
            if (!result.isSuccess()) {
                ToastUtils.showToastMessage(result.message);
            }
            AppContext.getInstance().clearUserData();
            // The cart cache is cleared together with the user data, and then the screen closes.
            ShopCarCacheManager.getInstance().clears("3");
            finish();
        }
    };
}
