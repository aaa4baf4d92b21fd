/*
 * Gives a merge-group list its rows: getView inflates a new myduplicate_item row on each call,
 * fills its name from the contact at that position in objects, and takes the checkbox out of the
 * layout.
 */
package com.cylelin.contactsmerge.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cylelin.contactsmerge.R;
import com.cylelin.contactsmerge.others.Contactsdetails;

import java.util.ArrayList;

/**
 * One row per contact of a merge group, showing its name. The group is merged whole, so the row's
 * checkbox is hidden.
 */
public class MergeAdapter extends ArrayAdapter<Contactsdetails>
{
	Context context;
	ArrayList<Contactsdetails> objects;

	public MergeAdapter(Context context, int resource, ArrayList<Contactsdetails> objects)
	{
		super(context, resource, objects);
		this.context = context;
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is never reused, so each call builds a fresh row; passing parent with false
		// sizes the row by the parent's layout params without attaching it.
		View yourView = inflater.inflate(R.layout.myduplicate_item, parent, false);
		((TextView) yourView.findViewById(R.id.name)).setText(objects.get(position).getName());
		yourView.findViewById(R.id.checkbox).setVisibility(View.GONE);
		return yourView;
	}
}
