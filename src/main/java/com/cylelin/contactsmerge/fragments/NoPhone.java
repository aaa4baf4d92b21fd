/*
 * Lists the contacts that loader 0 returns and shows their count in Home. Each resume restarts the
 * loader and forces a load. The cursor reaches onComplete, which rebuilds phoneemaildetails with
 * one entry per row and then calls setAdapter. Tapping an entry opens that contact in the system
 * viewer.
 */
package com.cylelin.contactsmerge.fragments;

import android.content.ContentUris;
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
import com.cylelin.contactsmerge.adapters.Mycontactadapter;
import com.cylelin.contactsmerge.constants.CursorInterface;
import com.cylelin.contactsmerge.constants.MyCursorLoader;
import com.cylelin.contactsmerge.others.Contactsdetails;

import java.util.ArrayList;

public class NoPhone extends Fragment {
	ListView lv;
	ArrayList<Contactsdetails> phoneemaildetails;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mylistitem, container, false);
		lv = (ListView) view.findViewById(R.id.allitems);
		phoneemaildetails = new ArrayList<Contactsdetails>();
		((Home)getActivity()).RecordCount("0");
		return view;
	}
	
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		try {

			// restartLoader discards any earlier loader with id 0, so each resume queries anew;
			// errors at this point are swallowed.
			getActivity().getSupportLoaderManager().restartLoader(0, null, new MyCursorLoader(getActivity(), new CursorInterface() {

				@Override
				public void onTaskcompletet(Cursor cursor) {
					onComplete(cursor);
				}
			})).forceLoad();
		} catch (Throwable e) {
			
		}

	}
	public void onComplete(Cursor cursor){
		
		try{
			// Cleared here, not on resume while the list shows it.
			phoneemaildetails.clear();
			
			
			try{
				((Home)getActivity()).RecordCount(cursor.getCount()+"");
			}catch(Exception e){
				
			}
			
			
			 if (cursor.getCount() > 0) {
				 cursor.moveToFirst();
				 do {
					 // The photo URI is the contact's photo sub-path built from the id alone,
					 // without checking that a photo exists; an id that does not parse as an int
					 // throws and the outer catch ends the whole load.
					 Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))));
					 Contactsdetails data = new Contactsdetails(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)),cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)),cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)),Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY));
					
					 phoneemaildetails.add(data);  
	            } while (cursor.moveToNext());
			 }
		
				// Runs after the scan even for an empty cursor, so an empty result also replaces
				// the list.
				setAdapter();
		}catch(Throwable e){
			
		}
	
		
	}
	
	public void setAdapter(){
		
		try{
			if (phoneemaildetails != null) {
				lv.setAdapter(new Mycontactadapter(getActivity(),R.layout.mycontact_item, phoneemaildetails));
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0,
							View view,final int position, long id)
					{
						Uri selectduri =  ContactsContract.Contacts.getLookupUri(Long.valueOf(phoneemaildetails.get(position).getId()),phoneemaildetails.get(position).getLookup());	
	    				Intent editIntent = new Intent(Intent.ACTION_VIEW);
						editIntent.setDataAndType(selectduri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
						editIntent.putExtra("finishActivityOnSaveCompleted", true);
						// Started through the activity rather than the fragment, so the result
						// with request code 12 is delivered to the activity's onActivityResult.
						getActivity().startActivityForResult(editIntent, 12);
					}
				});
				
			}
		}catch(Throwable e){
			
		}
		
	}
	
	
}
