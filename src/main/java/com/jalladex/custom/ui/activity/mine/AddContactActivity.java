/*
 * Adds or edits a contact's name, mobile and identity document. initData reads an add flag, an
 * optional existing Contact and an optional list of certificate types from the intent. It fills
 * the bound fields and attaches one ContactTextWatcher per field; each watcher copies its text
 * into name, identity or mobile and recomputes the submit view's selected state. onClick sends the
 * current values through MovieApi.registerIdentity, and httpListener broadcasts addEditContact and
 * finishes on success. The identity type comes either from the passed list or from a built-in one,
 * and onItemChosen keeps identityType and identityValue matched to the dialog pick.
 */
package com.jalladex.custom.ui.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.databinding.ActivityMineContactAddBinding;
import app.dialog2.PhotoChooseDialog;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.KeyboardUtils;
import app.util.ToastUtils;
import app.util.ViewUtils;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Contact;
import com.jalladex.custom.net.entity.ContactCertificateType;
import com.jalladex.custom.ui.BaseActivity;

import android.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

public class AddContactActivity extends BaseActivity implements View.OnClickListener, PhotoChooseDialog.OnItemChosenListener {

    /**
     * Bound in initView from mContentPage; initData uses it, so initView has to run before
     * initData.
     */
    public ActivityMineContactAddBinding binding;

    public boolean isAdd;
    public Contact contact;
    public ArrayList<ContactCertificateType> certificateTypes;

    public String identityValue;
    /**
     * Working values that the submit request sends; the watchers overwrite them with whatever text
     * a field holds.
     */
    public String identityType, name, mobile, identity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_contact_add;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(AppConfig.ExtraKey.isAddContact)) {
            isAdd = intent.getBooleanExtra(AppConfig.ExtraKey.isAddContact, false);
        }
        if (intent != null && intent.hasExtra(AppConfig.ExtraKey.contact)) {
            contact = (Contact) intent.getSerializableExtra(AppConfig.ExtraKey.contact);
        }
        if (intent != null && intent.hasExtra(AppConfig.ExtraKey.identityTypeList)) {
            certificateTypes = (ArrayList<ContactCertificateType>) intent.getSerializableExtra(AppConfig.ExtraKey.identityTypeList);
        }
        // In edit mode the fields show the existing contact, with mobile and identity displayed
        // masked while the fields hold the raw values.
        if (contact != null) {
            name = contact.name;
            mobile = contact.mobile;
            identity = contact.identity;
            identityValue = contact.identity_value;
            identityType = contact.identity_type;
            binding.thirdEditText.setText(name);
            // Puts the cursor after the name; name.length() needs the contact's name to be
            // non-null.
            binding.thirdEditText.setSelection(name.length());
            binding.secondEditText.setText(ViewUtils.maskPhoneNumber(mobile));
            binding.firstEditText.setText(ViewUtils.maskCardNumber(identity));
            binding.textView3.setText(identityValue);
        } else {
            if (certificateTypes != null && certificateTypes.size() > 0) {
                identityType = certificateTypes.get(0).identity_type;
            } else {
                identityType = "0"; // 默认列表的第一项：身份证
            }
        }
        // Watchers are attached only after the fields are filled, so the masked phone and card
        // text set above never overwrites mobile or identity. The codes 1, 2 and 3 choose which
        // value each watcher writes.
        binding.thirdEditText.addTextChangedListener(new ContactTextWatcher(1));
        binding.firstEditText.addTextChangedListener(new ContactTextWatcher(2));
        binding.secondEditText.addTextChangedListener(new ContactTextWatcher(3));

        // Sets the starting state: selected only when an existing contact supplied non-blank name,
        // identity and mobile.
        updateSubmitButton();

    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(isAdd ? R.string.my_contact_add : R.string.my_contact_edit);
    }

    @Override
    public void initView() {

        binding = (ActivityMineContactAddBinding) DataBindingUtil.bind(mContentPage);
        binding.textView6.setOnClickListener(this);
        binding.thirdEditText.setOnClickListener(this);
        binding.firstEditText.setOnClickListener(this);
        binding.secondEditText.setOnClickListener(this);
        binding.layout.setOnClickListener(this);
    }

    /**
     * On success it broadcasts addEditContact with 0 and null, then finishes; otherwise the base
     * class handles the error.
     */
    public ApiRequest.ApiListener httpListener = new ApiRequest.ApiListener() {

        @Override
        public void onHttpResult(String url, HttpResponse response) {
            dismissProgressDialog();
            if (response.isSuccess()) {
                sendBroadcast(AppConfig.EventAction.addEditContact, 0, null);
                finish();
            } else {
                baseHttpNotOk(3, url, response);
            }
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Submission is gated by textView6's selected state, which updateSubmitButton sets only
        // when name, identity and mobile are all non-blank. The mobile must also be exactly 11
        // characters, so a 10-digit entry is rejected with a toast.
        if (R.id.tv_ok == id) {
            if (binding.textView6.isSelected()) {
                if (CommonUtil.isEmpty(mobile) || mobile.length() != 11) {
                    ToastUtils.showShortToastResId(R.string.mobile_error);
                    return;
                }
                // Add mode sends an empty id; edit mode reuses the existing contact's
                // companion_id, which needs contact to be non-null.
                String cid = isAdd ? "" : contact.companion_id;

                DebugLog.logError("tag", "cid=" + cid + " identity=" + identity + " type = " + identityType + " mobile = " + mobile + " name =" + name);

                showProgressDialog();
                MovieApi.registerIdentity(cid, identity, identityType, mobile, name, httpListener);

            }
        } else if (id == R.id.et_name) {
            // Tapping a field makes it focusable, focuses it, clears it and opens the keyboard.
            // The clear fires the watcher, so the matching value becomes "" and the submit view
            // turns unselected until the user retypes. The identity and mobile branches below
            // repeat the same steps.
            binding.thirdEditText.setFocusable(true);
            binding.thirdEditText.setFocusableInTouchMode(true);
            binding.thirdEditText.requestFocus();
            binding.thirdEditText.requestFocusFromTouch();
            binding.thirdEditText.setText("");
            KeyboardUtils.showKeyboard(binding.thirdEditText);
        } else if (id == R.id.et_id_authentication) {
            binding.firstEditText.setFocusable(true);
            binding.firstEditText.setFocusableInTouchMode(true);
            binding.firstEditText.requestFocus();
            binding.firstEditText.requestFocusFromTouch();
            binding.firstEditText.setText("");
            KeyboardUtils.showKeyboard(binding.firstEditText);
        } else if (id == R.id.et_mobile) {
            binding.secondEditText.setFocusable(true);
            binding.secondEditText.setFocusableInTouchMode(true);
            binding.secondEditText.requestFocus();
            binding.secondEditText.requestFocusFromTouch();
            binding.secondEditText.setText("");
            KeyboardUtils.showKeyboard(binding.secondEditText);
        } else if (id == R.id.rl_identity_type) {
            // Lists getIdentityTypeNames() with position 0 passed to setItems; the pick comes back
            // through onItemChosen because this activity is the listener.
            PhotoChooseDialog dialog = new PhotoChooseDialog(this, this);
            dialog.show();
            dialog.setItems(getIdentityTypeNames(), 0);
            dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Recomputes the submit state from the current values and redraws textView6's background with
     * the matching color. It is selected only when all three values are non-blank.
     */
    private void updateSubmitButton() {
        int colorValue = Color.parseColor("#FFFBDBAE");
        binding.textView6.setSelected(false);
        if (CommonUtil.isNotBlank(name) && CommonUtil.isNotBlank(identity)
                && CommonUtil.isNotBlank(mobile)) {
            binding.textView6.setSelected(true);
            colorValue = Color.parseColor("#FFFF9500");
        }
        ThemeHelper.setBackgroundDrawableByValue(binding.textView6, colorValue, false, 10);

    }

    /**
     * item 点击
     */
    @Override
    public void onItemChosen(int position, String identityValue) {
        // 未传入证件类型列表时使用默认列表，证件类型为其序号（0身份证、1护照、2港澳通行证、3台湾通行证）
        if (certificateTypes != null && certificateTypes.size() > 0) {
            // Matches on the display value. If several entries share that value the last one wins,
            // and if none match, identityType keeps its previous value.
            for (int i = 0; i < certificateTypes.size(); i++) {
                if (certificateTypes.get(i).identity_value.equals(identityValue)) {
                    identityType = certificateTypes.get(i).identity_type;
                }
            }
        } else {
            // With the built-in list the type is the position as a string, so the second name
            // gives "1"; a name not in the list would give "-1".
            identityType = String.valueOf(getIdentityTypeNames().indexOf(identityValue));
        }
        this.identityValue = identityValue;
        binding.textView3.setText(identityValue);
    }

    /**
     * 获取证件类型列表
     */
    private List<String> getIdentityTypeNames() {
        // Uses the same rule as onItemChosen to pick a source: the passed list when it has
        // entries, else the four built-in names. This keeps dialog positions and type lookup
        // consistent.
        List<String> list = new ArrayList<String>();
        if (certificateTypes != null && certificateTypes.size() > 0) {
            for (int i = 0; i < certificateTypes.size(); i++) {
                list.add(certificateTypes.get(i).identity_value);
            }
        } else {
            list.add("身份证");
            list.add("护照");
            list.add("港澳居民来往内地通行证");
            list.add("台湾居民来往大陆通行证");
        }
        return list;
    }

    /**
     * Writes its field's text into name (1), identity (2) or mobile (3), then refreshes the submit
     * state.
     */
    public class ContactTextWatcher implements TextWatcher {
        public int type;

        public ContactTextWatcher(int type) {
            this.type = type;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // afterTextChanged also fires for programmatic setText, including the clears in
            // onClick, so those reset the stored values too.
            String value = s.toString();

            DebugLog.logError("text watch", " value = " + value + " type = " + type);

            if (type == 1) {
                name = value;
            } else if (type == 2) {
                identity = value;
            } else if (type == 3) {
                mobile = value;
            }

            updateSubmitButton();

        }

    };
}
