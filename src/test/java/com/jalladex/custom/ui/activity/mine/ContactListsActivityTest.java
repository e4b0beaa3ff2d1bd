/*
 * Seeds three contacts for a logged-in user on the test server and opens the contact list in its
 * ticket-order mode for two seats. It then clicks rows to check that no more than two stay
 * selected, that a pick can be dropped and replaced, and that the done button hands back the picks
 * in order.
 */
package com.jalladex.custom.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalladex.custom.AppTest;
import com.jalladex.custom.net.entity.Contact;

import app.constant.AppConfig;
import backend.Store;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactListsActivityTest extends AppTest {

    /** Picking contacts for an order: at most one per seat, a pick can be undone, done hands them back. */
    @Test
    public void picksAtMostOneContactPerSeat() {
        startHome();
        Store.User user = login("13900005555");
        // The contacts live in the server's store, so they are added while holding its lock.
        synchronized (server.store) {
            for (String name : new String[]{"甲", "乙", "丙"}) {
                JsonObject contact = new JsonObject();
                contact.addProperty("companion_id", server.store.newId());
                contact.addProperty("name", name);
                contact.addProperty("identity", "110101199001011234");
                contact.addProperty("mobile", "13800138000");
                user.contacts.add(contact);
            }
        }
        // These extras give the list its order mode and the seat count of 2 that caps the picks.
        Intent intent = new Intent()
                .setClassName("com.jalladex.custom", ContactListsActivity.class.getName())
                .putExtra(AppConfig.ExtraKey.isTicketOrderConfirm, true)
                .putExtra(AppConfig.ExtraKey.seatSelectedCount, 2);
        ContactListsActivity list = Robolectric.buildActivity(ContactListsActivity.class, intent).setup().get();
        waitFor("contacts", () -> list.contacts.size() == 3);
        assertFalse(list.okButton.isSelected());

        // Clicks rows 0, 1 and 2 in turn; the third is refused because both seats already have a
        // contact.
        for (int i = 0; i < 3; i++) {
            list.contactListView.performItemClick(null, i, i);
        }
        assertTrue(list.contacts.get(0).isSelected && list.contacts.get(1).isSelected);
        assertFalse(list.contacts.get(2).isSelected);
        // Dropping 甲 frees a seat, so 丙 can then be picked, leaving 乙 and 丙 selected and the done
        // button selected too.
        list.contactListView.performItemClick(null, 0, 0);
        list.contactListView.performItemClick(null, 2, 2);
        assertTrue(list.okButton.isSelected());

        list.okButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        @SuppressWarnings("unchecked")
        List<Contact> picked = (List<Contact>) shadowOf(list).getResultIntent().getSerializableExtra(AppConfig.ExtraKey.selectedContactsList);
        assertEquals("乙", picked.get(0).name);
        assertEquals("丙", picked.get(1).name);
    }
}
