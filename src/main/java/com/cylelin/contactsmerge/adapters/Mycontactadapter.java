/*
 * Lists contacts by name with a rounded photo. Each getView call inflates a new row and tries to
 * decode the contact's image URI. When it decodes, the image is scaled to 75×75 and has its
 * corners rounded. Failures in image loading are dropped silently. Any failure in the rest of the
 * row makes it return convertView.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelin.contactsmerge.R;
import com.cylelin.contactsmerge.constants.AppConstants;
import com.cylelin.contactsmerge.others.Contactsdetails;

import java.util.ArrayList;

public class  Mycontactadapter extends ArrayAdapter<Contactsdetails>
{
	Context ctx;
	ArrayList<Contactsdetails> details;
	
	

	public Mycontactadapter(Context context,int resource,ArrayList<Contactsdetails> object) {
		super(context, resource,object);
		this.ctx=context;
		this.details=object;

	}
	public View getView(int position, View convertView, ViewGroup parent) 
	{
	// Starting from convertView means the outer catch returns the recycled view, or null, if
	// inflation itself fails.
	View rowView=convertView;
	try
	{	
		LayoutInflater inf=(LayoutInflater)ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
		rowView=inf.inflate(R.layout.mycontact_item, null);
		// A local holder type scoped to this method, set as the row's tag below.
		class ViewHolder
		{
			TextView cname;
			ImageView cimage;
		};
		final ViewHolder obj=new ViewHolder();
		
		obj.cname=(TextView)rowView.findViewById(R.id.name);
		obj.cimage=(ImageView)rowView.findViewById(R.id.image);
		
		rowView.setTag(obj);

		// This inner catch is empty, so a null URI or decode failure leaves the image at its
		// layout default, with no log.
		try
		{
			
			Uri imageuri=details.get(position).getImage();
			Bitmap bm = MediaStore.Images.Media.getBitmap(ctx.getContentResolver(),imageuri);
			
			int width = bm.getWidth();
			int he = bm.getHeight();
			if (width > 0 && he > 0) 
			{
				Bitmap scaledbm = Bitmap.createScaledBitmap(bm, 75, 75, true);
				Bitmap conv = AppConstants.getRoundedRectBitmap(scaledbm, 100);
				obj.cimage.setImageBitmap(conv);
			}
		}
		
		catch(Throwable e)
		{}
		
		// The name is set after the image step, so it still appears when the photo fails.
		obj.cname.setText(details.get(position).getName());
		
  return rowView; 
	
	}catch(Throwable e)
			{
		// Reached only when something outside the inner image block throws. It returns whatever
		// rowView held at that moment.
		return rowView;
			}
	}
	
}
