/*
 * Lists each contact event row with its owner's name, date text and photo, and opens the owner's
 * contact card when a row is tapped. onResume restarts support loader 2 with a new MyCursorLoader
 * whose callback calls onComplete. onComplete rebuilds birthdaylist from the cursor, reports the
 * row count to Home and binds Birthdayadapter. onDestroy empties the list.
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
public class Birthday extends Fragment {

	ListView lv;
	ArrayList<Birthdayitem> birthdaylist;
	
	/**
	 * onComplete declares locals with these same names, so these fields keep their empty defaults.
	 */
	String id="",name="",Birthday="",lookupindex="";
	Uri selectduri;

	

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mylistitem, container, false);
		lv = (ListView) view.findViewById(R.id.allitems);
		
		birthdaylist = new ArrayList<Birthdayitem>();
		((Home) getActivity()).RecordCount("0");
		
		
		
		
		return view;

	}

	

	@Override
	public void onResume() {
		super.onResume();
		try {
			 // Restarting drops the earlier loader 2 and its callback, so only this latest
			 // callback gets results. Any error is swallowed, and the list stays as it was.
			 getActivity().getSupportLoaderManager().restartLoader(2, null, new MyCursorLoader(getActivity(), new CursorInterface() {
					@Override
					public void onTaskcompletet(Cursor cur) {
						onComplete(cur);
					}
				}));
        }catch (Throwable e) {}
	}
	
	public void onComplete(Cursor cur){
		try {
			
			if (cur != null) {
				// Cleared here, not on resume, while the list shows the rows: this keeps reloads
				// from duplicating rows.
				birthdaylist.clear();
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
						// START_DATE is kept as stored text with no parsing, so its format is
						// whatever the contact holds.
						String birthday=cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
						birthdaylist.add(new Birthdayitem(id, lookupindex, name, birthday, uri));
					} while (cur.moveToNext());
				}
					// The list is rebound even when the cursor is empty, so an empty result
					// replaces the old rows.
					lv.setAdapter(new Birthdayadapter(getActivity(), R.layout.mybirthday_item, birthdaylist));
					
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view,
								int position, long id) {
							
							
							// getLookupUri pairs the tapped row's id with its lookup key.
							Uri selectduri=ContactsContract.Contacts.getLookupUri(Long.valueOf(birthdaylist.get(position).getId()), birthdaylist.get(position).getLookup());
							Intent editIntent = new Intent(Intent.ACTION_VIEW);
							editIntent.setDataAndType(selectduri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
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
		birthdaylist.clear();
	}
}
