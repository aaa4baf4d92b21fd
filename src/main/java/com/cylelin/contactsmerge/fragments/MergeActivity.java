/*
 * Shows every contact whose display name matches the name in the fragment arguments, ignoring
 * case, and lets the user view, delete or merge them. On resume it restarts the contacts loader
 * and caches each contact's id, lookup key, name and photo in getnameall. init then filters that
 * cache into namelist, which backs the list, the row dialog and the merge. Either merge result
 * replaces this screen with the Duplicates screen.
 */
package com.cylelin.contactsmerge.fragments;

import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelin.contactsmerge.Home;
import com.cylelin.contactsmerge.R;
import com.cylelin.contactsmerge.adapters.MergeAdapter;
import com.cylelin.contactsmerge.constants.AppContactMeger;
import com.cylelin.contactsmerge.constants.CursorInterface;
import com.cylelin.contactsmerge.constants.MergeInterface;
import com.cylelin.contactsmerge.constants.MyCursorLoader;
import com.cylelin.contactsmerge.others.Contactsdetails;

import java.util.ArrayList;

public class MergeActivity extends Fragment {

	ListView lv;
	Button mergeBtn;
	Uri selectduri;
	ArrayList<Uri> photo;
	boolean unchecked = false;
	String[] name = new String[0];

	ArrayList<Contactsdetails> getnameall = new ArrayList<Contactsdetails>();
	/**
	 * Contacts matching the argument name; the adapter, the row dialog and the merge all read this
	 * list by position.
	 */
	ArrayList<Contactsdetails> namelist = new ArrayList<Contactsdetails>();

	boolean merge = false;
	
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.mergelistitem, container, false);
		lv = (ListView) view.findViewById(R.id.allitem);
		mergeBtn = (Button) view.findViewById(R.id.mymerge);

		// Both the select-all box and its label are hidden, as this screen uses single choice.
		view.findViewById(R.id.selectall).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.selectalltext).setVisibility(View.INVISIBLE);

		((Home) getActivity()).RecordCountHide();

		mergeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CollectDetails();

			}
		});
		





		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			getnameall.clear();
		// Restarts loader id 5 and rebuilds the cache from the delivered cursor before filtering.
		getActivity().getSupportLoaderManager().restartLoader(5, null,
					new MyCursorLoader(getActivity(), new CursorInterface() {

						@Override
						public void onTaskcompletet(Cursor cursor) {

							// Cleared inside the callback as well, so each delivered cursor
							// replaces the cache rather than adding to it.
							getnameall.clear();
							if (cursor.getCount() > 0) {
								cursor.moveToFirst();
								do {
									Uri uri = null;

									// A photo URI that fails to parse leaves uri null; the contact
									// is still cached.
									try {
										uri = Uri.parse(cursor.getString(cursor
												.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));

									} catch (Exception e) {
									}

									String id = cursor
											.getString(cursor
													.getColumnIndex(BaseColumns._ID));

									String name = cursor
											.getString(cursor
													.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

									String lookupindex = cursor
											.getString(cursor
													.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));

									getnameall
									.add(new Contactsdetails(
											id,
											lookupindex,
											name,
											uri));

								} while (cursor.moveToNext());
							}

							init();

						}
					}));

		} catch (Exception e) {
		}
	}

	public void init() {

		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// If the argument is missing, toLowerCase throws inside the try for every contact, each is
		// skipped and the list ends up empty; contacts with a null name are skipped the same way.
		String name = getArguments().getString("name");

		namelist = new ArrayList<Contactsdetails>();

		for (int i = 0; i < getnameall.size(); i++) {

			try {

				if (name.toLowerCase()
						.equals(getnameall.get(i).getName().toLowerCase())) {
					namelist.add(new Contactsdetails(getnameall.get(i).getId(),
							getnameall.get(i).getLookup(), getnameall.get(i)
									.getName(), getnameall.get(i).getImage()));
				}
			} catch (Exception e) {
			}
		}

		// Merging needs at least two matches: for name ann, contacts Ann and ANN give two rows and
		// show the button, while a single match hides it.
		if (namelist.size() > 1) {
			mergeBtn.setVisibility(View.VISIBLE);
		} else {
			mergeBtn.setVisibility(View.INVISIBLE);
		}

		lv.setAdapter(new MergeAdapter(getActivity(),
				R.layout.myduplicate_item, namelist));

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        final int position, long id) {

				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.custom_duplicate_perform);

				final Button viewv = (Button) dialog.findViewById(R.id.view);
				final Button merge = (Button) dialog.findViewById(R.id.merge);
				TextView header = (TextView) dialog
						.findViewById(R.id.header);
				header.setText("Choose a option");
				// The layout's merge choice is hidden, leaving view and delete.
				merge.setVisibility(View.GONE);

				Button delete = (Button) dialog
						.findViewById(R.id.delete);

				viewv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						dialog.dismiss();

						// The lookup URI pairs the row id with its lookup key so the contacts
						// provider can still resolve the contact if its id changes.
						selectduri = ContactsContract.Contacts
								.getLookupUri(Long.valueOf(namelist.get(position)
										.getId()), namelist
										.get(position).getLookup());

						Intent editIntent = new Intent(
								Intent.ACTION_VIEW);
						editIntent
								.setDataAndType(
										selectduri,
										ContactsContract.Contacts.CONTENT_ITEM_TYPE);
						// Asks the contacts editor to finish after a save, bringing the user back
						// here.
						editIntent.putExtra(
								"finishActivityOnSaveCompleted", true);
						startActivity(editIntent);

					}
				});

				merge.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});

				delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();
						ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
						
						// Deletes every raw contact under the row's contact id, which removes the
						// aggregated contact along with them.
						ops.add(ContentProviderOperation
								.newDelete(
										ContactsContract.RawContacts.CONTENT_URI)
								.withSelection(	ContactsContract.RawContacts.CONTACT_ID+ "=" + namelist.get(position).getId()	.toString(),null).build());

						// Failures are only printed; the dialog is already closed and no message
						// is shown.
						try {
							getActivity().getContentResolver()
									.applyBatch(															ContactsContract.AUTHORITY,ops);
						} catch (RemoteException e) {
							e.printStackTrace();
						} catch (OperationApplicationException e) {
							e.printStackTrace();
						}
						// Only the cache is cleared; namelist and the visible rows stay as they
						// were.
						getnameall.clear();

					}
				});
				
				dialog.show();
			}
		});
	}

	
	

	@Override
	public void onStart() {
		super.onStart();

	}

	public void CollectDetails() {
		Context c = getActivity();

		lv.setVisibility(ListView.INVISIBLE);
		// Both outcomes show a toast and leave for the Duplicates screen; the list stays hidden
		// until then.
		AppContactMeger merge = new AppContactMeger(c, new MergeInterface() {

			@Override
			public void onTaskcompletet(boolean merged) {
				if (merged == false) {
					Toast.makeText(getActivity(),
							"Unable to merge, please try again.",

							Toast.LENGTH_LONG).show();
					back();

				} else {
					Toast.makeText(getActivity(), "Contacts Merged Successfully.", Toast.LENGTH_LONG).show();
					back();
				}
			}
		},namelist);
		merge.startMerge();
	}

	public void back()
	{
		// Replaces this screen without a back-stack entry, so back does not return to it.
		Duplicates fragment = new Duplicates();
		FragmentManager fm = getActivity()
				.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fragment_content, fragment);
		ft.commit();

	}

}
