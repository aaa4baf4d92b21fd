package com.cylelin.contactsmerge;

import android.database.Cursor;
import android.provider.ContactsContract.Contacts;

import com.cylelin.contactsmerge.device.Phone;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home on the stand-in phone, as the start runs it. */
@RunWith(RobolectricTestRunner.class)
public abstract class OnPhone {

    protected Phone phone;

    /** Adds the contacts (contacts file lines) and starts Home, as the launcher would. */
    protected String launch(String... contacts) {
        phone = new Phone();
        phone.addContacts(Arrays.asList(contacts));
        return phone.launch();
    }

    /** Launches and closes the help page of the first run. */
    protected String start(String... contacts) {
        launch(contacts);
        return phone.tap("button1");
    }

    /** Picks an entry of the sliding menu. */
    protected String open(String entry) {
        phone.tap("imageView1");
        return phone.tap(entry);
    }

    protected static List<String> rows(String screen) {
        List<String> rows = new ArrayList<>();
        for (String line : screen.split("\n")) {
            if (line.startsWith("  row ")) {
                rows.add(line.substring(line.indexOf(": ") + 2));
            }
        }
        return rows;
    }

    /** The phone's contacts' names, as the provider holds them. */
    protected static List<String> names() {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Contacts.CONTENT_URI, null, null, null, Contacts.DISPLAY_NAME)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME)));
            }
        }
        return names;
    }

    /** The intent line the start prints for viewing the contact with this name. */
    protected static String viewIntent(String name) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Contacts.CONTENT_URI, null, Contacts.DISPLAY_NAME + " = ? COLLATE BINARY", new String[] {name}, null)) {
            cursor.moveToFirst();
            return "intent: android.intent.action.VIEW " + Contacts.getLookupUri(cursor.getLong(0),
                    cursor.getString(cursor.getColumnIndex(Contacts.LOOKUP_KEY))) + " " + Contacts.CONTENT_ITEM_TYPE;
        }
    }
}
