/*
 * Opens each list screen on a phone filled from contact lines and checks its title, record count
 * and rows, then checks that tapping a row fires a VIEW intent for that contact. Two tests add or
 * delete contacts while a list is shown and settle the phone to see the list follow. One builds
 * Myaccountadapter rows directly.
 */
package com.cylelin.contactsmerge;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelin.contactsmerge.adapters.Myaccountadapter;
import com.cylelin.contactsmerge.others.Accounttypename;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The lists of contacts by kind. */
public class ListsTest extends OnPhone {

    @Test
    public void searchKeepsTheNamesHoldingTheTextAndARowOpensItsContact() {
        start("Anna", "Dan", "Bob", "dANa");
        // Typing filters the list to names holding the text, case ignored, so Bob drops out.
        String found = phone.tap("type:an");
        assertEquals(asList("Anna", "Dan", "dANa"), rows(found));
        // Row positions follow the filtered list, so row 1 is now Dan.
        assertTrue(phone.tap("row:1").contains(viewIntent("Dan") + "\n"));
        String all = phone.tap("type:");
        assertEquals(asList("Anna", "Bob", "Dan", "dANa"), rows(all));
        // Clearing the search restores all four names, and row 1 is Bob again.
        assertTrue(phone.tap("row:1").contains(viewIntent("Bob") + "\n"));
    }

    @Test
    public void accountsListTheAccountsAndARowListsItsContacts() {
        start("Ann; account=ann@example.com,com.google", "Bob; account=bob.fb,com.facebook",
                "Cy; account=ann@example.com,com.google");
        String accounts = open("allaccounts");
        assertTrue(accounts, accounts.contains("All Accounts\n2 records.\n"));
        // Each account appears once, however many contacts it holds, with its type's label.
        assertEquals(asList("ann@example.com | GOOGLE", "bob.fb | FACEBOOK"), rows(accounts));
        String details = phone.tap("row:0");
        assertTrue(details, details.contains("ann@example.com\n2 records.\n"));
        assertEquals(asList("Ann", "Cy"), rows(details));
        // A contact added while the account's screen is open shows up after settle, and the count
        // rises to 3.
        phone.addContacts(asList("Dee; account=ann@example.com,com.google"));
        String changed = phone.settle();
        assertTrue(changed, changed.contains("ann@example.com\n3 records.\n"));
        assertEquals(asList("Ann", "Cy", "Dee"), rows(changed));
    }

    @Test
    public void accountLabelIsTheTypesSecondPartWithItsIcon() {
        Application app = RuntimeEnvironment.getApplication();
        // Type-like strings go first and names second, the order in which Accounts passes them;
        // the row's name text shows the second argument.
        ArrayList<Accounttypename> accounts = new ArrayList<>(asList(new Accounttypename("com.google", "a@example.com"),
                new Accounttypename("com.whatsapp", "b"), new Accounttypename("org.example.sync", "c")));
        Myaccountadapter adapter = new Myaccountadapter(app, R.layout.myaccounts_item, accounts, true);
        // Each label is the second dot-separated part of the first argument, upper-cased, so
        // org.example.sync gives EXAMPLE; a type with no icon of its own gets the generic accounts
        // drawable.
        String[] labels = {"GOOGLE", "WHATSAPP", "EXAMPLE"};
        int[] icons = {R.drawable.google, R.drawable.whatsup, R.drawable.accounts};
        for (int i = 0; i < labels.length; i++) {
            View row = adapter.getView(i, null, new FrameLayout(app));
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.acctype)).getText().toString());
            assertEquals(accounts.get(i).getAccounttype(), ((TextView) row.findViewById(R.id.accname)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.timage)).getDrawable()).getCreatedFromResId());
        }
        View plain = new Myaccountadapter(app, R.layout.myaccounts_item, accounts, false).getView(0, null, new FrameLayout(app));
        // With false as the last argument, no label is written.
        assertEquals("", ((TextView) plain.findViewById(R.id.acctype)).getText().toString());
    }

    @Test
    public void detailListsShowTheContactsWithThatDetailAndItsValue() {
        // Ann has every detail, Bob only a street and postcode, and Cy none, so each list holds
        // Ann and the address list holds Bob too.
        start("Ann; birthday=1990-04-12; company=Acme; street=1 High St; city=Leeds; postcode=LS1 1AA; note=Met;"
                + " website=https://ann.example; starred", "Bob; street=2 Low Rd; postcode=X1", "Cy");
        // Each entry is a menu id, a title, then the expected rows; an address joins street, city
        // and postcode with spaces and skips a missing part, as Bob's row shows.
        String[][] lists = {{"birthday", "Birthday", "Ann | 1990-04-12"}, {"organisation", "Organisation", "Ann | Acme"},
            {"address", "Address", "Ann | 1 High St Leeds LS1 1AA", "Bob | 2 Low Rd X1"}, {"favourite", "Favourites", "Ann"},
            {"note", "Notes", "Ann | Met"}, {"web", "Website", "Ann | https://ann.example"}};
        for (String[] list : lists) {
            List<String> expected = asList(list).subList(2, list.length);
            String screen = open(list[0]);
            assertTrue(screen, screen.contains(list[1] + "\n" + expected.size() + " records.\n"));
            assertEquals(expected, rows(screen));
            // Ann, the first contact, has lookup key c1, so row 0 of every list opens her.
            assertTrue(list[0], phone.tap("row:0").contains("intent: android.intent.action.VIEW content://com.android.contacts/contacts/lookup/c1/"));
        }
    }

    @Test
    public void detailListsFollowTheContactsChangingWhileShown() {
        start("Ann; company=Acme; website=https://ann.example; starred");
        String[][] lists = {{"web", "Dee; website=https://dee.example", "Website"}, {"favourite", "Cy; starred", "Favourites"},
            {"organisation", "Bob; company=Bco", "Organisation"}};
        for (String[] list : lists) {
            open(list[0]);
            phone.addContacts(asList(list[1]));
            String changed = phone.settle();
            assertTrue(changed, changed.contains(list[2] + "\n2 records.\n"));
            // Only the name before " | " is compared, since the detail column differs from list to
            // list.
            assertEquals(asList("Ann", list[1].split(";")[0]), rows(changed).stream().map(row -> row.split(" \\| ")[0]).toList());
        }
        // Deleting every raw contact empties the list still open, Organisation, which was opened
        // last.
        RuntimeEnvironment.getApplication().getContentResolver().delete(RawContacts.CONTENT_URI, null, null);
        String emptied = phone.settle();
        assertTrue(emptied, emptied.contains("Organisation\n0 records.\n"));
        assertEquals(asList(), rows(emptied));
    }

    @Test
    public void noNameNoPhoneAndNoPhoneAndEmailSelectTheirContacts() {
        start("ann.lee@mail.example.co; email=ann.lee@mail.example.co; note=Met", "+4412345", "12", "1", "5-5", "a@b", "+123456789012345", "Ann; phone=555",
                "Bob; email=bob@example.com");
        String noname = open("noname");
        assertTrue(noname, noname.contains("No Name\n3 records.\n"));
        // Three of the names that are not plain words are listed; 1, 5-5, a@b and +123456789012345
        // are not.
        assertEquals(asList("+4412345", "12", "ann.lee@mail.example.co"), rows(noname));
        // Every contact without a phone number appears, Bob included; Ann, who has one, does not.
        assertEquals(asList("+123456789012345", "+4412345", "1", "12", "5-5", "a@b", "ann.lee@mail.example.co", "Bob"),
                rows(open("nophone")));
        assertEquals(asList("ann.lee@mail.example.co"), rows(open("nophoneandemail")));
        assertTrue(phone.tap("row:0").contains("intent: android.intent.action.VIEW content://com.android.contacts/contacts/lookup/c1/"));
    }
}
