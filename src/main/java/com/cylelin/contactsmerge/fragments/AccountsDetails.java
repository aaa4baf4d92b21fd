/*
 * Shows the raw contacts of the account named by the "name" argument. onResume restarts loader 1
 * with this fragment as its callbacks, and onPause destroys it. onLoadFinished turns each row into
 * a Contactsdetails for Mycontactadapter and reports the count to Home. Loader 1 lives in the
 * activity's framework LoaderManager, which is separate from the support manager that
 * MyCursorLoader ids use.
 */
package com.cylelin.contactsmerge.fragments;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.cylelin.contactsmerge.Home;
import com.cylelin.contactsmerge.R;
import com.cylelin.contactsmerge.adapters.Mycontactadapter;
import com.cylelin.contactsmerge.others.Contactsdetails;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class AccountsDetails extends Fragment  implements LoaderManager.LoaderCallbacks<Cursor> {

	ListView lv;
	String selecttype,selectname;
	EditText search;
	Mycontactadapter adapter;
	ArrayList<Contactsdetails> list=new ArrayList<Contactsdetails>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mylistitem, container, false);
		lv = (ListView) view.findViewById(R.id.allitems);
	
		selectname=getArguments().getString("name");
		selecttype=getArguments().getString("type");
		((Home) getActivity()).setHeader(selectname);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restarting drops any earlier loader 1, so every resume queries again.
		getActivity().getLoaderManager().restartLoader(1, null,this);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// The loader is the activity's: stop it calling back here once this screen is left.
		getActivity().getLoaderManager().destroyLoader(1);
	}
	
	
	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		// Only the account name is matched, so raw contacts under that name are included whatever
		// their account type. The null projection returns every raw-contact column.
		CursorLoader	loader = new CursorLoader(getActivity(), ContactsContract.RawContacts.CONTENT_URI, null,  ContactsContract.RawContacts.ACCOUNT_NAME + "=?", new String[] { getArguments().getString("name") }, Contacts.DISPLAY_NAME);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cur) {
		// An error while reading rows is swallowed, and the list view keeps its previous adapter.
		try{
			if(cur!=null){
				// Cleared here, not on resume, while the list shows the rows: each load brings
				// every row again.
				list.clear();
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					do {
						// For example, a CONTACT_ID of 42 gives the contacts URI ending in /42. A
						// null or non-integer id throws, which ends this load through the catch.
						Uri uri  = ContentUris.withAppendedId(Contacts.CONTENT_URI,Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID))));
						// On the raw contacts URI this is the raw contact's own id.
						String  id     = cur.getString(cur.getColumnIndex(Contacts._ID));
						String  name   = cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME));
						// The photo URI is built from the contact's id, not read from the cursor,
						// and the lookup key is left empty.
						list.add(new Contactsdetails(id, "", name, Uri.withAppendedPath(uri, Contacts.Photo.CONTENT_DIRECTORY)));
					
					} while (cur.moveToNext());
				}
				
				// A new adapter is built over the same list on every load.
				adapter=new Mycontactadapter(getActivity(), R.layout.mycontact_item, list);
				((Home) getActivity()).RecordCount(list.size()+"");
				lv.setAdapter(adapter);

			}
		}catch(Throwable e){
			
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		
	}
	
}
