/*
 * Finds contacts whose display names occur more than once, ignoring case, and lets the user merge
 * the selected groups. onCreateView wires the buttons and calls onResumes, which restarts loader
 * 5; the first cursor delivered clears every list and copies all rows into getnameall.
 * OrginalContacts then runs the duplicate search off the UI thread behind a progress dialog,
 * filling getname2, count and selectedContact, and init shows them. Tapping a row opens
 * MergeActivity for that name. The merge button hands the lists to AppContactMeger, and on success
 * this fragment replaces itself with a fresh Duplicates, which scans again.
 */
package com.cylelin.contactsmerge.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.cylelin.contactsmerge.Home;
import com.cylelin.contactsmerge.R;
import com.cylelin.contactsmerge.adapters.MyDuplicatesadapter;
import com.cylelin.contactsmerge.constants.AppContactMeger;
import com.cylelin.contactsmerge.constants.CursorInterface;
import com.cylelin.contactsmerge.constants.MergeInterface;
import com.cylelin.contactsmerge.constants.MyCursorLoader;
import com.cylelin.contactsmerge.constants.Nameduplicates;
import com.cylelin.contactsmerge.others.Contactsdetails;

import java.util.ArrayList;

public class Duplicates  extends Fragment{
	MyDuplicatesadapter myduplicate;

	ListView lv;

	Button mergeBtn;
	String [] name=new String[]{};
	ArrayList<Contactsdetails> namelist;
	ArrayList<Contactsdetails> getname = new ArrayList<Contactsdetails>();
	/**
	 * Every contact row copied from the cursor, and the base the duplicate counts are taken over.
	 */
	ArrayList<Contactsdetails> getnameall = new ArrayList<Contactsdetails>();
	/**
	 * getname2, count and selectedContact are parallel by index: entry i is one duplicated name,
	 * how many contacts carry it, and whether it is selected.
	 */
	ArrayList<Contactsdetails> getname2 = new ArrayList<Contactsdetails>();
	ArrayList<Integer> count = new ArrayList<Integer>();
	
	Uri selectduri;
	boolean merge = false; 
	
	ArrayList<Boolean> selectedContact = new ArrayList<Boolean>();

	boolean firstime = true;
	CheckBox selectAll;
	boolean unchecked = false;
	/**
	 * Set true by the first cursor delivery and reset only in onCreateView, so later deliveries to
	 * this view are ignored.
	 */
	boolean opertionrunnings = false;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mergelistitem, container, false);
		myduplicate = new MyDuplicatesadapter(getActivity(),R.layout.myduplicate_item);
		
		
		mergeBtn = (Button) v.findViewById(R.id.mymerge);
		
		selectAll=(CheckBox)v.findViewById(R.id.selectall);
		selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {

				selectedContact.clear();
				
				
				// Rebuilds the selection with one flag per duplicate row; checking with three
				// groups gives [true, true, true].
				for(int y=0;y<getname2.size();y++){
					
					if(isChecked){
		            	selectedContact.add(true);	
					}else{
						selectedContact.add(false);
						
					}
				}
				
				
				
            	// The adapter is rebuilt with the new flags so every row's checkbox shows the
            	// select-all state.
            	myduplicate.MyCustomeDuplicatesadapter(getActivity(),R.layout.myduplicate_item,getname2,count,selectedContact,true);
   		        lv.setAdapter(myduplicate);
   		        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
   					@Override
   					public void onItemClick(AdapterView<?> arg0, View arg1,
   							int position, long arg3) {
   					
   						MergeActivity fragment = new MergeActivity();
   						// pass bundle object if want to send any data to fragment
   						Bundle b = new Bundle();
   						// Only the name is passed, under "name"; position indexes getname2.
   						b.putString("name", getname2.get(position).getName());

   						fragment.setArguments(b);
   						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
   						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
   						fragmentTransaction.replace(R.id.fragment_content, fragment);
   						fragmentTransaction.commit();
   					
   					}
   				});
            		        
            		        
            		        

			}
		});
		((Home)getActivity()).RecordCount("0");
		mergeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean cont = false;
				
				// Reads the flags from the adapter so that single-row checkbox toggles are
				// included; the loop below expects at least getname2.size() entries.
				selectedContact=myduplicate.getSelected();
				
				for(int x=0;x<getname2.size();x++){
					if(selectedContact.get(x).booleanValue()){
						cont=true;
						break;
					}
				}
				
				CallMergeAll(cont);
				
			}
		});

		lv = (ListView) v.findViewById(R.id.allitem);
		opertionrunnings = false;
		onResumes();
		return v;
	}
	/**
	 * cont is true when at least one row is selected; otherwise only a toast is shown.
	 */
	public void CallMergeAll(boolean cont){
		if(cont)
			MergeAll();
		else
			Toast.makeText(getActivity(), "No record selected", Toast.LENGTH_LONG).show();
						
	}
	public void onResumes() {
			try {
			getActivity().getSupportLoaderManager().restartLoader(5, null, new MyCursorLoader(getActivity(), new CursorInterface() {
			
			
					@Override
					public void onTaskcompletet(Cursor cursor) {
						//Make sure no more operation is running
						if(!opertionrunnings){
							// All lists are cleared before a new scan so that rows and flags from
							// an earlier scan are not added to again.
							getname.clear();
							getnameall.clear();
							getname2.clear();
							selectedContact.clear();
							// The flag is set before the scan starts, so a second delivery during
							// the scan is dropped.
							opertionrunnings=true;
							onCompletet(cursor);
						}
								
						
					}
					}));
			} catch (Exception e1) {
			
			}
			}
			
			
			
	public void onCompletet(Cursor cur )
	{
	try {	
		if (cur.getCount() > 0) {
		     // getCount() > 0 ensures moveToFirst lands on a row before the do-while reads it.
		     cur.moveToFirst();
		     getnameall.clear();
		 do {
		     Uri imageUri=null;
		     try {
			  imageUri=Uri.parse(cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)));
			} catch (Exception e) {
			}
			getnameall.add(new Contactsdetails(cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID)),cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)),cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)),imageUri));
		}while (cur.moveToNext());
		}	
		cur.close();
		
		 // The duplicate search runs on a worker thread; this is reached only after getnameall is
		 // filled.
		 new OrginalContacts().execute();
		
	}catch(Throwable t){}		


	
	
	}
	
	
	
	public class OrginalContacts extends  AsyncTask<Void, Void, Void>{

		/**
		 * Built when the task is constructed, which happens on the UI thread at the execute call.
		 */
		ProgressDialog dialog = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
		try{
				dialog.setMessage("loading..");
				// The dialog cannot be dismissed, so the list cannot be used while the scan runs.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			
		}catch(Throwable t){}
			
			
		}
		@Override
		protected Void doInBackground(Void... params) {
		try{
			getname=Nameduplicates.Mygetduplicates(getnameall);
			// Fresh lists are made on the worker thread; onPostExecute reads them only after
			// doInBackground returns.
			count = new ArrayList<Integer>();
			getname2=new ArrayList<Contactsdetails>();
			
			if(getname.size()==0){
				// a toast is shown from the UI thread, not this worker
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getActivity(), "No data found", Toast.LENGTH_LONG).show();
					}
				});
			}
			for(int i=0;i<getname.size();i++){
				int counts=0;
				for(int j=0;j<getnameall.size();j++){
					try {
						// Case-insensitive exact match: for "Anna" with contacts "Anna", "anna"
						// and "Annabel", counts ends at 2; rows with null names are skipped.
						if(getname.get(i).getName().toLowerCase().equals(getnameall.get(j).getName().toLowerCase())){
							counts++;
						}
					} catch (Exception e) {	}
				}
						
				// Only names carried by two or more contacts become rows, each paired with its
				// count.
				if(counts>1){
					count.add(counts);
					getname2.add(new Contactsdetails(getname.get(i).getId(),getname.get(i).getLookup(), getname.get(i).getName(), getname.get(i).getImage()));
				}
			
			}
			
			// One false flag per row; selectedContact was cleared before the scan, so its size
			// matches getname2.
			for(int z=0;z<getname2.size();z++){
            	selectedContact.add(false);	
        
			}
		}catch(Throwable t){}	
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
		   
			
			
			try{
				dialog.dismiss();
				init();
			}catch(Throwable t){}
			
			
		}	
	}
	
	
	public void MergeAll(){
		Context c=getActivity();
		// The list is hidden while merging and shown again in the callback, whatever the result.
		lv.setVisibility(View.INVISIBLE);
		AppContactMeger  merge=new AppContactMeger(c, new MergeInterface() {
			@Override
			public void onTaskcompletet(boolean merged) {
				lv.setVisibility(View.VISIBLE);
				if(merged){
					
					 // A new instance runs the whole load-and-scan again, so merged contacts no
					 // longer show up as duplicates.
					 Duplicates fragment = new Duplicates();
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.fragment_content, fragment);
						fragmentTransaction.commit();

					Toast.makeText(getActivity(), "Contacts Merged Successfully.", Toast.LENGTH_LONG).show();
				}else{
					
					Toast.makeText(getActivity(), "Unable to merge some contacts, please try again.", Toast.LENGTH_LONG).show();
				}
			}
		}, getnameall, getname2, selectedContact);
		merge.startMerge();
		
	}
	
	
	
	
	public void init() {

		((Home)getActivity()).RecordCount(getname2.size()+"");
		if(getname2.size()==0){
			Toast.makeText(getActivity(), "No duplicate found", Toast.LENGTH_LONG).show();
		}
		myduplicate.MyCustomeDuplicatesadapter(getActivity(),R.layout.myduplicate_item,getname2,count,selectedContact,true);

		lv.setAdapter(myduplicate);
		
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				MergeActivity fragment = new MergeActivity();
				// pass bundle object if want to send any data to fragment
				Bundle b = new Bundle();
				// position indexes getname2, the list this adapter shows.
				b.putString("name", getname2.get(position).getName());

				fragment.setArguments(b);
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.fragment_content, fragment);
				fragmentTransaction.commit();
			
			}
		});
	}
}
