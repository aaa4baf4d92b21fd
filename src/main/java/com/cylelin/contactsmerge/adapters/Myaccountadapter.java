/*
 * Shows device accounts as rows with a provider icon, the account type and a provider name. The
 * provider name is taken from the account name string. Rows are filled only when the sim flag
 * passed to the constructor is true. Otherwise each row is returned as inflated, with the layout's
 * default contents.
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
import com.cylelin.contactsmerge.others.Accounttypename;

import java.util.ArrayList;

public class Myaccountadapter extends ArrayAdapter<Accounttypename>
{
	Context ctc;
	ArrayList<Accounttypename>accname;
	/**
	 * When false, getView skips all data binding.
	 */
	boolean sim;
	
	
	public Myaccountadapter(Context context,int resource,ArrayList<Accounttypename>objects,boolean pass) 
	{
		super(context,resource,objects);
		this.ctc=context;
		this.accname=objects;
		this.sim=pass;
	}
	
	public View getView(int position,View convertView,ViewGroup parent)
	  {
		LayoutInflater linflater=(LayoutInflater)ctc.getSystemService(ctc.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated each call, sized for parent but not attached to it.
		View contentview=linflater.inflate(R.layout.myaccounts_item,parent,false);
		
		
		TextView taccount=(TextView)contentview.findViewById(R.id.accname);
		TextView tname=(TextView)contentview.findViewById(R.id.acctype);
		ImageView timage=(ImageView)contentview.findViewById(R.id.timage);
		
	
		if(sim)
			{
			
			// Second dot-separated part of the account name, upper-cased
			String n=accname.get(position).getAccountname().split("\\.")[1].toUpperCase();
			
			
			// Worked case: account name "com.facebook.auth" splits to "FACEBOOK", which selects
			// the fb drawable. A name with no matching provider leaves the image unset, and a name
			// with no dot has no part at index 1.
			if(n.equalsIgnoreCase("GOOGLE"))
				timage.setImageResource(R.drawable.google);
			else if(n.equalsIgnoreCase("FACEBOOK"))
				timage.setImageResource(R.drawable.fb);
			else if(n.equalsIgnoreCase("WHATSAPP"))
				timage.setImageResource(R.drawable.whatsup);
			else if(n.equalsIgnoreCase("TWITTER"))
				timage.setImageResource(R.drawable.twitter);
			else if(n.equalsIgnoreCase("DROPBOX"))
				timage.setImageResource(R.drawable.dropboxicon);
			else if(n.equalsIgnoreCase("EVERNOTE"))
				timage.setImageResource(R.drawable.evernote);
			
				
				// The type goes into the view with id accname, and the provider part into acctype.
				taccount.setText(accname.get(position).getAccounttype());
				tname.setText(n);
			
			
			
			
			
			}
			
			return contentview;

	}
}
