/*
 * Lists every account that AccountManager returns and opens AccountsDetails for the one tapped.
 * onCreateView sets Home's count to 0, builds acctypename from getAccounts, reports its size and
 * binds Myaccountadapter. A tap replaces the fragment_content container with a new AccountsDetails
 * that carries the tapped entry's fields as arguments.
 */
package com.cylelin.contactsmerge.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cylelin.contactsmerge.Home;
import com.cylelin.contactsmerge.R;
import com.cylelin.contactsmerge.adapters.Myaccountadapter;
import com.cylelin.contactsmerge.others.Accounttypename;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Accounts extends Fragment  {

	private ListView lv;
	ArrayList<Accounttypename> acctypename;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mylistitem, container, false);
		lv = (ListView) view.findViewById(R.id.allitems);
		acctypename = new ArrayList<Accounttypename>();
		
		((Home) getActivity()).RecordCount("0");
		// The accounts are read on the main thread each time the view is created.
		Account[] accountlist = AccountManager.get(getActivity()).getAccounts();
		for (int i = 0; i < accountlist.length; i++) {
			acctypename
					.add(new Accounttypename(accountlist[i].type,accountlist[i].name));
		}
		((Home) getActivity()).RecordCount(acctypename.size()+"");
		lv.setAdapter(new Myaccountadapter(getActivity(),R.layout.myaccounts_item,acctypename,true));
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				AccountsDetails fragment = new AccountsDetails();
				Bundle n = new Bundle();
				// "name" carries getAccounttype() and "type" carries getAccountname().
				// AccountsDetails uses "name" both as its header and as the ACCOUNT_NAME it
				// filters on, so these keys must stay in step with that.
				n.putString("name", acctypename.get(position).getAccounttype());
				n.putString("type",acctypename.get(position).getAccountname());
				fragment.setArguments(n);
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction questionfrag = fragmentManager
						.beginTransaction();
				// No back-stack entry is added, so popping the back stack does not bring this list
				// back.
				questionfrag.replace(R.id.fragment_content, fragment);
				questionfrag.commit();
				
			}
		});
		
		
		return view;
	}



}
