/*
 * Lists the contact rows from loader 3 together with their organisation text. The loader is
 * restarted on every resume. onComplete passes the cursor count to Home before the loop and turns
 * every row into a Birthdayitem carrying the company and photo uri. It then binds a
 * Birthdayadapter that uses the company item layout. Tapping a row opens that contact in the
 * system contacts app, and coming back triggers a reload.
 */
package com.cylelin.contactsmerge.fragments;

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

public class Organisation  extends Fragment {

    /**
     * Made in onCreateView and afterwards only cleared and refilled, so the adapter and the
     * listener keep working on this one list.
     */
    ArrayList<Birthdayitem> companydetails;
    ListView lv;
    String id="";
    String name=""; String lookupindex="";
    Uri selectduri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.mylistitem,container,false);
        lv=(ListView)view.findViewById(R.id.allitems);
        companydetails=new ArrayList<Birthdayitem>();
        ((Home)getActivity()).RecordCount("0");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // restartLoader discards any earlier loader under id 3 and queries again, so edits
            // made in the contacts app show up after returning.
            getActivity().getSupportLoaderManager().restartLoader(3, null, new MyCursorLoader(getActivity(), new CursorInterface() {
                @Override
                public void onTaskcompletet(Cursor cursor) {
                    onComplete(cursor);
                }
            }));
        }catch (Throwable e){}
    }

    public void onComplete(Cursor cursor){
        try {
            // Cleared here, not on resume, while the list shows the rows: each load brings every
            // row again.
            companydetails.clear();
            ((Home)getActivity()).RecordCount(cursor.getCount()+"");
            // With zero rows the loop is skipped, Home already got "0", and an empty adapter is
            // still bound below.
            if (cursor.getCount() > 0) {

                // Behaves like moveToFirst; because getCount() > 0, the do-while reads at least
                // one row before moveToNext ends it.
                cursor.moveToPosition(0);
                do {
                    Uri uri = null;
                    try {
                        // A null PHOTO_URI makes Uri.parse throw; the catch keeps uri null so the
                        // row is still added.
                        uri = Uri.parse(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));
                    } catch (Exception e) {
                    }
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    String lookupindex = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    // Every cursor row is added with no check for a repeated contact id, so each
                    // row the loader returns becomes its own list entry.
                    String company = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
                    companydetails.add(new Birthdayitem(contactId, lookupindex, name, company, uri));
                } while (cursor.moveToNext());
            }

                // Bound even for an empty cursor, so the list never keeps rows from an earlier
                // load.
                lv.setAdapter(new Birthdayadapter(getActivity(), R.layout.mycompany_item, companydetails));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The id and lookup key of the tapped entry form a lookup uri, which the
                        // contacts provider resolves even after the contact's row id changes.
                        Uri selectduri = ContactsContract.Contacts.getLookupUri(Long.valueOf(companydetails.get(position).getId()), companydetails.get(position).getLookup());
                        Intent editIntent = new Intent(Intent.ACTION_VIEW);
                        editIntent.setDataAndType(selectduri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                        // Makes the contacts editor finish after saving, returning the user to
                        // this list.
                        editIntent.putExtra("finishActivityOnSaveCompleted", true);
                        // Request code 12 goes to the activity's onActivityResult because the
                        // activity, not the fragment, starts the intent.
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
