/*
 * Shows every contact that holds one phone number, given under the "name" argument, and lets the
 * user view or delete one of them or merge them all. Each resume clears getnameall and starts
 * loader 5. Its cursor goes to OrginalContacts, which reads each contact's phone rows into
 * getnameall off the main thread and then calls init on the main thread. init keeps the rows whose
 * normalized number equals the normalized argument, one per display name, in namelist. namelist
 * feeds both the list adapter and the merge. CollectDetails hands namelist to AppContactMeger and,
 * whatever the outcome, returns to DuplicatesNumber through back.
 */
package com.cylelin.contactsmerge.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelin.contactsmerge.Home;
import com.cylelin.contactsmerge.R;
import com.cylelin.contactsmerge.adapters.MergeAdapter;
import com.cylelin.contactsmerge.constants.AppContactMeger;
import com.cylelin.contactsmerge.constants.CursorInterface;
import com.cylelin.contactsmerge.constants.MergeInterface;
import com.cylelin.contactsmerge.constants.MyCursorLoader;
import com.cylelin.contactsmerge.others.Contactsdetails;

import java.util.ArrayList;

public class MergeActivityNumber extends Fragment {
	ListView lv; Button mergeBtn;
	boolean unchecked=false;
	String[] name=new String[]{};
		ArrayList< Uri> photo;
		 Uri selectduri;
		/**
		 * One entry per contact and phone number pair from the last load, so a contact with three
		 * numbers appears three times; OrginalContacts only appends to it.
		 */
		ArrayList<Contactsdetails> getnameall=new ArrayList<Contactsdetails>();
		/**
		 * The entries shown in the list, rebuilt by init; list positions index into it, and the
		 * merge works on it as a whole.
		 */
		ArrayList<Contactsdetails> namelist=new ArrayList<Contactsdetails>();
		 boolean merge=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mergelistitem, container, false);
         lv=(ListView)view.findViewById(R.id.allitem);
         mergeBtn=(Button)view.findViewById(R.id.mymerge);
         view.findViewById(R.id.selectall).setVisibility(View.INVISIBLE);
         view.findViewById(R.id.selectalltext).setVisibility(View.INVISIBLE);
         ((Home)getActivity()).RecordCountHide();
         mergeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CollectDetails();
				
			}
		});
         
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared first because OrginalContacts only appends; without it each return to this
		// screen would add every number again.
		getnameall.clear();
		// Loader id 5; the loaded cursor arrives in onTaskcompletet and is handed to a new
		// OrginalContacts task.
		getActivity().getSupportLoaderManager().initLoader(5,null, new MyCursorLoader(getActivity(), new CursorInterface() {
			
			@Override
			public void onTaskcompletet(Cursor cursor) {
				
				new OrginalContacts().execute(cursor);
			}
		}));
	
	}
	public void init(){
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		 // Strips spaces, dashes and parentheses but leaves plus signs, so "+1 (555) 010-0100"
		 // becomes "+15550100100"; a missing argument throws here and the catch in onPostExecute
		 // swallows it, so no adapter is set.
		 String name= getArguments().getString("name").replace(" ","").replace("-", "").replace("+","+").replace("(","").replace(")", "");
		namelist=new ArrayList<Contactsdetails>();
		ArrayList <String>nameonlylist=new ArrayList<String>();
		for(int i=0;i<getnameall.size();i++){
			
			try{
			// Each stored number gets the same stripping and only exact matches count, so
			// "+15550100100" does not match "15550100100"; a null number throws inside replace and
			// the catch skips just that row.
			if(getnameall.get(i).getPhoneno().replace(" ","").replace("-", "").replace("+","+").replace("(","").replace(")", "").equals(name)){
				// Keeps the first row for each display name, so a contact storing the same number
				// twice shows once, and two different contacts with an identical name also
				// collapse into one entry.
				if(!nameonlylist.contains(getnameall.get(i).getName())){
				namelist.add(new Contactsdetails(getnameall.get(i).getId(),getnameall.get(i).getLookup(),getnameall.get(i).getName(),getnameall.get(i).getImage(),getnameall.get(i).getPhoneno()));
				nameonlylist.add(getnameall.get(i).getName());
				}
			}
			}catch (Exception e) {
				
			}
		}
		// Merging needs at least two entries, so the button only shows from two up.
		if(namelist.size()>1){
			mergeBtn.setVisibility(View.VISIBLE);
		}else{
			mergeBtn.setVisibility(View.INVISIBLE);
		}
		
		lv.setAdapter(new MergeAdapter(getActivity(), R.layout.myduplicate_item,namelist ));
			
		
		// A tap opens a small dialog offering view or delete for the entry at that position in
		// namelist.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			 final int position, long id) {
			
				
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.custom_duplicate_perform);
				Button viewv=(Button)dialog.findViewById(R.id.view);
				Button merge=(Button)dialog.findViewById(R.id.merge);
				((TextView)dialog.findViewById(R.id.header)).setText("Choose a option");
				merge.setVisibility(View.GONE);
				Button delete=(Button)dialog.findViewById(R.id.delete);
				viewv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						
						
						
						// Builds a lookup URI from the contact id and lookup key and opens the
						// system contact viewer on it.
						selectduri = ContactsContract.Contacts.getLookupUri(Long.valueOf(namelist.get(position).getId()), namelist.get(position).getLookup());
				        Intent editIntent = new Intent(Intent.ACTION_VIEW);
				        editIntent.setDataAndType(selectduri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
				        editIntent.putExtra("finishActivityOnSaveCompleted", true);
				        startActivity(editIntent);
					}
				});
				
				merge.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
						
					}
				});
				delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						ArrayList<ContentProviderOperation> ops =
								  new ArrayList<ContentProviderOperation>();

								// Deletes every raw contact that belongs to the tapped contact id,
								// which removes the whole contact and not just this number.
								ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
								.withSelection(ContactsContract.RawContacts.CONTACT_ID + "=" +
							    namelist.get(position).getId().toString(), null)
								  .build());
								try {
									getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
								} catch (RemoteException e) {

									e.printStackTrace();
								} catch (OperationApplicationException e) {

									e.printStackTrace();
								}
								getnameall.clear();
								
					}
				});
				
				dialog.show();
				
				
						
			}
		});
	}

	
	/**
	 * Turns the contacts cursor into getnameall rows. Its progress dialog is created when the task
	 * object is built, so it must be constructed while the fragment is attached to an activity.
	 */
	public class OrginalContacts extends AsyncTask<Cursor, Void, Void> {
		ProgressDialog dialog=new ProgressDialog(getActivity());
		@Override
		protected void onPreExecute() {
			try{
			
			dialog.setMessage("loading..");
			 dialog.setCancelable(false);
			 dialog.setCanceledOnTouchOutside(false);
			 dialog.show();
			}catch(Throwable e){}
		}

		@Override
		protected Void doInBackground(Cursor... cursor) {

			// Any exception stops the whole scan and is swallowed, so getnameall keeps only the
			// rows read so far.
			try {

				
				ContentResolver cr = getActivity().getContentResolver();
				// An empty cursor skips the loop, and init then finds nothing and hides the merge
				// button.
				if (cursor[0].getCount() > 0) {
					cursor[0].moveToFirst();
					do {
						// get the contact's information
						Uri uri = null;
						try {
							// For a contact without a photo the column gives null, Uri.parse
							// throws, and the catch leaves uri null.
							uri = Uri.parse(cursor[0].getString(cursor[0].getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));
						} catch (Exception e1) {

						}
						String contact_id = cursor[0].getString(cursor[0].getColumnIndex(ContactsContract.Contacts._ID));
						String name = cursor[0].getString(cursor[0].getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						String lookupindex = cursor[0].getString(cursor[0].getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
						// HAS_PHONE_NUMBER is read as text and parsed; only contacts flagged as
						// having a number get the per-contact phone query.
						int hasPhone = Integer.parseInt(cursor[0].getString(cursor[0].getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
						if (hasPhone > 0) {
							// Query and loop for every phone number of the contact
							Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contact_id, null, null);

							while (pCur.moveToNext()) {
								String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

								// Adds one row per number, each carrying the contact's id, lookup
								// key, name and photo.
								getnameall.add(new Contactsdetails(contact_id,lookupindex,name,uri, phoneNo));
								
								
								
							}
							pCur.close();
						}
					
					}while (cursor[0].moveToNext());
				}

			} catch (Exception e) {

			}
			
			
			return null;
		}

		@Override
		protected void onPostExecute(Void par) {
			try{
			dialog.dismiss();
			 // Runs on the main thread once the scan has ended, so init reads the full getnameall;
			 // any throwable, such as from a detached fragment, is swallowed.
			 init();
			}catch(Throwable e){
				
			}
			
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}
	

	
	
	/**
	 * Hides the list while AppContactMeger works on namelist; the callback shows a success or
	 * failure toast and goes back in both cases.
	 */
	public void CollectDetails() {
		Context c=getActivity();

			lv.setVisibility(View.INVISIBLE);

				AppContactMeger merge=new AppContactMeger(c, new MergeInterface() {

					@Override
					public void onTaskcompletet(boolean merged) {
						if(!merged){
							Toast.makeText(getActivity(),
									"Unable to merge, please try again.",
									Toast.LENGTH_LONG).show();
							back();
							
						}else{
							Toast.makeText(getActivity(), "Contacts Merged Successfully.", Toast.LENGTH_LONG).show();
							back();
						}
						
					}
				},namelist);
				merge.startMerge();
			
	
		
	}
	public void back(){
		
		// Replaces the content container with a new DuplicatesNumber screen without adding to the
		// back stack, so back navigation does not return here.
		DuplicatesNumber fragment = new DuplicatesNumber();
		FragmentManager manager =getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.fragment_content, fragment);
		transaction.commit();
		
	}
}
