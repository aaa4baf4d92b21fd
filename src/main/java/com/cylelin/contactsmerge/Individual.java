/*
 * Lists the display names of raw contacts whose account name equals the "name" extra of the
 * launching intent. Names are collected row by row into a list, shown through a simple
 * ArrayAdapter, and the cursor is closed once the loop is done.
 */
package com.cylelin.contactsmerge;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class Individual extends Activity
{
	ListView lv;
	ArrayList<String> values;
	String[] projection=new String[]{

};
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylistitem);
		lv=(ListView)findViewById(R.id.listView1);
		values=new ArrayList<String>();
		ContentResolver contentResolver=getContentResolver();
		// raw contacts belonging to the account passed in the "name" extra
		Cursor rawContacts=contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,null, "account_name=?", new String[]{String.valueOf(getIntent().getExtras().getString("name"))}, null);
		// The null projection returns every column. When no row matches, the list stays empty and
		// no adapter is ever set.
		if(rawContacts.getCount() > 0)
		{
			for(; rawContacts.moveToNext(); )
			{
				int nameIndex=rawContacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				values.add(rawContacts.getString(nameIndex));
				ArrayAdapter<String> adapter=new ArrayAdapter<String>
				(Individual.this,android.R.layout.simple_list_item_1,values);
				lv.setAdapter(adapter);
			}
		}
		rawContacts.close();
	}
}
