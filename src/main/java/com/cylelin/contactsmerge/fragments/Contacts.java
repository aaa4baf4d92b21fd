/*
 * Shows the device's contacts in a list with a case-insensitive name search, and opens the tapped
 * contact in the system contact viewer. Each resume restarts loader 5, rebuilds contactdetails
 * from the cursor, reports the row count to Home, then shows either the full list or the list
 * filtered by the text still in the search box. Typing calls myfilter, which lists a filtered
 * copy, and clearing the box shows the full list again. ShowContact lets a caller replace the list
 * from outside. Every adapter built here sets a click listener that opens its row's contact by
 * lookup URI.
 */
package com.cylelin.contactsmerge.fragments;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.cylelin.contactsmerge.Home;
import com.cylelin.contactsmerge.R;
import com.cylelin.contactsmerge.adapters.Mycontactadapter;
import com.cylelin.contactsmerge.constants.CursorInterface;
import com.cylelin.contactsmerge.constants.MyCursorLoader;
import com.cylelin.contactsmerge.others.Contactsdetails;

import java.util.ArrayList;

public class Contacts extends Fragment {
	String id,name,lookupkey,phone = null,emailContact = null, emailType = null,image_uri="";
	Bitmap bitmap = null;
	ArrayList<Contactsdetails> contactdetails = new ArrayList<Contactsdetails>();
	ListView lv;
	
	Mycontactadapter adapter;
	EditText search;
	
	ContentResolver cr;
	/**
	 * Current search text, where "" means no filter; the loader callback reads it to decide
	 * whether to show the full list or reapply the filter.
	 */
	String intentID,searchedValue = "";
	String account,type;
	Uri selectduri,myphoto;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mylistitem, container, false);
		cr=getActivity().getContentResolver();
		((Home)getActivity()).RecordCount("0");
		 lv =(ListView) v.findViewById(R.id.allitems);
		 search=(EditText) v.findViewById(R.id.editText1);
		search.setVisibility(View.VISIBLE);
		search.addTextChangedListener(new TextWatcher() {
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if(s.length()>0){
					 // Kept so a later reload can reapply the same filter; for example, typing
					 // "an" keeps "Anna" and "Dan".
					 searchedValue = s.toString();
					myfilter(s.toString());
				}else{
					searchedValue = "";
					adapter = new Mycontactadapter(getActivity(),R.layout.mycontact_item,contactdetails);
					setAdapter();
				}
				
			}
		});
		return v;
		}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restarting rather than initializing loader 5 makes it run a fresh query on every resume,
		// for example after returning from the contact viewer.
		getActivity().getSupportLoaderManager().restartLoader(5, null, new MyCursorLoader(getActivity(), new CursorInterface() {
			
			@Override
			public void onTaskcompletet(Cursor cur) {
				
				// Cleared here, not on resume while the list shows it, so the loader's rows
				// replace the previous list instead of being appended to it.
				contactdetails.clear();
				//Create Loop of contactdetailist model
				try {
				((Home)getActivity()).RecordCount(cur.getCount()+"");	
				}catch (Exception e) {}
				if (cur.getCount() > 0) {

			     if (cur.moveToFirst()){
				 do {
				     Uri imageUri=null;
				     try {
				    	 
					  // A contact without a photo makes the parse throw, and the catch leaves
					  // imageUri null for that row.
					  imageUri=Uri.parse(cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)));
					} catch (Exception e) {
					
					}
				
					// Arguments are id, lookup key, display name and photo URI, in that order; the
					// first two are what the click handlers use.
					contactdetails.add(new Contactsdetails(cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID)),cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)),cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)),imageUri));
				
				}while (cur.moveToNext());
			      }
				}
				// Reapplying a non-empty search keeps the user's filter in place after the list is
				// reloaded.
				if(searchedValue.equals("")){
				setAdapter();	
				}else{
					myfilter(searchedValue);
				}
			}
		}));
		
		
	}
	
	public void setAdapter() {
            try {
            	// Set even for an empty list, so the list view never keeps an adapter over rows
            	// that are gone.
            	if(contactdetails!=null){
                Mycontactadapter adapter=new Mycontactadapter(getActivity(),R.layout.mycontact_item,contactdetails);
                lv.setAdapter(adapter);
                }
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int position, long arg3) {
                        // position indexes contactdetails, the list this adapter shows; the stored
                        // id string is parsed to a long here.
                        long myid=Long.valueOf(contactdetails.get(position).getId());

                        // getLookupUri combines the id with the lookup key, so the viewer can
                        // still find the contact if its row id has changed.
                        Uri selectedUri = ContactsContract.Contacts.getLookupUri(myid, contactdetails.get(position).getLookup());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(selectedUri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                        intent.putExtra("finishActivityOnSaveCompleted", true);
                        // Started from the activity with request code 12, so the result goes to
                        // the activity's onActivityResult and not to this fragment.
                        getActivity().startActivityForResult(intent, 12);
                    }
                });
            } catch (Throwable e) {
            }
        
    }

	public void myfilter(String name){
		try {
			final ArrayList<Contactsdetails> contactdetails_dup= new ArrayList<Contactsdetails>();
			for(int i=0;i<contactdetails.size();i++){
				try {
					// Case-insensitive substring test, so "jo" matches both "John" and "Marjorie";
					// a row with a null name throws and is skipped by the inner catch.
					if(contactdetails.get(i).getName().toLowerCase().contains(name.toLowerCase())){
						contactdetails_dup.add(contactdetails.get(i));
						}
				} catch (Exception e) {}
			}
			
			adapter = new Mycontactadapter(getActivity(),R.layout.mycontact_item,contactdetails_dup);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					// Positions here index the filtered copy, contactdetails_dup, not the full
					// list.
					intentID=contactdetails_dup.get(position).getId();
					selectduri =ContactsContract.Contacts.getLookupUri(Long.valueOf(contactdetails_dup.get(position).getId()), contactdetails_dup.get(position).getLookup());
					Intent intent = new Intent(Intent.ACTION_VIEW);
			        intent.setDataAndType(selectduri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
			        intent.putExtra("finishActivityOnSaveCompleted", true);
			        getActivity().startActivityForResult(intent, 12);
				}
			});
			
		} catch (Throwable e) {
		}
	
	}
	public void ShowContact(final ArrayList<Contactsdetails> result){
		// Replaces the list that later filtering and the loader callback work on; on an empty
		// result only a toast is shown, and the adapter and the count stay as they were.
		contactdetails=result;
		if(result.size()==0){
			Toast.makeText(getActivity(), "No data found", Toast.LENGTH_LONG).show();
		}else{
			try {
						((Home)getActivity()).RecordCount(String.valueOf(result.size()));
				 adapter = new Mycontactadapter(getActivity(),R.layout.mycontact_item,result);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
						intentID=result.get(position).getId();
						selectduri = ContactsContract.Contacts.getLookupUri( Long.valueOf(result.get(position).getId()), result.get(position).getLookup());
						 Intent intent = new Intent(Intent.ACTION_VIEW);
				         intent.setDataAndType(selectduri, ContactsContract.Contacts.CONTENT_ITEM_TYPE); 
				         intent.putExtra("finishActivityOnSaveCompleted", true);
				         getActivity().startActivityForResult(intent, 12);
					}
				});
			} catch (Exception e) {
				// Failures while binding are printed to standard output and the list is left as it
				// was.
				System.out.print(e.getMessage());
			}	
		}
	}
	


}
