/*
 * Lists contacts that carry a non-empty note and shows each note beside its contact. On every
 * resume loader 7 is restarted. onComplete then walks the cursor and fills details and arnote
 * together, so index i in one list belongs with index i in the other. MyNotesAdapter receives both
 * lists. A tap opens the contact at that position in the system contacts app, and returning
 * resumes the fragment, which reloads.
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
import com.cylelin.contactsmerge.adapters.MyNotesAdapter;
import com.cylelin.contactsmerge.constants.CursorInterface;
import com.cylelin.contactsmerge.constants.MyCursorLoader;
import com.cylelin.contactsmerge.others.Contactsdetails;

import java.util.ArrayList;

public class Notes extends Fragment {
    /**
     * Created with the fragment, so the same list outlives a recreated view; the adapter and the
     * click handler both read it.
     */
    ArrayList<Contactsdetails> details=new ArrayList<>();
    /**
     * Kept parallel to details: a note is added only together with its contact entry, and both
     * lists are cleared together.
     */
    ArrayList<String> arnote =new ArrayList<>();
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
            // Restarting replaces any earlier loader under id 7, so each resume runs a fresh
            // query; the id differs from the other fragments' ids.
            getActivity().getSupportLoaderManager().restartLoader(7, null, new MyCursorLoader(getActivity(), new CursorInterface() {
                @Override
                public void onTaskcompletet(Cursor cursor) {
                    onComplete(cursor);
                }
            }));
        }catch (Throwable e){}
    }

    public void onComplete(Cursor cursor){
        try {
            // Both lists are cleared here, not on resume while the list shows them, so a reload
            // does not duplicate entries.
            details.clear();
            arnote.clear();
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                do {
                    Uri uri = null;
                    try {
                        // Uri.parse throws on a null PHOTO_URI; the catch leaves uri null and the
                        // contact is still listed.
                        uri = Uri.parse(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));
                    } catch (Exception e) {
                    }
                    String note=cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));

                    // Rows with an empty note are skipped, so the count sent to Home is the number
                    // of notes shown, not the number of cursor rows.
                    if(!note.equals("")) {
                        arnote.add(note);
                        details.add(new Contactsdetails(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)), cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)), cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)),uri));
                    }
                } while (cursor.moveToNext());


            }
            ((Home)getActivity()).RecordCount(details.size()+"");

            // Both lists are passed together and are indexed by the same position that the click
            // handler uses below.
            lv.setAdapter(new MyNotesAdapter(getActivity(),R.layout.mycontact_item,details,arnote));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Builds a lookup uri from the id and lookup key, which lets the contacts
                    // provider find the contact even if its row id has changed.
                    Uri selectduri= ContactsContract.Contacts.getLookupUri(Long.valueOf(details.get(position).getId()),details.get(position).getLookup());
                    Intent editIntent =new Intent(Intent.ACTION_VIEW);
                    editIntent.setDataAndType(selectduri,ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                    editIntent.putExtra("finishActivityOnSaveCompleted", true);
                    // The activity starts the intent, so request code 12 is delivered to the
                    // activity's onActivityResult; the later resume reloads this list.
                    getActivity().startActivityForResult(editIntent, 12);
                }
            });

        }catch (Throwable e){}

    }
}
