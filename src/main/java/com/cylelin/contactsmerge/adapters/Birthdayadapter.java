/*
 * Builds one list row per birthday entry, showing the person's name, birthday text and photo. Each
 * getView call inflates a fresh row, fills the two text views, then tries to load the entry's
 * image URI. When the image decodes it is cut down to a 75×75 bitmap with rounded corners. Any
 * failure while loading the image is only logged, so the row is still returned with its text.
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
import com.cylelin.contactsmerge.others.Birthdayitem;

import java.util.ArrayList;

public class Birthdayadapter extends ArrayAdapter<Birthdayitem>
{
	Context context;
	ArrayList<Birthdayitem>objects;
	public Birthdayadapter(Context context, int resource,ArrayList<Birthdayitem>objects) 
	{
		super(context, resource,objects);
		this.context=context;
		this.objects=objects;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	  {
       
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated against parent without attaching it, and convertView is not reused,
        // so every call builds a new view.
        View yourView = inflater.inflate(R.layout.mybirthday_item, parent, false);

      
       ImageView birthdayimage = (ImageView) yourView.findViewById(R.id.birthdayimage);
       TextView birthname=(TextView)yourView.findViewById(R.id.birthname);
       TextView birthdate=(TextView)yourView.findViewById(R.id.birthdate);
       
       birthname.setText(objects.get(position).getName());
       birthdate.setText(objects.get(position).getBirthday());
       
       try {
			
			
			Uri imageuri = objects.get(position).getImage();
			// The raw URI is shown first, so the row still has the plain image if decoding below
			// throws; a successful decode replaces it.
			birthdayimage.setImageURI(imageuri);
			Bitmap bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(),imageuri);
			int width = bm.getWidth();
			int he = bm.getHeight();
			if (width > 0 && he > 0) 
			{
				// The bitmap is forced to 75×75 whatever its shape, so a 300×150 photo is squashed
				// rather than cropped.
				Bitmap scaledbm = Bitmap.createScaledBitmap(bm, 75, 75, true);
				Bitmap conv = AppConstants.getRoundedRectBitmap(scaledbm, 100);
				birthdayimage.setImageBitmap(conv);
			}
			
		} 
		catch (Throwable e) 
		{
			// Catching Throwable means a null URI, an unreadable file or an out-of-memory error is
			// only logged.
			e.printStackTrace();
		}
       
       
       return yourView;
   }
}
