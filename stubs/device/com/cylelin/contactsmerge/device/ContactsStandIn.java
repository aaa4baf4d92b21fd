/*
 * Serves contact queries, inserts, deletes and merges from an in-memory SQLite database whose
 * views rebuild contacts and data rows from raw contacts; every write notifies observers of the
 * whole contacts authority, which each cursor watches.
 */
package com.cylelin.contactsmerge.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;

/**
 * Stand-in for the phone's contacts provider (ContactsContract.AUTHORITY), over an in-memory
 * SQLite database: raw contacts and their data rows, and the contacts that group raw contacts by
 * contact_id. The start and the tests register it in the Robolectric host; the app's manifest does
 * not name it.
 */
public class ContactsStandIn extends ContentProvider {

    private static final String[] SCHEMA = {
        "CREATE TABLE raw (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_name TEXT,"
            + " account_type TEXT, starred INTEGER NOT NULL DEFAULT 0, photo_uri TEXT)",
        "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
            + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT,"
            + " data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT, data15 TEXT)",
        // a raw contact's display name is the one of its StructuredName row, and names sort with
        // case ignored, as on a phone
        "CREATE VIEW raw_contacts AS SELECT raw.*, (SELECT data1 FROM data WHERE raw_contact_id = raw._id"
            + " AND mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "' ORDER BY _id LIMIT 1) COLLATE NOCASE AS display_name FROM raw",
        // the casts give the columns INTEGER affinity, so that has_phone_number='0' compares as on a phone
        "CREATE VIEW contacts AS SELECT contact_id AS _id, (SELECT display_name FROM raw_contacts f"
            + " WHERE f.contact_id = r.contact_id ORDER BY f._id LIMIT 1) COLLATE NOCASE AS display_name, 'c' || contact_id AS lookup,"
            + " MAX(photo_uri) AS photo_uri, CAST(MAX(starred) AS INTEGER) AS starred, CAST(EXISTS (SELECT 1 FROM data d"
            + " JOIN raw p ON d.raw_contact_id = p._id WHERE p.contact_id = r.contact_id AND d.mimetype = '"
            + Phone.CONTENT_ITEM_TYPE + "') AS INTEGER) AS has_phone_number FROM raw_contacts r GROUP BY contact_id",
        "CREATE VIEW data_view AS SELECT data.*, raw.contact_id, contacts.display_name, contacts.lookup,"
            + " contacts.photo_uri, contacts.starred, contacts.has_phone_number FROM data"
            + " JOIN raw ON data.raw_contact_id = raw._id JOIN contacts ON contacts._id = raw.contact_id",
    };

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : SCHEMA) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        String mimetype = null;
        switch (uri.getPath()) {
            case "/contacts": table = "contacts"; break;
            case "/raw_contacts": table = "raw_contacts"; break;
            case "/data": table = "data_view"; break;
            case "/data/phones": table = "data_view"; mimetype = Phone.CONTENT_ITEM_TYPE; break;
            case "/data/emails": table = "data_view"; mimetype = Email.CONTENT_ITEM_TYPE; break;
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (mimetype != null) {
            selection = "mimetype = ?" + (selection == null ? "" : " AND (" + selection + ")");
            String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
            args[0] = mimetype;
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
            selectionArgs = args;
        }
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
        return cursor;
    }

    /** Raw contacts (each its own contact at first) and data rows. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        // A new raw contact becomes its own contact, by its own id; the platform's provider would
        // instead join it to similar raw contacts by itself.
        if (uri.getPath().equals("/raw_contacts")) {
            id = db.insertOrThrow("raw", RawContacts.ACCOUNT_NAME, values);
            ContentValues contact = new ContentValues();
            contact.put("contact_id", id);
            db.update("raw", contact, "_id = ?", new String[] {String.valueOf(id)});
        } else if (uri.getPath().equals("/data")) {
            id = db.insertOrThrow("data", null, values);
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        changed();
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    /** Raw contacts by selection; their data goes with them. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!uri.getPath().equals("/raw_contacts")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        int count = db.delete("raw", selection, selectionArgs);
        db.delete("data", "raw_contact_id NOT IN (SELECT _id FROM raw)", null);
        changed();
        return count;
    }

    /** TYPE_KEEP_TOGETHER of two raw contacts makes every raw contact of both contacts one contact. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!uri.getPath().equals("/aggregation_exceptions")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Only a merge takes effect; a TYPE_KEEP_SEPARATE or TYPE_AUTOMATIC exception, which on
        // the platform can split a contact, changes nothing here and returns 0.
        if (values.getAsInteger(AggregationExceptions.TYPE) != AggregationExceptions.TYPE_KEEP_TOGETHER) {
            return 0;
        }
        db.execSQL("UPDATE raw SET contact_id = (SELECT contact_id FROM raw WHERE _id = ?)"
                + " WHERE contact_id = (SELECT contact_id FROM raw WHERE _id = ?)",
                new Object[] {values.getAsLong(AggregationExceptions.RAW_CONTACT_ID1),
                    values.getAsLong(AggregationExceptions.RAW_CONTACT_ID2)});
        changed();
        return 1;
    }

    private void changed() {
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
    }

    @Override
    public String getType(Uri uri) {
        // The platform's provider gives MIME types for its URIs; this stub gives null for every
        // URI.
        return null;
    }
}
