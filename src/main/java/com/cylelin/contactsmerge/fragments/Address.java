/*
 * Lists each postal address in the contacts with its owner's name and photo, and opens the owner's
 * contact card when a row is tapped. onResume restarts support loader 4 with a new MyCursorLoader
 * whose callback calls onComplete. onComplete rebuilds postaddress from the cursor, reports the
 * row count to Home and binds the list. onDestroy empties the list. Each address row becomes a
 * Birthdayitem whose text joins street, city and postcode.
 */
package com.cylelin.contactsmerge.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cylelin.contactsmerge.Home;
import com.cylelin.contactsmerge.R;
import com.cylelin.contactsmerge.adapters.Birthdayadapter;
import com.cylelin.contactsmerge.constants.CursorInterface;
import com.cylelin.contactsmerge.constants.MyCursorLoader;
import com.cylelin.contactsmerge.others.Birthdayitem;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Address extends Fragment {

	ListView lv;
	ArrayList<Birthdayitem> postaddress;
	Uri selectduri;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mylistitem, container, false);
		lv = (ListView) view.findViewById(R.id.allitems);
		((Home) getActivity()).RecordCount("0");

		postaddress = new ArrayList<Birthdayitem>();
		
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		try {
			 // Restarting drops the earlier loader 4 and its callback, so only this latest
			 // callback gets results. Any exception is swallowed, and the list stays as it was.
			 getActivity().getSupportLoaderManager().restartLoader(4, null, new MyCursorLoader(getActivity(), new CursorInterface() {
					@Override
					public void onTaskcompletet(Cursor cur) {
						onComplete(cur);
					}
				}));
        }catch (Exception e) {}
	}
	
	public void onComplete(Cursor cur){
		try {
			if (cur != null) {
				// Cleared here, not on resume, while the list shows the rows: this keeps reloads
				// from duplicating rows.
				postaddress.clear();
				((Home) getActivity()).RecordCount(cur.getCount() + "");
				if (cur.getCount() > 0) {
					cur.moveToPosition(0);
					do {
						Uri uri=null;
						try{
							// A contact without a photo gives a null string, which Uri.parse
							// rejects; the catch then leaves uri null.
							uri= Uri.parse(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));
						}catch (Exception e) {}
						String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
						String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						String lookupindex = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
						String add1=cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
						String add2=cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
						String add3=cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
						
						// For example, "1 Main St", null and "12345" become "1 Main St 12345",
						// while "A", "B" and null become "A B " with a trailing space.
						StringBuffer s=new StringBuffer();
						if(add1!=null)
							s.append(add1+" ");
						if(add2!=null)
							s.append(add2+" ");
						if(add3!=null)
							s.append(add3);
						
						postaddress.add(new Birthdayitem(id, lookupindex, name, s.toString(), uri));
					} while (cur.moveToNext());
				}
					// The list is rebound even when the cursor is empty, so an empty result
					// replaces the old rows.
					lv.setAdapter(new Birthdayadapter(getActivity(), R.layout.mypostaladdress, postaddress));
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view,
								int position, long id) {
							// getLookupUri pairs the tapped row's id with its lookup key.
							Uri selectduri=ContactsContract.Contacts.getLookupUri(Long.valueOf(postaddress.get(position).getId()), postaddress.get(position).getLookup());
							Intent editIntent = new Intent(Intent.ACTION_VIEW);
							editIntent.setDataAndType(selectduri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
							// This extra asks the contacts app to finish once an edit is saved.
							editIntent.putExtra("finishActivityOnSaveCompleted", true);
							// The intent is started on the activity, so its result with code 12
							// goes to the activity's onActivityResult, not to this fragment.
							getActivity().startActivityForResult(editIntent, 12);
						
						}
					});

			}
		} catch (Throwable e) {

		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The list is emptied when the fragment is destroyed.
		postaddress.clear();
	}
}
