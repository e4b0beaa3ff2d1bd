/*
 * Shows the user's saved contacts and, in select mode, lets the caller pick some of them. Without
 * the isTicketOrderConfirm flag a tap opens the editor; with it, taps toggle selection up to
 * seatSelectedCount and the OK button returns the picks. A long tap in either mode asks to delete
 * the contact. Replies to the list and delete requests both arrive at httpListener and are told
 * apart by tag. Selection lives both in each Contact's isSelected flag and in selectedIds, keyed
 * by companion_id, so it survives reloads triggered by the addEditContact broadcast on the next
 * onResume.
 */
package com.jalladex.custom.ui.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ContactAdapter;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.dialog2.PasswordInputDialog;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.GsonUtils;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Contact;
import com.jalladex.custom.net.entity.ContactCertificateType;
import com.jalladex.custom.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactListsActivity extends BaseActivity implements View.OnClickListener {

    public ListView contactListView;
    public TextView emptyView;
    public TextView okButton;
    public List<Contact> contacts;

    /**
     * Set when an addEditContact broadcast arrives and cleared when a contact list loads
     * successfully; onResume reloads while it is set.
     */
    public boolean refreshNeeded;
    public ArrayList<ContactCertificateType> certificateTypes;

    public LinearLayout addContactLayout;

    public ContactAdapter adapter;
    /**
     * Select mode comes from the isTicketOrderConfirm extra; maxSelectCount caps how many contacts
     * can be chosen and stays 0 unless select mode reads seatSelectedCount.
     */
    public boolean selectMode = false;
    public int maxSelectCount = 0;
    /**
     * Chosen companion_id values, used as a set (key equals value). They outlive list reloads,
     * which replace every Contact object, and are reapplied to the fresh objects' isSelected
     * flags.
     */
    public Map<String, String> selectedIds;
    public List<Contact> selectedContacts;

    /**
     * Receives item actions from ContactAdapter, which is given this handler; msg.obj carries the
     * row position as a boxed Integer. What 100 always opens the editor for that row; 101 toggles
     * selection in select mode and opens the editor otherwise.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int position = (int) msg.obj;
            switch (msg.what) {
                case 100:
                    ActivityNavigator.openAddContact(ContactListsActivity.this, false, contacts.get(position), certificateTypes);
                    break;
                case 101:
                    if (selectMode) {
                        //选择
                        toggleSelect(position);
                    } else {
                        //编辑
                        ActivityNavigator.openAddContact(ContactListsActivity.this, false, contacts.get(position), certificateTypes);
                    }

                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.mine_contacts_list;
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(getResources().getString(R.string.contact_title));
    }

    /**
     * Uses okButton, so initView must already have run. Contacts the caller chose before are
     * seeded into selectedIds so they show as selected once the list loads.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        selectedIds = new HashMap<>();
        contacts = new ArrayList<>();
        if (intent != null && intent.hasExtra(AppConfig.ExtraKey.isTicketOrderConfirm)) {
            selectMode = intent.getBooleanExtra(AppConfig.ExtraKey.isTicketOrderConfirm, false);
        }
        if (selectMode) {
            okButton.setVisibility(View.VISIBLE);
            maxSelectCount = intent.getIntExtra(AppConfig.ExtraKey.seatSelectedCount, 0);
            // A missing extra leaves selectedContacts null, and then nothing is seeded.
            selectedContacts = (List<Contact>) intent.getSerializableExtra(AppConfig.ExtraKey.selectedContactsList);
            if (selectedContacts != null && selectedContacts.size() > 0) {
                for (Contact contact : selectedContacts) {
                    selectedIds.put(contact.companion_id, contact.companion_id);
                }
            }
        } else {
            okButton.setVisibility(View.GONE);
        }
        loadContacts();
    }

    @Override
    public void initView() {
        addContactLayout = findViewById(R.id.ll_add_contact);
        contactListView = findViewById(R.id.lv_contacts);
        emptyView = findViewById(R.id.tv_no_contacts);
        okButton = findViewById(R.id.tv_ok);

        emptyView.setVisibility(View.GONE);
        addContactLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);//完成

        contactListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> av, View v,
                                           int pos, long id) {
                // Remembered for deleteContact and the delete reply, which both index contacts by
                // this position.
                selectedPosition = pos;
                showDeleteDialog();
                return true;
            }
        });
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleSelect(position);
            }
        });
        ThemeHelper.setBackgroundShapeDrawable(addContactLayout, 13, false, 60);
        ThemeHelper.setBackgroundDrawableByValue(okButton, Color.parseColor("#FFFBDBAE"), false, 10);
    }

    @Override
    public void initBroadcastFilter(IntentFilter filter) {
        filter.addAction(AppConfig.EventAction.addEditContact);
    }

    /**
     * Shows the progress dialog and sends the request whose reply httpListener handles; each reply
     * dismisses the dialog.
     */
    private void loadContacts() {
        showProgressDialog();
        MovieApi.getHomeBanner(httpListener);
    }

    @Override
    public void onReceive(String action, int id, Bundle data) {
        if (action.equals(AppConfig.EventAction.addEditContact)) {
            refreshNeeded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshNeeded) {
            loadContacts();
        }
    }

    /**
     * In select mode, deselecting is always allowed, but selecting stops once selectedIds holds
     * maxSelectCount ids. With a cap of 2 and two chosen, a third tap is ignored, and a cap of 0
     * blocks every selection. Outside select mode the tap opens the editor instead.
     */
    private void toggleSelect(int position) {
        if (!selectMode) {
            ActivityNavigator.openAddContact(ContactListsActivity.this, false, contacts.get(position), certificateTypes);
        } else {
            Contact contact = contacts.get(position);
            if (contact.isSelected) {//减
                selectedIds.remove(contact.companion_id);
            } else {
                if (selectedIds.size() == maxSelectCount) {
                    return;
                }
                selectedIds.put(contact.companion_id, contact.companion_id);
            }
            // The flag is flipped only after selectedIds is updated, keeping the two in step
            // before the list and button redraw.
            contact.isSelected = !contact.isSelected;
            adapter.notifyDataSetChanged();
            updateOkButton();
        }
    }

    /**
     * Counts isSelected flags rather than selectedIds, so only contacts in the loaded list count.
     * The button is enabled (selected state, orange) for 1 up to maxSelectCount contacts, e.g. 1
     * or 2 with a cap of 2, and disabled with the pale colour for 0.
     */
    private void updateOkButton() {
        int count = 0;
        for (Contact contact : contacts) {
            if (contact.isSelected) {
                count = count + 1;
            }
        }
        okButton.setText("完成");
        okButton.setSelected(count <= maxSelectCount && count > 0);
        ThemeHelper.setBackgroundDrawableByValue(okButton, Color.parseColor(count <= maxSelectCount && count > 0 ? "#ff9500" : "#FFFBDBAE"), false, 10);

    }

    /*删除对话框*/
    private void showDeleteDialog() {
        final PasswordInputDialog dialog = new PasswordInputDialog(this);
        dialog.showDialog().setContentOnly("确定删除该观影人的实名信息？").confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming dismisses the dialog and deletes only while the list is non-empty.
                if (contacts != null && contacts.size() > 0) {
                    dialog.dismiss();
                    deleteContact();
                }
            }
        });
    }

    public int selectedPosition;//选择项

    /**
     * Sends the companion_id of the long-pressed contact; the reply is matched in httpListener by
     * tag.
     */
    private void deleteContact() {
        showProgressDialog();
        MovieApi.getIdDetail(contacts.get(selectedPosition).companion_id, httpListener);
    }


    public ApiRequest.ApiListener httpListener = new ApiRequest.ApiListener() {
        @Override
        public void onHttpResult(String tag, HttpResponse response) {
            dismissProgressDialog();
            if (tag.equals(AppConfig.UrlPath.groupPathF)) {
                if (response.isSuccess()) {
                    // On success the row at selectedPosition is dropped from the list and from
                    // selectedIds, and the empty view appears when none remain.
                    Contact removed = contacts.remove(selectedPosition);
                    selectedIds.remove(removed.companion_id);
                    adapter.notifyDataSetChanged();
                    if (contacts.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    baseHttpNotOk(3, tag, response);
                }
            } else if (tag.equals(AppConfig.UrlPath.groupPathD)) {
                if (response.isSuccess()) {
                    refreshNeeded = false;
                    // companion_data holds the contacts and identity_list the certificate types
                    // passed on to the add and edit screens.
                    String companion_data = GsonUtils.getJsonString(response.data, "companion_data");
                    String identity_list = GsonUtils.getJsonString(response.data, "identity_list");
                    List<Contact> tempList = GsonUtils.jsonToType(companion_data, new TypeToken<List<Contact>>() {
                    }.getType());
                    ArrayList<ContactCertificateType> tempcertificateTypes = GsonUtils.jsonToType(identity_list, new TypeToken<ArrayList<ContactCertificateType>>() {
                    }.getType());
                    certificateTypes = tempcertificateTypes;
                    if (tempList != null && tempList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        // Re-marks contacts whose ids were chosen before, since the parsed objects
                        // start unselected.
                        if (selectedIds != null && selectedIds.size() > 0) {
                            for (int i = 0; i < tempList.size(); i++) {
                                Contact ct = tempList.get(i);
                                if (selectedIds.containsKey(ct.companion_id)) {
                                    ct.isSelected = true;
                                }
                            }
                        }
                        contacts.clear();
                        contacts.addAll(tempList);
                        // A new adapter is built on each load, binding the shared contacts list,
                        // this handler and the current mode.
                        adapter = new ContactAdapter(contacts, handler, selectMode);
                        contactListView.setAdapter(adapter);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Runs after both the filled and the empty outcome, so the OK button matches
                    // the new selection count.
                    updateOkButton();//更新完成按钮
                } else {
                    baseHttpNotOk(3, tag, response);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_add_contact) { // 增加联系人
            ActivityNavigator.openAddContact(ContactListsActivity.this, true, null, certificateTypes);
        } else if (id == R.id.tv_ok) {//完成
            // Acts only when updateOkButton enabled the button; it returns the selected contacts
            // in list order as a Serializable extra with RESULT_OK and closes.
            if (okButton.isSelected()) {
                List<Contact> selectedList = new ArrayList<>();
                for (Contact contact : contacts) {
                    if (contact.isSelected) {
                        selectedList.add(contact);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra(AppConfig.ExtraKey.selectedContactsList, (Serializable) selectedList);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        }
    }
}
