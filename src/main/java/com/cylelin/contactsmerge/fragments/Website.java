/*
 * Lists the contact rows from loader 8, each with its website text and photo uri. Every resume
 * restarts the loader. onComplete passes the cursor count to Home, turns every row into a
 * Birthdayitem and binds a Birthdayadapter using the contact item layout. Tapping an entry opens
 * that contact in the system contacts app, and coming back reloads the list.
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
import com.cylelin.contactsmerge.adapters.Birthdayadapter;
import com.cylelin.contactsmerge.constants.CursorInterface;
import com.cylelin.contactsmerge.constants.MyCursorLoader;
import com.cylelin.contactsmerge.others.Birthdayitem;

import java.util.ArrayList;

public class Website extends Fragment {

    /**
     * Created with the fragment rather than in onCreateView, so the same list survives the view
     * being recreated; each load empties it.
     */
    ArrayList<Birthdayitem> details=new ArrayList<>();
    ListView lv;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.mylistitem,container,false);
        lv=(ListView)view.findViewById(R.id.allitems);
        ((Home)getActivity()).RecordCount("0");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // restartLoader drops any older loader under id 8 and queries again, so changes made
            // in the contacts app appear after returning; other fragments use other ids.
            getActivity().getSupportLoaderManager().restartLoader(8, null, new MyCursorLoader(getActivity(), new CursorInterface() {
                @Override
                public void onTaskcompletet(Cursor cursor) {
                    onComplete(cursor);
                }
            }));
        }catch (Throwable e){}
    }

    public void onComplete(Cursor cursor){
        try {
            // Cleared here, not on resume, while the list shows the rows.
            details.clear();
            ((Home)getActivity()).RecordCount(cursor.getCount()+"");
            // Zero rows skip the loop; Home was already sent "0" and an empty adapter is bound
            // below.
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                do {
                    Uri uri = null;
                    try {
                        // Uri.parse throws when PHOTO_URI is null; uri then stays null and the row
                        // is kept.
                        uri = Uri.parse(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));
                    } catch (Exception e) {
                    }
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    String lookupindex = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    // Website.DATA holds the url text shown in place of a company; every row is
                    // added, with no check for a contact appearing more than once.
                    String website = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.DATA));
                    details.add(new Birthdayitem(contactId, lookupindex, name, website, uri));
                } while (cursor.moveToNext());


            }

            // Uses mycontact_item, where Organisation binds the same adapter with mycompany_item.
            lv.setAdapter(new Birthdayadapter(getActivity(), R.layout.mycontact_item, details));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Builds the lookup uri from the tapped entry's id and lookup key, which the
                    // contacts provider can resolve even if the row id changed.
                    Uri selectduri = ContactsContract.Contacts.getLookupUri(Long.valueOf(details.get(position).getId()), details.get(position).getLookup());
                    Intent editIntent = new Intent(Intent.ACTION_VIEW);
                    editIntent.setDataAndType(selectduri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                    // Asks the contacts editor to finish after saving, so the user returns to this
                    // list.
                    editIntent.putExtra("finishActivityOnSaveCompleted", true);
                    // Started through the activity, so request code 12 lands in the activity's
                    // onActivityResult; the following resume reloads the list.
                    getActivity().startActivityForResult(editIntent, 12);
                }
            });

        }catch (Throwable e){}

    }
}
