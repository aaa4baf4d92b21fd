/*
 * Shows contacts with their notes. Each row has a name, a rounded photo, and the note at the same
 * position in a second list. getView inflates a new row, tries to decode and round the photo, then
 * sets the name and note text. The contact list and notes list are read by the same index, so they
 * need matching length and order.
 */
package com.cylelin.contactsmerge.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelin.contactsmerge.R;
import com.cylelin.contactsmerge.constants.AppConstants;
import com.cylelin.contactsmerge.others.Contactsdetails;

import java.util.ArrayList;

public class MyNotesAdapter extends ArrayAdapter<Contactsdetails> implements Filterable 
{
	Context ctx;
	ArrayList<Contactsdetails> details;
	/**
	 * Parallel to details: arnotes.get(i) is the note shown for details.get(i).
	 */
	ArrayList<String> arnotes;

	public MyNotesAdapter(Context context,int resource,ArrayList<Contactsdetails> object,ArrayList<String> notes) {
		super(context, resource,object);
		this.ctx=context;
		this.details=object;
		this.arnotes=notes;
	}
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		LayoutInflater inf=(LayoutInflater)ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
		View rowView=inf.inflate(R.layout.mynotes, null);
		final ViewHolder obj=new ViewHolder();
		
		obj.cname=(TextView)rowView.findViewById(R.id.name);
		obj.cimage=(ImageView)rowView.findViewById(R.id.image);
		obj.notes=(TextView)rowView.findViewById(R.id.notes);
		
		rowView.setTag(obj);
		
		try
		{
			
			Uri imageuri=details.get(position).getImage();
			// Any Exception here, for example from an unreadable URI, is logged and the image view
			// keeps its layout default. Errors such as OutOfMemoryError are not caught and reach
			// the caller.
			Bitmap bm = MediaStore.Images.Media.getBitmap(ctx.getContentResolver(),imageuri);
			
			int width = bm.getWidth();
			int he = bm.getHeight();
			if (width > 0 && he > 0) 
			{
				// The bitmap is forced to 75×75 before rounding, so its aspect ratio is lost.
				Bitmap scaledbm = Bitmap.createScaledBitmap(bm, 75, 75, true);
				Bitmap conv = AppConstants.getRoundedRectBitmap(scaledbm, 100);
				obj.cimage.setImageBitmap(conv);
			}
		}
		catch(Exception e)
		{e.printStackTrace();}
		
		obj.cname.setText(details.get(position).getName());
		// Set after the image step, so a failed photo load still leaves the name and note filled.
		obj.notes.setText(arnotes.get(position).toString());
		
		
		return rowView;
		
	}

	/**
	 * Holds the three views of one row.
	 */
	class ViewHolder
	{
		TextView cname;
		TextView notes;
		ImageView cimage;
	}
}
