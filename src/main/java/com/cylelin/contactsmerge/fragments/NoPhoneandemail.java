/*
 * Lists contacts whose display name is itself an e-mail address or a bare number, and shows how
 * many there are in Home. Each resume restarts loader 6, whose cursor reaches onComplete.
 * onComplete rebuilds phoneemaildetails from the rows whose names match, updates the count, and
 * sets the adapter and tap handler. NoPhoneandemailTask instead collects contacts that have
 * neither a phone number nor an e-mail. It uses getPhotoUri for photos and fills the same
 * phoneemaildetails list.
 */
package com.cylelin.contactsmerge.fragments;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cylelin.contactsmerge.Home;
import com.cylelin.contactsmerge.R;
import com.cylelin.contactsmerge.adapters.Mycontactadapter;
import com.cylelin.contactsmerge.constants.CursorInterface;
import com.cylelin.contactsmerge.constants.MyCursorLoader;
import com.cylelin.contactsmerge.others.Contactsdetails;

import java.util.ArrayList;

public class NoPhoneandemail extends Fragment {
	ListView lv;

	ArrayList<Contactsdetails> phoneemaildetails;
	Uri selectduri;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mylistitem, container, false);
		lv = (ListView) view.findViewById(R.id.allitems);
		phoneemaildetails = new ArrayList<Contactsdetails>();
		((Home) getActivity()).RecordCount("0");
		return view;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		phoneemaildetails.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {

			// Loader id 6 is restarted on every resume, so returning from the contact viewer
			// reloads the list.
			getActivity().getSupportLoaderManager().restartLoader(6, null,
					new MyCursorLoader(getActivity(), new CursorInterface() {

						@Override
						public void onTaskcompletet(Cursor cursor) {
							onComplete(cursor);
						}
					}));

		} catch (Throwable e) {

		}

	}

	public void onComplete(Cursor cursor) {

		try {
			// Cleared here, not on resume while the list shows it.
			phoneemaildetails.clear();

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					// The catch is per row, so a row whose id fails to parse or whose name is null
					// is skipped and the scan goes on.
					try {

						// The photo URI uses the cursor's Data.CONTACT_ID column, while the id
						// stored in the entry comes from Contacts._ID.
						Uri person = ContentUris
								.withAppendedId(
										ContactsContract.Contacts.CONTENT_URI,
										Integer.parseInt(cursor.getString(cursor
												.getColumnIndex(ContactsContract.Data.CONTACT_ID))));
						String contact_id = cursor.getString(cursor
								.getColumnIndex(ContactsContract.Contacts._ID));
						String name = cursor
								.getString(cursor
										.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						String lookupindex = cursor.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));

						// Accepts three shapes: local part, @, host and a final dot with two or
						// more letters; a plus followed by 2 to 13 digits; or 2 to 13 digits
						// alone. So "+4412345" and "12" pass, while "7", a 14-digit number or a
						// number with spaces fails.
						if (name
								.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")
								|| name.matches("^[+][0-9]{2,13}$")
								|| name.matches("^[0-9]{2,13}$")) {
							phoneemaildetails
									.add(new Contactsdetails(
											contact_id,
											lookupindex,
											name,
											Uri.withAppendedPath(
													person,
													ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)));
						}
					} catch (Exception e) {

					}
				} while (cursor.moveToNext());

			}

			((Home) getActivity()).RecordCount(phoneemaildetails.size() + "");

			Mycontactadapter adapter = new Mycontactadapter(getActivity(),
					R.layout.mycontact_item, phoneemaildetails);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						final int position, long id) {

					// Opens the tapped contact by lookup URI; the activity starts it, so the
					// result with request code 12 goes to the activity.
					selectduri = ContactsContract.Contacts.getLookupUri(
							Long.valueOf(phoneemaildetails.get(position).getId()),
							phoneemaildetails.get(position).getLookup());
					Intent editIntent = new Intent(Intent.ACTION_VIEW);
					editIntent.setDataAndType(selectduri,
							ContactsContract.Contacts.CONTENT_ITEM_TYPE);
					editIntent.putExtra("finishActivityOnSaveCompleted", true);
					getActivity().startActivityForResult(editIntent, 12);

				}
			});
		} catch (Throwable e) {

		}

	}

	/**
	 * Returns the contact's photo sub-URI only when a photo data row exists for contactId, and
	 * null when the query gives no cursor, no row or an exception; the cursor is closed first and
	 * serves only as an existence check.
	 */
	public Uri getPhotoUri(long contactId) {
		ContentResolver contentResolver = getActivity().getContentResolver();
		try {
			Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);

			if (cursor == null) {
				return null;
			}
			boolean found = cursor.moveToFirst();
			cursor.close();
			if (!found) {
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null; // Error occured
		}

		Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		return Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
	}

	/**
	 * Loads on a background thread behind a non-cancelable progress dialog; onPostExecute writes
	 * the count, shows a toast when nothing was found and sets the adapter on the returned list.
	 */
	class NoPhoneandemailTask extends AsyncTask<String, Integer, ArrayList<Contactsdetails>> {
		ProgressDialog pdialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(getActivity());
			pdialog.setCancelable(false);
			pdialog.setTitle("Fetching Contacts");
			pdialog.setMessage("Please Wait");
			pdialog.show();
		}

		@Override
		protected void onPostExecute(ArrayList<Contactsdetails> result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			if (result.size() == 0) {
				Toast.makeText(getActivity(), "No data found",
						Toast.LENGTH_LONG).show();
			}
			((Home) getActivity()).RecordCount(result.size() + "");
			Mycontactadapter adapter = new Mycontactadapter(getActivity(),
					R.layout.mycontact_item, result);
			lv.setAdapter(adapter);

		}

		@Override
		protected ArrayList<Contactsdetails> doInBackground(String... params) {
			 // Reads all contacts sorted by display name; each is then checked with its own e-mail
			 // query.
			 Cursor allcontactscursor = getActivity()
					.getContentResolver()
					.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME);

			if (allcontactscursor.getCount() > 0) {
				while (allcontactscursor.moveToNext()) {

					String id = allcontactscursor
							.getString(allcontactscursor
									.getColumnIndex(ContactsContract.Contacts._ID));
					String name = allcontactscursor
							.getString(allcontactscursor
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String lookupindex = allcontactscursor.getString(allcontactscursor
							.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
					// Only contacts without a phone number go on to the e-mail check.
					if (Integer.parseInt(allcontactscursor
							.getString(allcontactscursor
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) <= 0) {
						String emailid = "";

						Cursor emailCur = getActivity()
								.getContentResolver()
								.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Email.CONTACT_ID
												+ " = ?",
										new String[] { id }, null);
						while (emailCur.moveToNext()) {
							// keeps the last e-mail address of the contact
							emailid = emailCur
									.getString(emailCur
											.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
						}

						// emailid stays empty when the e-mail query returns no rows, so this keeps
						// contacts with no e-mail, and the name test then only needs a non-empty
						// name. A contact named "Bob" with no phone and no e-mail is added; the
						// same contact with one e-mail is skipped.
						if (name != null && emailid != null
								&& emailid.length() == 0 && !name.equals(emailid)) {
							// The id is parsed as an int and widened to long for the photo check;
							// the entry stores a null photo URI when the contact has no photo.
							Uri photouri = getPhotoUri(Integer.parseInt(id));

							phoneemaildetails.add(new Contactsdetails(id,lookupindex,name,
									photouri));
						}
						emailCur.close();

					}
				}
			}
			allcontactscursor.close();
			// Returns the fragment's own list rather than a copy, so the adapter and later loads
			// share it.
			return phoneemaildetails;

		}

	}

}
