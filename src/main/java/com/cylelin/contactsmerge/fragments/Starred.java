/*
 * Lists the contacts returned by loader 1, with each one's id, lookup key, name and photo uri. The
 * loader is restarted on every resume. onComplete passes the cursor count to Home, copies every
 * row into details and binds a Mycontactadapter. A tap opens that contact in the system contacts
 * app through its lookup uri. Returning from that screen resumes the fragment and reloads the
 * list.
 */
package com.cylelin.contactsmerge.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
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

public class Starred extends Fragment {
    private ListView lv;
    /**
     * Created per view in onCreateView; onComplete and the click handler both use this instance,
     * so positions in the list and in details agree.
     */
    ArrayList<Contactsdetails> details;



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.mylistitem,container,false);
        lv=(ListView)v.findViewById(R.id.allitems);
        details=new ArrayList<Contactsdetails>();
        ((Home)getActivity()).RecordCount("0");
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Restarting replaces any prior loader with id 1 on the activity's LoaderManager, so
            // every resume runs a fresh query instead of reusing the old cursor.
            getActivity().getSupportLoaderManager().restartLoader(1, null, new MyCursorLoader(getActivity(), new CursorInterface() {
                @Override
                public void onTaskcompletet(Cursor cursor) {
                    onComplete(cursor);
                }
            }));
        }catch (Throwable e){}
    }

    public void onComplete(Cursor cursor){
        try{
            // Cleared here, not on resume, while the list shows the rows, so a reload does not
            // append the same contacts again.
            details.clear();
            ((Home)getActivity()).RecordCount(cursor.getCount()+"");
            // An empty cursor skips the loop and leaves details empty.
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                do {
                    // Stays null when PHOTO_URI is null and Uri.parse throws, so contacts without
                    // a photo are still listed.
                    Uri uri=null;
                    try {
                         uri = Uri.parse(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));
                    }catch (Exception e){}
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));


                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    String lookupindex = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));

                    // The photo here is the PHOTO_URI column value, not a uri built from the
                    // contact id.
                    details.add(new Contactsdetails(contactId, lookupindex, name, uri));

                }while (cursor.moveToNext());
            }

                // Every row becomes an entry, so the cursor count passed to Home matches the list.
                // Set even with zero rows, so the list always shows the latest load.
                lv.setAdapter(new Mycontactadapter(getActivity(),R.layout.mycontact_item,details));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



                        // Combines id and lookup key into a lookup uri, which the contacts
                        // provider can still resolve after the contact's row id changes.
                        Uri selectduri= ContactsContract.Contacts.getLookupUri(Long.valueOf(details.get(position).getId()),details.get(position).getLookup());
                        Intent editIntent =new Intent(Intent.ACTION_VIEW);
                        editIntent.setDataAndType(selectduri,ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                        // Tells the contacts editor to finish once a save completes, bringing the
                        // user back to this fragment.
                        editIntent.putExtra("finishActivityOnSaveCompleted", true);
                        // The activity starts the intent, so request code 12 reaches the
                        // activity's onActivityResult.
                        getActivity().startActivityForResult(editIntent, 12);

                    }
                });

        }catch (Throwable e){}

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
