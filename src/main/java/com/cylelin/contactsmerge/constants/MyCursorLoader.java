/*
 * Builds a CursorLoader for each numbered query a screen asks for, then passes each non-null
 * result to a CursorInterface. A fragment calls restartLoader with an id from 0 to 9 and a new
 * instance of this class. onCreateLoader then picks the URI, projection, selection, arguments and
 * name sort for that id, mostly from AppNeeded. onLoadFinished forwards the cursor to the
 * callback.
 */
package com.cylelin.contactsmerge.constants;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

public class MyCursorLoader implements LoaderManager.LoaderCallbacks<Cursor> {
	Context context;
	CursorInterface callback;
	/**
	 * This is the aggregated contacts table, one row per contact; ids 0, 1 and 5 query it.
	 */
	Uri uri = ContactsContract.Contacts.CONTENT_URI;
	/**
	 * This is the phone data rows, which only id 9 queries.
	 */
	Uri uri2 = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	String[] projection = { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.LOOKUP_KEY,ContactsContract.Contacts.PHOTO_URI};
	String[] orgprojection = { ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
	/**
	 * The TYPE_MOBILE integer is written into the text, so id 9 needs no argument array.
	 */
	String yesphone = ContactsContract.CommonDataKinds.Phone.TYPE
			+ "=" + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
	

	public MyCursorLoader(Context context,	CursorInterface callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
		CursorLoader loader = null;
		// Each id must match the caller's request; for example, Birthday asks for 2 and Address
		// asks for 4. Any id outside 0 to 9 falls through, and the loader stays null.
		switch (id) {
		case 0:
			String nophone = ContactsContract.Contacts.HAS_PHONE_NUMBER + "='0'";
			loader = new CursorLoader(context, uri, projection, nophone,null, Contacts.DISPLAY_NAME);
			break;
		case 1:
			String starred=ContactsContract.Contacts.STARRED+"='1'";
			loader = new CursorLoader(context, uri, projection, starred,null, Contacts.DISPLAY_NAME);
			break;
		case 2:
			loader = new CursorLoader(context, AppNeeded.DATAURI,AppNeeded.BIRTHDAYCOLUMNS, AppNeeded.WHERE,AppNeeded.BIRTHDAYWHEREPARAMS, Contacts.DISPLAY_NAME);
			break;
		case 3:
			loader = new CursorLoader(context, AppNeeded.DATAURI,AppNeeded.ORGANISATIONCOLUMNS, AppNeeded.WHERE,AppNeeded.ORGWHEREPARAMS, Contacts.DISPLAY_NAME);
			break;
		case 4:
			loader = new CursorLoader(context, AppNeeded.DATAURI,AppNeeded.ADDRESSCOLUMNS, AppNeeded.WHERE,AppNeeded.ADDRESSWHEREPARAMS, Contacts.DISPLAY_NAME);
			break;
		case 5:
			// A null projection returns every column of every contact.
			loader = new CursorLoader(context, uri, null, null,null, Contacts.DISPLAY_NAME);
			break;
		case 6:
			// The e-mail rows of contacts with no phone: WHERE's placeholder takes NOPHONEANDMAIL.
			loader = new CursorLoader(context, AppNeeded.DATAURI,AppNeeded.NOPHONEEMAILCOLUMNS, AppNeeded.NOPHONEEMAILWHERE + " AND " + AppNeeded.WHERE,AppNeeded.NOPHONEANDMAIL, Contacts.DISPLAY_NAME);
			break;
		case 7:
			loader = new CursorLoader(context, AppNeeded.DATAURI,AppNeeded.NOTEWHERECOLUMNS, AppNeeded.WHERE,AppNeeded.NOTEWHEREPARAMS, Contacts.DISPLAY_NAME);
			break;
		case 8:
			loader = new CursorLoader(context, AppNeeded.DATAURI,AppNeeded. WEBWHERECOLUMNS, AppNeeded.WHERE,AppNeeded.WEBWHEREPARAMS, Contacts.DISPLAY_NAME);
			break;
		case 9:
			// Gives one row per mobile number, so a contact with two mobiles appears twice.
			loader = new CursorLoader(context, uri2, null, yesphone,null, Contacts.DISPLAY_NAME);
			break;
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
		// A null cursor is not forwarded, so the screen keeps whatever it last showed.
		if(cursor!=null){
			callback.onTaskcompletet(cursor);
		}

	}

	/**
	 * This class holds no reference to the cursor, so there is nothing to release here.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// NOTHING TODO
	}

}
