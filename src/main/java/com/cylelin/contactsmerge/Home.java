/*
 * Hosts the main screen, a sliding left-hand menu whose items swap fragments into one content
 * container under a title bar and a record-count label, both of which can be set through public
 * methods. onCreate sets up both layouts and the slider, shows the all-contacts fragment and, on
 * first launch only, opens the help screen. The header icons open a store page, launch or locate a
 * companion app, or show a More fragment. Back asks for confirmation through a custom dialog
 * layout, which is also reused for simple notices.
 */
package com.cylelin.contactsmerge;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.cylelin.contactsmerge.fragments.Accounts;
import com.cylelin.contactsmerge.fragments.Address;
import com.cylelin.contactsmerge.fragments.Birthday;
import com.cylelin.contactsmerge.fragments.Contacts;
import com.cylelin.contactsmerge.fragments.Duplicates;
import com.cylelin.contactsmerge.fragments.DuplicatesNumber;
import com.cylelin.contactsmerge.fragments.More;
import com.cylelin.contactsmerge.fragments.NoPhone;
import com.cylelin.contactsmerge.fragments.NoPhoneandemail;
import com.cylelin.contactsmerge.fragments.Noname;
import com.cylelin.contactsmerge.fragments.Notes;
import com.cylelin.contactsmerge.fragments.Organisation;
import com.cylelin.contactsmerge.fragments.Starred;
import com.cylelin.contactsmerge.fragments.Website;

import java.io.File;
import java.util.List;

public class Home extends SlidingFragmentActivity implements View.OnClickListener
{
	/**
	 * Fragment instances kept across menu selections. Most are created on first use and reused
	 * later, while a few are rebuilt on every selection (see onMyClick).
	 */
	private Contacts contacts;
	private Birthday birthday;
	private Organisation organisation;
	private Starred starred;
	private Accounts accounts;
	private SlidingMenu slidingMenu;
	private TextView page_title;
	private Duplicates duplicate;
	private Website website;
	private Address address;
	private Notes note;
	private Noname noname;
	private NoPhone nophone;
	private NoPhoneandemail nophoneandemail;
	private ImageView backup_image;
	private ImageView settings_image;
	private ImageView more_image;
	private More more;
	ImageView addcontact;
	RelativeLayout hidesome;
	TextView recordCount;
	private DuplicatesNumber duplicatenumber;
	public String[] allvalues=new String[10];
	/**
	 * Evaluated once when the class loads: the external storage root plus a dedicated folder name,
	 * ending with a separator so a file name can be appended directly.
	 */
	public static String directory = Environment.getExternalStorageDirectory().getAbsolutePath()
	        + File.separator + "Kill Duplicates" + File.separator;
	/**
	 * Only a File handle; the folder itself is created in onCreate when it does not exist yet.
	 */
	File imageDirectory = new File(directory);
	RadioGroup menus;
	SharedPreferences pref;
	@Override
	public void onCreate(Bundle savedInstance) 
	{
		super.onCreate(savedInstance);
		setContentView(R.layout.home);
		recordCount=(TextView)findViewById(R.id.record_count);
			// The menu layout must be set as the behind view before getSlidingMenu is read, and
			// getWidgetz configures that slider, so these two calls must come before it.
			setBehindContentView(R.layout.mymenuitem);
			slidingMenu=getSlidingMenu();
		// mkdir creates only the final folder of the path, not any missing parents.
		if (!imageDirectory.exists()) 
		{
			imageDirectory.mkdir();
		}
		
		getWidgetz();
		// Preferences private to this app; the first-run flag reads as true until it has been
		// written once.
		pref=getSharedPreferences("SharedPref", MODE_PRIVATE);
		// show the help screen on the first run only
		if(pref.getBoolean("SHD_AppRunFirst", true))
		{
			// The flag is written as false before help is launched, so later starts skip it even
			// if help is closed at once; commit writes it synchronously.
			SharedPreferences.Editor e;
			e=pref.edit();
			e.putBoolean("SHD_AppRunFirst", false);
			e.commit();
			Intent go = new Intent(Home.this, HelpScreen.class);
				startActivity(go);
		}
	}
	/**
	 * Makes the label visible and sets its text. An empty string blanks it; any other value gets a
	 * suffix, so "42" becomes "42 records.". A null argument would throw at equals.
	 */
	public void RecordCount(String Count)
	{
		recordCount.setVisibility(View.VISIBLE);
		if(Count.equals(""))
		{
			recordCount.setText(""+Count);
		}
		else
		{
			recordCount.setText(""+Count+" records.");
		}
		
		
	}
	public void setHeader(String Header)
	{
		page_title.setText(Header);
	}
	/**
	 * Uses INVISIBLE rather than GONE, so the label keeps its space in the layout.
	 */
	public void RecordCountHide()
	{
		recordCount.setVisibility(View.INVISIBLE);
	}
	/**
	 * Binds the header views, configures the sliding menu and shows the first fragment; it depends
	 * on slidingMenu already being set in onCreate.
	 */
	private void getWidgetz() 
	{
		addcontact=(ImageView)findViewById(R.id.addimage);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setShadowWidthRes(R.dimen.slider_shadow_width);
		slidingMenu.setBehindWidthRes(R.dimen.slider_width);
		slidingMenu.setShadowDrawable(R.drawable.sliding_panel_shadow);
		// This fixed pixel width replaces the resource-based shadow width set above, because the
		// later call wins.
		slidingMenu.setShadowWidth(10);
		// A fade degree of zero means the menu does not fade while it slides open.
		slidingMenu.setFadeDegree(0.0f);
		page_title = (TextView)findViewById(R.id.page_title);
		hidesome=(RelativeLayout)findViewById(R.id.hideforshedule);
		backup_image = (ImageView) findViewById(R.id.backup);
		settings_image = (ImageView) findViewById(R.id.settings);
		more_image = (ImageView) findViewById(R.id.more);
		
		// All three header icons share this activity's onClick, which dispatches by view id.
		backup_image.setOnClickListener(this);
		settings_image.setOnClickListener(this);
		more_image.setOnClickListener(this);
		
		
		// The first screen goes in through replace, like every later menu choice, so the container
		// holds a single fragment.
		contacts = new Contacts();
		setNewFragment(contacts,getString(R.string.allcontacts));
	}

	public void Update(boolean as)
	{
	}
	
	/**
	 * Public, with a View parameter, so a layout can bind it as a click handler; toggle opens the
	 * menu if it is closed and closes it if it is open.
	 */
	public void openSlider(View v){
		slidingMenu.toggle();
	}
	
	/**
	 * Sets the title, then replaces whatever fragment is in the content container. commit only
	 * schedules the transaction, so the swap happens after this method returns. Nothing is added
	 * to the back stack.
	 */
	public void setNewFragment(Fragment f,String header) {
		
		page_title.setText(header);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_content, f);

		fragmentTransaction.commit();
	}
	
	/**
	 * Unlike setNewFragment, add leaves the current fragment in the container and places the new
	 * one over it.
	 */
	public void setNewFragmentAdd(Fragment f,String header) {
		page_title.setText(header);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.fragment_content, f);

		fragmentTransaction.commit();
	}
	
	/**
	 * Opens the system insert-contact screen with blank name and phone fields; request code 12
	 * tags the result that comes back to this activity.
	 */
	public void addcontact(View view)
	{
		Intent addContactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
        // Sets the MIME type to match the Contacts Provider
		addContactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		addContactIntent.putExtra(ContactsContract.Intents.Insert.NAME,"");
		addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE,"");
		startActivityForResult(addContactIntent, 12);
	}
	/**
	 * Back never leaves directly. The shared dialog layout is relabelled so its view button exits
	 * and its delete button cancels, and merge is hidden. Because setCancelable is false, only
	 * these buttons can dismiss it.
	 */
	@Override
	public void onBackPressed() 
	{
		// ask for confirmation before leaving the app
		final Dialog dialog=new Dialog(Home.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_duplicate_perform);
        TextView header=(TextView)dialog.findViewById(R.id.header);
         header.setText("Do you want to exit?");
        Button view=(Button)dialog.findViewById(R.id.view);
        view.setText("Yes");
        Button merge=(Button)dialog.findViewById(R.id.merge);
        merge.setVisibility(View.GONE);
        Button delete=(Button)dialog.findViewById(R.id.delete);
        delete.setText("Cancel");
        view.setOnClickListener(new View.OnClickListener() 
        {
                      @Override
                      public void onClick(View v)
                      {
                              dialog.dismiss();
                              // The dialog is dismissed before finish so its window is not left
                              // attached to an activity that is finishing.
                              finish();
                      }
        });
        merge.setOnClickListener(new View.OnClickListener() 
        {
                     
                      public void onClick(View v) 
                      {
                              
                      }
        });
        delete.setOnClickListener(new View.OnClickListener() 
        {
                      
                      public void onClick(View v)
                      {
                              dialog.dismiss();
                      }
        });

        dialog.show();
	}
	/**
	 * Single-button notice: only the view button, relabelled Ok, stays visible, and it just
	 * dismisses. The header text is a single space.
	 */
	public void NoDataFound()
	{
				final Dialog dialog=new Dialog(Home.this);
		        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        dialog.setCancelable(false);
		        dialog.setContentView(R.layout.custom_duplicate_perform);
		        TextView header=(TextView)dialog.findViewById(R.id.header);
		         header.setText(" ");
		        Button view=(Button)dialog.findViewById(R.id.view);
		        view.setText("Ok");
		        Button merge=(Button)dialog.findViewById(R.id.merge);
		        merge.setVisibility(View.GONE);
		        Button delete=(Button)dialog.findViewById(R.id.delete);
		        delete.setText("Cancel");
		        delete.setVisibility(View.GONE);
		        view.setOnClickListener(new View.OnClickListener() {
		                      @Override
		                      public void onClick(View v)
		                      {
		                              dialog.dismiss();
		                      }
		        });
		        merge.setOnClickListener(new View.OnClickListener() {
		                     
		                      public void onClick(View v) {
		                              
		                      }
		        });
		        delete.setOnClickListener(new View.OnClickListener() {
		                      
		                      public void onClick(View v) {
		                              dialog.dismiss();
		                      }
		        });

		        dialog.show();
	}
	/**
	 * Click handler for the menu items, keyed by view id. toggle runs first so the menu slides
	 * shut as the new screen loads; unknown ids only toggle.
	 */
	public void onMyClick(View v)
	{
		// toggle the slider
		
		 toggle();
		switch (v.getId()) {
		case R.id.allcontacts:
			
			if(contacts == null){
				contacts = new Contacts();
			}
			 // Any loader held under id 0 is discarded first, so a fragment that initialises id 0
			 // starts a fresh load instead of receiving the previous screen's loader.
			 getSupportLoaderManager().destroyLoader(0);
			 setNewFragment(contacts,getString(R.string.allcontacts));
			break;
		case R.id.allaccounts:
			
			if(accounts == null)
			{
				accounts = new Accounts();
			}
			setNewFragment(accounts,getString(R.string.allaccounts));
			break;
		case R.id.duplicates:
			// The duplicate, notes and website screens are rebuilt on every selection rather than
			// cached, so each visit starts from a new fragment instance.
			duplicate = new Duplicates();
			setNewFragment(duplicate,"Duplicates by Name");
			break;
		case R.id.duplicates2:
			duplicatenumber = new DuplicatesNumber();
			setNewFragment(duplicatenumber,"Duplicates by Number");
			break;
		case R.id.birthday:
			if(birthday == null)
			{
				birthday = new Birthday();
			}
			setNewFragment(birthday,getString(R.string.birthday));
			break;
		case R.id.organisation:
			if(organisation == null)
			{
				organisation = new Organisation();
			}
			getSupportLoaderManager().destroyLoader(0);
			setNewFragment(organisation,getString(R.string.organisation));
			break;
		case R.id.address:
			if(address ==  null)
			{
				address = new Address();
			}
			setNewFragment(address,getString(R.string.address));
			break;
		case R.id.favourite:
			if(starred == null)
			{
				starred = new Starred();
			}
			setNewFragment(starred,"Favourites");
			break;
		case R.id.note:
			note = new Notes();
			setNewFragment(note,"Notes");
			break;
		case R.id.web:
			website = new Website();
			setNewFragment(website,"Website");
			break;
		case R.id.noname:
			if(noname == null)
			{
				noname = new Noname();
			}
			setNewFragment(noname,"No Name");
			break;
		case R.id.nophone:
			if(nophone == null)
			{
				nophone = new NoPhone();
			}
			setNewFragment(nophone,getString(R.string.nophone));
			break;
		case R.id.nophoneandemail:
			if(nophoneandemail == null)
			{
				nophoneandemail = new NoPhoneandemail();
			}
			setNewFragment(nophoneandemail,getString(R.string.nophoneandemail));
			break;
		default:
			break;
		}
	}

	
	/**
	 * Notice dialog with one OK button. Merge and delete are hidden, so only the OK button gets a
	 * listener.
	 */
	public void nophoneandmail()
	{
		final Dialog dialog=new Dialog(Home.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.custom_duplicate_perform);
		TextView header=(TextView)dialog.findViewById(R.id.header);
		header.setText("Will be in Next Version");
		Button view=(Button)dialog.findViewById(R.id.view);
		view.setText("OK");
		Button merge=(Button)dialog.findViewById(R.id.merge);
		merge.setVisibility(View.GONE);
		Button delete=(Button)dialog.findViewById(R.id.delete);
		delete.setVisibility(View.GONE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	/**
	 * Click handler for the header icons; as in onMyClick, toggle runs before the switch.
	 */
	@Override
	public void onClick(View view)
	{
		toggle();
		switch (view.getId())
		{
		case R.id.backup:
			OpenYOuCloud();
			break;
		case R.id.settings:
			OpenContactsMeger();
			break;
		case R.id.more:
			more = new More();
			setNewFragment(more,"More");
			break;	
		default:
			break;
		}
	}
		
	/**
	 * getPackageInfo throws NameNotFoundException when the target package is not installed, which
	 * sends control to the store link. If the package is installed, an explicit component intent
	 * is built and checked with queryIntentActivities. startActivity runs only when that activity
	 * resolves; otherwise only a log line is written.
	 */
	public void OpenYOuCloud() 
	{
		
		PackageManager myPMan = getPackageManager();
		 
		try {
			myPMan.getPackageInfo("com.cylelin.youcloud.backup", PackageManager.GET_ACTIVITIES);
			Intent myIn = new Intent(Intent.ACTION_RUN);
			myIn.setComponent(new ComponentName("com.cylelin.youcloud.backup", "com.cylelin.youcloud.backup.SplashActivity"));
			List<ResolveInfo> myRI = myPMan.queryIntentActivities(myIn, 0);
			if (myRI.size() > 0) 
			{
			
			Log.i("Log", "Have application" + myRI.size());
			startActivity(myIn);
			} 
			else
			{
			Log.i("Log", "None application");
			}
			} 
			
			catch (PackageManager.NameNotFoundException e)
			{
			// not installed: open its store page instead, or do nothing when no app opens it
			Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri
			.parse("market://details?id="
			+ "com.cylelin.youcloud.backup"));
			try {
			startActivity(goToMarket);
			} catch (ActivityNotFoundException notFound) {
			}
			}
		
	}
	
	/**
	 * Opens the store page for this app's own package id. The two catch blocks swallow every
	 * exception, so a failure leaves the screen unchanged.
	 */
	public void OpenContactsMeger() 
	{
		
		try 
		{
			PackageManager myPMan = getPackageManager();
			 Intent launchIntent = new Intent();
			final String appPackageName = "com.cylelin.contactsmerge";

			launchIntent.setAction(Intent.ACTION_VIEW);
			
			try {
				// open this app's store page
				 launchIntent.setData(Uri.parse("market://details?id=" + appPackageName));
				 
				 startActivity(launchIntent);
			    
			} 
			catch (Exception e) 
			{
			    
			}
		}
		catch (Exception e) 
		{
			
		}
		            
		          
		        }


}
