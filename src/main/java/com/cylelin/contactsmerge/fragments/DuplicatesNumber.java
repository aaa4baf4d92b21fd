/*
 * Finds contacts that share a phone number under different names and lists them for checking and
 * merging. On resume it restarts a contacts loader, and the first cursor delivered after the view
 * is created runs a background task. That task expands each contact into one entry per phone
 * number and narrows them with Nameduplicates.Mygetduplicates_bynumber. It keeps candidates whose
 * normalized number also appears under another name, as three parallel lists (rows, group sizes,
 * check states) that init binds to the adapter. Tapping a row opens a per-number merge screen, and
 * the merge button passes the checked rows to AppContactMeger, which reloads this screen on
 * success.
 */
package com.cylelin.contactsmerge.fragments;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.cylelin.contactsmerge.Home;
import com.cylelin.contactsmerge.R;
import com.cylelin.contactsmerge.adapters.MyDuplicatesadapter;
import com.cylelin.contactsmerge.constants.AppContactMeger;
import com.cylelin.contactsmerge.constants.CursorInterface;
import com.cylelin.contactsmerge.constants.MergeInterface;
import com.cylelin.contactsmerge.constants.MyCursorLoader;
import com.cylelin.contactsmerge.constants.Nameduplicates;
import com.cylelin.contactsmerge.others.Contactsdetails;

import java.util.ArrayList;

public class DuplicatesNumber extends Fragment {

	ListView lv;
	Button mergeBtn;
	Uri selectduri;
	MyDuplicatesadapter myduplicate;
	ArrayList<Contactsdetails> namelist;
	CheckBox selectAll;
	boolean unchecked = false;
	String[] name = new String[0];

	/**
	 * Candidates returned by Nameduplicates.Mygetduplicates_bynumber from getnameall; each is
	 * checked again below before it becomes a row.
	 */
	ArrayList<Contactsdetails> getname = new ArrayList<Contactsdetails>();
	/**
	 * One entry per phone number of every contact that has one, so a contact with two numbers
	 * appears twice.
	 */
	ArrayList<Contactsdetails> getnameall = new ArrayList<Contactsdetails>();

	/**
	 * Rows shown in the list; index i lines up with count and selectedContact.
	 */
	ArrayList<Contactsdetails> getname2 = new ArrayList<Contactsdetails>();

	/**
	 * Group size per row: the matching entries under other names plus the row itself.
	 */
	ArrayList<Integer> count = new ArrayList<Integer>();
	boolean merge = false;
	/**
	 * Check state per row, filled with false after loading and replaced from the adapter when the
	 * merge button is pressed.
	 */
	ArrayList<Boolean> selectedContact = new ArrayList<Boolean>();
	boolean firstime = true;
	/**
	 * Set once the first loader cursor is taken and cleared only in onCreateView, so later cursors
	 * are ignored until the view is rebuilt.
	 */
	boolean opertionrunnings = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.mergelistitem, container, false);
		myduplicate = new MyDuplicatesadapter(getActivity(),
				R.layout.myduplicate_item);
		mergeBtn = (Button) view.findViewById(R.id.mymerge);
		selectAll = (CheckBox) view.findViewById(R.id.selectall);


		selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
			                             boolean isChecked) {
				// Rebuilds the check states to the row count so every row follows the box, then
				// rebinds the adapter so the rows redraw.
				selectedContact.clear();

				for (int i = 0; i < getname2.size(); i++) {
					if (isChecked == true) {
						selectedContact.add(true);
					} else {
						selectedContact.add(false);
					}

				}

				myduplicate.MyCustomeDuplicatesadapter(getActivity(),
						R.layout.myduplicate_item, getname2, count, selectedContact,false);
				lv.setAdapter(myduplicate);

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
					                        int position, long id) {


						// Same navigation as in init, but here the number screen is added over
						// this fragment instead of replacing it.
						MergeActivityNumber fragment = new MergeActivityNumber();

						Bundle b = new Bundle();
						b.putString("name", getname2.get(position).getPhoneno());
						fragment.setArguments(b);

						FragmentManager fm = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.add(R.id.fragment_content, fragment);
						ft.addToBackStack(null);
						ft.commit();
						}
				});
			}
		});
		((Home) getActivity()).RecordCount("0");

		mergeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Takes the adapter's current check states; the loop reads one per row, so the
				// returned list must be at least as long as getname2.
				selectedContact =
						myduplicate.getSelected();

				boolean cond = false;
				for (int i = 0; i < getname2.size(); i++) {
					if (selectedContact.get(i) == true) {
						cond = true;
						break;
					}
				}

				CallMergeAll(cond);
			}
		});

		// Assigned after the listeners are built; they read lv only when they fire, by which time
		// it is set.
		lv = (ListView) view.findViewById(R.id.allitem);

		opertionrunnings = false;
		return view;
	}

	public void CallMergeAll(boolean cont) {


		// With no row checked only a toast is shown and nothing is merged.
		if (cont == true) {

			MergeAll();

		} else {
			Toast.makeText(getActivity(), "No record selected",
					Toast.LENGTH_LONG).show();

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		try {  
           // Loader id 5 is restarted on each resume, so the contacts cursor is queried again
           // every time the screen returns.
           getActivity().getSupportLoaderManager().restartLoader(5, null,
					new MyCursorLoader(getActivity(), new CursorInterface() {

						@Override
						public void onTaskcompletet(Cursor cursor) {
							// Clearing first keeps a reload from appending to earlier results.
							if (opertionrunnings == false) {
								getname.clear();
								getnameall.clear();
								getname2.clear();
								selectedContact.clear();
								opertionrunnings = true;
								onCompletet(cursor);

							}
										}
					}));

		} catch (Exception e) {

		}

	}

	public void onCompletet(Cursor cursor) {

		new OrginalContacts().execute(cursor);
	}

	public void MergeAll() {
		Context c = getActivity();

		// The list stays hidden while the merge runs and is shown again when the callback reports
		// back.
		lv.setVisibility(ListView.INVISIBLE);
		// The merger receives every phone entry, the rows and their check states.
		AppContactMeger merge = new AppContactMeger(c, new MergeInterface() {

			@Override
			public void onTaskcompletet(boolean merged) {
				lv.setVisibility(ListView.VISIBLE);
				if (merged == false) {
					Toast.makeText(getActivity(),
							"Unable to merge some contacts, please try again.",
							Toast.LENGTH_LONG).show();

				} else {
					// On success a fresh instance replaces this one, which reruns the whole load
					// from the loader.
					DuplicatesNumber fragment = new DuplicatesNumber();
					FragmentManager fm = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.fragment_content, fragment);
					ft.commit();
					Toast.makeText(getActivity(),
							"Contacts Merged Successfully.", Toast.LENGTH_LONG)
							.show();
				}

			}
		}, getnameall, getname2, selectedContact, true);
		merge.startMerge();
	}


	public class OrginalContacts extends AsyncTask<Cursor, Void, Void> {

		ProgressDialog dialog = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			try {


				dialog.setMessage("loading..");
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();

			} catch (Throwable t) {

			}

		}

		@Override
		protected Void doInBackground(Cursor... cursor) {
			try {

				ContentResolver cr = getActivity().getContentResolver();

				// Any exception inside this loop ends the scan, keeping the entries gathered so
				// far.
				if (cursor[0].getCount() > 0) {
					cursor[0].moveToFirst();
					do {
						Uri uri = null;

						// A photo URI that fails to parse leaves uri null; the contact is still
						// added.
						try {
							uri = Uri.parse(cursor[0].getString(cursor[0]
									.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));

						} catch (Exception e) {
						}

						String id = cursor[0].getString(cursor[0]
								.getColumnIndex(BaseColumns._ID));

						String name = cursor[0].getString(cursor[0]
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

						String lookupindex = cursor[0].getString(cursor[0]
								.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));

						// Only contacts flagged with a phone number are queried for their numbers;
						// others add no entries.
						if (Integer.parseInt(cursor[0].getString(cursor[0]
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
							Cursor pCur = cr
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID
													+ " = " + id, null, null);
							while (pCur.moveToNext()) {
								String phone = pCur
										.getString(pCur
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

								// Each number becomes its own entry carrying the contact's id,
								// lookup key, name and photo.
								getnameall.add(new Contactsdetails(id,
										lookupindex, name, uri, phone));

							}
							pCur.close();
						}

					} while (cursor[0].moveToNext());
				}
			} catch (Throwable t) {

			}

			try {

				getname = Nameduplicates.Mygetduplicates_bynumber(getnameall);

				// Fresh lists replace the shared ones so rows from an earlier load are not kept.
				count = new ArrayList<Integer>();
				getname2 = new ArrayList<Contactsdetails>();

				if (getname.size() == 0) {
					// a toast is shown from the UI thread, not this worker
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getActivity(), "No data found",
									Toast.LENGTH_LONG).show();
						}
					});
				}

				for (int i = 0; i < getname.size(); i++) {
					int counts = 0;

					// count contacts with the same normalized number but a different name
					for (int j = 0; j < getnameall.size(); j++) {
						try {
							// Spaces, dashes and parentheses are removed from both numbers before
							// comparing. Example: for candidate Ann with 555-1234, entries Bob
							// (555) 1234 and Cy 555 1234 both count, while Ann's own 5551234 does
							// not because the names match, giving counts 2.
							if (getname
									.get(i)
									.getPhoneno()
									.replace(" ", "")
									.replace("-", "")
									.replace("+", "+")
									.replace("(", "")
									.replace(")", "")
									.equals(getnameall.get(j).getPhoneno()
											.replace(" ", "")
											.replace("-", "").replace("+", "+")
											.replace("(", "").replace(")", ""))
									&& !getname.get(i)
									.getName()
									.equals(getnameall.get(j).getName())) {
								counts++;

							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}

					if (counts > 0) {
						// The plus one adds the candidate itself, so the example above records a
						// group of 3; candidates with no match under another name are dropped.
						count.add(counts + 1);
						getname2.add(new Contactsdetails(getname.get(i).getId(),
								getname.get(i).getLookup(), getname.get(i)
								.getName(),
								getname.get(i).getImage(),
								getname.get(i).getPhoneno()));

					}
				}

				// Every row starts unchecked.
				for (int i = 0; i < getname2.size(); i++) {
					selectedContact.add(false);
					}

			} catch (Throwable t) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// onPostExecute runs on the UI thread, so the rows can be bound here once loading
				// is done.
				dialog.dismiss();
				init();
			} catch (Throwable t) {

			}

		}

	}

	public void init() {
		try {
			((Home) getActivity()).RecordCount(getname2.size()+"");
			// Home shows the row count as the record count; zero rows also bring a toast.
			if (getname2.size() == 0) {
				Toast.makeText(getActivity(), "No duplicate found",
						Toast.LENGTH_LONG).show();
			}
			myduplicate.MyCustomeDuplicatesadapter(getActivity(),
					R.layout.myduplicate_item, getname2, count, selectedContact,false);
			lv.setAdapter(myduplicate);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
				                        int position, long id) {

					MergeActivityNumber fragment = new MergeActivityNumber();

					Bundle b = new Bundle();
					// The row's number goes under the key name as stored, without the
					// normalization used for matching.
					b.putString("name", getname2.get(position).getPhoneno());
					fragment.setArguments(b);

					FragmentManager fm = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.fragment_content, fragment);
					// Back navigation returns to this list.
					ft.addToBackStack(null);
					ft.commit();
				}
			});

		} catch (Throwable t) {

		}

	}

}
