/*
 * Lists the contacts whose display name is only an e-mail address or a phone number. Each time the
 * fragment resumes it restarts loader 5, and the loaded cursor arrives in onComplete. onComplete
 * filters the rows into phoneemaildetails, passes the filtered count to Home and rebinds the
 * ListView. Tapping a row opens that contact in the system contacts app. Coming back from that
 * screen resumes the fragment, which reloads the list.
 */
package com.cylelin.contactsmerge.fragments;

import android.content.ContentUris;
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

public class Noname extends Fragment {

    ListView lv;
    /**
     * Backs both the adapter and the click handler, so a tapped position indexes the same entries
     * that were drawn.
     */
    ArrayList<Contactsdetails> phoneemaildetails;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.mylistitem,container,false);

        phoneemaildetails=new ArrayList<Contactsdetails>();
        lv=(ListView)v.findViewById(R.id.allitems);
        ((Home)getActivity()).RecordCount("0");

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // restartLoader drops any earlier loader under id 5 and starts a new one, so every
            // resume rebuilds the list from fresh data. Each fragment uses its own id on the
            // shared activity LoaderManager, so one fragment does not replace another's loader.
            getActivity().getSupportLoaderManager().restartLoader(5, null, new MyCursorLoader(getActivity(), new CursorInterface() {
                @Override
                public void onTaskcompletet(Cursor cursor) {
                    onComplete(cursor);
                }
            }));
        }catch (Throwable e){}
    }

    public void onComplete(Cursor cursor){
        try {
            // Cleared here, not on resume while the list shows them, so rows from the previous
            // pass are not appended a second time.
            phoneemaildetails.clear();
            // An empty cursor skips the loop, so an empty adapter is bound and Home gets "0".
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                do {
                    try {
                        Uri originaluri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))));
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        String lookupindex = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));

                        // keep only contacts whose display name is a bare e-mail address or phone number
                        if(name.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")||name.matches("^[+][0-9]{2,13}$")||name.matches("^[0-9]{2,13}$")) {
                            phoneemaildetails.add(new Contactsdetails(contactId, lookupindex, name,Uri.withAppendedPath(originaluri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)));
                        }
                    }catch (Exception e){}

                } while (cursor.moveToNext());


            }
            ((Home)getActivity()).RecordCount(phoneemaildetails.size()+"");

            // Home was given the filtered size, not cursor.getCount(), so the number shown matches
            // the rows in this list.
            lv.setAdapter(new Mycontactadapter(getActivity(),R.layout.mycontact_item,phoneemaildetails));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Pairs the stored id with its lookup key, which the contacts provider can use
                    // to find the contact again even if its row id has changed.
                    Uri selectduri= ContactsContract.Contacts.getLookupUri(Long.valueOf(phoneemaildetails.get(position).getId()),phoneemaildetails.get(position).getLookup());
                    Intent editIntent =new Intent(Intent.ACTION_VIEW);
                    editIntent.setDataAndType(selectduri,ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                    // Asks the contacts editor to finish after a save instead of staying open, so
                    // the user lands back here.
                    editIntent.putExtra("finishActivityOnSaveCompleted", true);
                    // Started from the activity, so request code 12 comes back to the activity's
                    // onActivityResult, not to this fragment.
                    getActivity().startActivityForResult(editIntent, 12);
                }
            });

        }catch (Throwable e){}

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        phoneemaildetails.clear();
    }
}
