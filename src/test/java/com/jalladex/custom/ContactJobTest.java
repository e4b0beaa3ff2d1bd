/*
 * Takes a logged-in user from the personal center to the contact list, adds a contact there, sees
 * it listed and deletes it with a long press and a confirm dialog. The list activity is built
 * through its own ActivityController from the intent the center started. This lets the test pause
 * it while the add screen is in front and resume it afterwards, and the resume is what brings the
 * new contact into the list. Each change is checked both on screen and in the server store's user
 * record.
 */
package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import app.dialog2.PasswordInputDialog;
import backend.Store;

import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.PersonalCenterActivity;
import com.jalladex.custom.ui.activity.mine.AddContactActivity;
import com.jalladex.custom.ui.activity.mine.ContactListsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A logged-in user adds a contact from the personal center, sees it listed and deletes it. */
public class ContactJobTest extends AppTest {

    @Test
    public void addListAndDeleteContact() {
        HomePageActivity home = startHome();
        Store.User user = login("13900001111");
        PersonalCenterActivity center = openTab(home, "我的", PersonalCenterActivity.class);
        tap(center, "常用观影人");
        // Building from the started intent keeps the controller that the later pause and resume
        // calls need.
        ActivityController<ContactListsActivity> listController = Robolectric.buildActivity(ContactListsActivity.class,
                shadowOf(center).getNextStartedActivity()).setup();
        ContactListsActivity list = listController.get();
        waitFor("empty list", () -> findText(list.getWindow().getDecorView(), "暂无观影人") != null);

        tap(list, "添加观影人");
        listController.pause();
        AddContactActivity add = next(list, AddContactActivity.class);
        add.binding.thirdEditText.setText("张三");
        add.binding.secondEditText.setText("13800138000");
        add.binding.firstEditText.setText("110101199001011234");
        tap(add, "提交");
        // Submitting closes the add screen once the server has saved the contact, so the store is
        // checked only after that.
        waitFor("contact saved", add::isFinishing);
        assertEquals("张三", user.contacts.get(0).get("name").getAsString());

        listController.resume();
        waitFor("contact listed", () -> findText(list.contactListView, "张三") != null);

        ListView rows = list.contactListView;
        // The long-click listener is called directly; it raises the confirmation dialog whose
        // confirm button starts the delete.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        ((PasswordInputDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        waitFor("contact deleted", () -> user.contacts.isEmpty());
        waitFor("list empty", () -> findText(list.getWindow().getDecorView(), "暂无观影人") != null);
        assertNull(findText(rows, "张三"));
    }
}
