/*
 * Link screen where two buttons open fixed web pages in a browser, help opens HelpScreen, and
 * feedback opens a mail composer for a fixed recipient; all four share the fragment's onClick.
 */
package com.cylelin.contactsmerge.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cylelin.contactsmerge.HelpScreen;
import com.cylelin.contactsmerge.Home;
import com.cylelin.contactsmerge.R;

public class More extends Fragment implements View.OnClickListener {
	Button facebook, twitter, help, settings, email;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more, container, false);
		facebook = (Button) view.findViewById(R.id.facebookbutton);
		twitter = (Button) view.findViewById(R.id.twitterbutton);
		email = (Button) view.findViewById(R.id.feedbackbutton);
		help = (Button) view.findViewById(R.id.help);
		help.setOnClickListener(this);
		facebook.setOnClickListener(this);
		twitter.setOnClickListener(this);
		email.setOnClickListener(this);
		((Home) getActivity()).RecordCountHide();
		return view;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; each case starts one activity and any other id does
		// nothing.
		switch (v.getId()) {

		case R.id.facebookbutton:
			Intent launchBrowser1 = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://social.example/pages/sample-company"));
			// If no installed app can handle a view intent, startActivity throws, and nothing here
			// catches it.
			startActivity(launchBrowser1);

			break;

		case R.id.twitterbutton:
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://microblog.example/samplecompany"));
			startActivity(launchBrowser);

			break;
			
			case R.id.help:
			Intent go=new Intent(getActivity(),HelpScreen.class);
			startActivity(go);
			break;
		case R.id.feedbackbutton:
			String recepientEmail = "feedback@sample-company.example";
	      // ACTION_SENDTO with a mailto URI limits handlers to mail apps and puts the address into
	      // the recipient field.
	      Intent intent = new Intent(Intent.ACTION_SENDTO);
		  intent.setData(Uri.parse("mailto:" + recepientEmail));
		  startActivity(intent);
			
			  
			  

			break;
		default:
			break;
		}
	}
}
