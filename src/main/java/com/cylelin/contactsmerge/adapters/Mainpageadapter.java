/*
 * Shows each main-page item as a row with an icon, a name and a count text, read by position from
 * the list passed to the constructor. Each getView call inflates a new row.
 */
package com.cylelin.contactsmerge.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelin.contactsmerge.R;
import com.cylelin.contactsmerge.others.Mainpageitem;

import java.util.ArrayList;

public class Mainpageadapter extends ArrayAdapter<Mainpageitem> 
{
	Context context;
	ArrayList<Mainpageitem>objects;
	 
	public Mainpageadapter(Context context,int resource,ArrayList<Mainpageitem>objects)
	{
		super(context,resource,objects);
		this.context=context;
		this.objects=objects;
	}
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE); 
		// Inflated with a null parent, so the row gets no layout parameters from the list view.
		View content=inflater.inflate(R.layout.mainpagelistview,null);
		
		ImageView  setimage=(ImageView)content.findViewById(R.id.image);
		TextView settext=(TextView)content.findViewById(R.id.name);
		TextView setcount=(TextView)content.findViewById(R.id.count);
		
		// getImage is used as a drawable resource id here, not a URI.
		setimage.setImageResource(objects.get(position).getImage());
		settext.setText(objects.get(position).getName());
		// getText fills the view with id count.
		setcount.setText(objects.get(position).getText());

		return content;	
	}
	
	
}
