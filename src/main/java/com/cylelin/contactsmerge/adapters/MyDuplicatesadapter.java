/*
 * Lists duplicate contacts, each with a match count and a checkbox, and keeps the checkbox choices
 * in a Boolean list that callers read back through getSelected. The constructor gives the base
 * adapter no items. The row data, counts, selection list and name-or-phone mode are supplied later
 * through MyCustomeDuplicatesadapter, and getCount reads the size of that data. The contact, count
 * and selection lists are read by the same position, so they need the same length and order.
 */
package com.cylelin.contactsmerge.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cylelin.contactsmerge.R;
import com.cylelin.contactsmerge.others.Checkterm;
import com.cylelin.contactsmerge.others.Contactsdetails;

import java.util.ArrayList;

public class MyDuplicatesadapter extends ArrayAdapter<Checkterm>
{
	Context context;
	ArrayList<Contactsdetails>objects;
	ArrayList<Integer>counts;
	boolean byname;
	
	
	 ArrayList<Boolean> selectedContact;
	public MyDuplicatesadapter(Context context, int resource) 
	{
		// The base list stays empty, so only getCount and getView decide what is shown.
		super(context, resource);
		
	}
	// Supplies the list data; must be called before the adapter is used
	public ArrayList<Boolean> MyCustomeDuplicatesadapter(Context context, int resource,ArrayList<Contactsdetails>objects,ArrayList<Integer>counts,ArrayList<Boolean>selectedContact,boolean byname)
	{
		this.context=context;
		this.objects=objects;
		this.counts=counts;
		this.selectedContact=selectedContact;
		this.byname=byname;
		
		// The same list object is returned, so the caller and this adapter share later checkbox
		// changes.
		return selectedContact;
	}
	
	
	public ArrayList<Boolean>getSelected()
	{
		// Gives back the shared list that the checkbox listeners write into.
		return selectedContact;
	}
	
	
	 @Override
	    public int getCount() {
	        // Counts the list set in MyCustomeDuplicatesadapter, not the base adapter's own items.
	        return objects.size();
	    }
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View yourView = inflater.inflate(R.layout.myduplicate_item, null);
        
        TextView name=(TextView)yourView.findViewById(R.id.name);
        TextView count=(TextView)yourView.findViewById(R.id.count);
        CheckBox check=(CheckBox)yourView.findViewById(R.id.checkbox);
        
        // byname picks which field is shown: the contact name when true, the phone number when
        // false.
        if(byname)
        {
        name.setText(objects.get(position).getName());
        }
        else
        {
        	 name.setText(objects.get(position).getPhoneno());
        }
        count.setText(counts.get(position).toString());
        // The listener is attached before the saved state is applied below. A fresh box starts
        // unchecked, so setChecked(true) fires it and writes true back to the same slot.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				
				{
					if(isChecked)
					{
						selectedContact.set(position, true);
					}
					else
					{
						selectedContact.set(position, false);
					}
				}
				
			}
		});
        
        // Restores the stored choice, since each call builds a new checkbox with no state.
        if (selectedContact.get(position)== true) 
        {
			check.setChecked(true);
		} 
        else 
        {
			check.setChecked(false);
		}
        
        
		
		return yourView;
	}

}
