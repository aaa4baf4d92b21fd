package com.cylelin.contactsmerge.constants;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.RawContacts;

import com.cylelin.contactsmerge.others.Contactsdetails;

import java.util.ArrayList;

/**
 * Joins each group of duplicate contacts into one contact: the raw contacts of the group are kept
 * together through the provider's aggregation exceptions.
 */
public class AppContactMeger {
	Context context;
	MergeInterface callback;
	ArrayList<ArrayList<Contactsdetails>> groups = new ArrayList<ArrayList<Contactsdetails>>();

	/**
	 * For each row of duplicates whose flag in selected is set, the group is every entry of all
	 * with that row's name, case ignored.
	 */
	public AppContactMeger(Context context, MergeInterface callback, ArrayList<Contactsdetails> all,
			ArrayList<Contactsdetails> duplicates, ArrayList<Boolean> selected) {
		this(context, callback, all, duplicates, selected, false);
	}

	/**
	 * With bynumber, the group is every entry of all whose phone number equals the row's once
	 * spaces, dashes and parentheses are removed, as DuplicatesNumber compares them.
	 */
	public AppContactMeger(Context context, MergeInterface callback, ArrayList<Contactsdetails> all,
			ArrayList<Contactsdetails> duplicates, ArrayList<Boolean> selected, boolean bynumber) {
		this(context, callback);
		for (int i = 0; i < duplicates.size(); i++) {
			if (selected.get(i)) {
				ArrayList<Contactsdetails> group = new ArrayList<Contactsdetails>();
				for (Contactsdetails entry : all) {
					if (bynumber ? number(duplicates.get(i)).equals(number(entry))
							: duplicates.get(i).getName().equalsIgnoreCase(entry.getName())) {
						group.add(entry);
					}
				}
				groups.add(group);
			}
		}
	}

	/**
	 * The one group given.
	 */
	public AppContactMeger(Context context, MergeInterface callback, ArrayList<Contactsdetails> group) {
		this(context, callback);
		groups.add(group);
	}

	private AppContactMeger(Context context, MergeInterface callback) {
		this.context = context;
		this.callback = callback;
	}

	static String number(Contactsdetails entry) {
		return entry.getPhoneno().replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
	}

	/**
	 * Writes the groups off the UI thread, then reports on the main thread: true when every group
	 * was written, false when any failed.
	 */
	public void startMerge() {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				boolean written = true;
				for (ArrayList<Contactsdetails> group : groups) {
					try {
						merge(group);
					} catch (Exception e) {
						written = false;
					}
				}
				return written;
			}

			@Override
			protected void onPostExecute(Boolean written) {
				callback.onTaskcompletet(written);
			}
		}.execute();
	}

	/**
	 * Keeps the group's first raw contact together with each other one. A group of fewer than two
	 * distinct contacts is left alone.
	 */
	void merge(ArrayList<Contactsdetails> group) throws Exception {
		ArrayList<String> contactIds = new ArrayList<String>();
		for (Contactsdetails entry : group) {
			if (!contactIds.contains(entry.getId())) {
				contactIds.add(entry.getId());
			}
		}
		if (contactIds.size() < 2) {
			return;
		}
		ContentResolver resolver = context.getContentResolver();
		ArrayList<Long> rawIds = new ArrayList<Long>();
		for (String contactId : contactIds) {
			Cursor cur = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
					RawContacts.CONTACT_ID + "=?", new String[] { contactId }, null);
			while (cur.moveToNext()) {
				rawIds.add(cur.getLong(0));
			}
			cur.close();
		}
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for (int i = 1; i < rawIds.size(); i++) {
			ops.add(ContentProviderOperation.newUpdate(AggregationExceptions.CONTENT_URI)
					.withValue(AggregationExceptions.TYPE, AggregationExceptions.TYPE_KEEP_TOGETHER)
					.withValue(AggregationExceptions.RAW_CONTACT_ID1, rawIds.get(0))
					.withValue(AggregationExceptions.RAW_CONTACT_ID2, rawIds.get(i)).build());
		}
		resolver.applyBatch(ContactsContract.AUTHORITY, ops);
	}
}
