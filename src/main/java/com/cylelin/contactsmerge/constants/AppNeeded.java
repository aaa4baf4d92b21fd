/*
 * Holds the query pieces that MyCursorLoader gives to CursorLoader when it reads the contacts data
 * table. WHERE is the one selection, and it has a single placeholder. Each kind of data then has a
 * one-element argument array that fills that placeholder with its MIME type, and a projection
 * naming the columns the screens read. These go in pairs by name, such as ORGWHEREPARAMS with
 * ORGANISATIONCOLUMNS or ADDRESSWHEREPARAMS with ADDRESSCOLUMNS.
 */
package com.cylelin.contactsmerge.constants;

import android.net.Uri;
import android.provider.ContactsContract;

public class AppNeeded {
	
	/**
	 * Every *WHEREPARAMS array here, and NOPHONEANDMAIL, has exactly one element, which matches
	 * the one "?" in this string.
	 */
	public static String WHERE = ContactsContract.Data.MIMETYPE + " = ?";
	


	/**
	 * Matches contacts with no phone number. It has no placeholder; loader 6 joins it to WHERE,
	 * whose one value NOPHONEANDMAIL gives.
	 */
	public static String NOPHONEEMAILWHERE =ContactsContract.Contacts.HAS_PHONE_NUMBER + "='0'"; 
	
	/**
	 * The data table holds one row per piece of information, so a contact with two addresses gives
	 * two rows in any list built from these queries.
	 */
	public static Uri DATAURI = ContactsContract.Data.CONTENT_URI;
	
	public static String[] NOPHONEANDMAIL = {ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE };
	/**
	 * Loader 6 uses these columns; CONTACT_ID is the only column here that names the owning
	 * contact rather than the data row.
	 */
	public static String[] NOPHONEEMAILCOLUMNS = {ContactsContract.Contacts._ID,ContactsContract.Contacts.DISPLAY_NAME , ContactsContract.Contacts.PHOTO_URI ,ContactsContract.Contacts.LOOKUP_KEY,  ContactsContract.CommonDataKinds.Email.ADDRESS,ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.Data.CONTACT_ID };
	
	public static String[] ORGWHEREPARAMS = { ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE };
	/**
	 * Loader 3 pairs this projection with ORGWHEREPARAMS; COMPANY and TITLE are the organization
	 * kind's own columns.
	 */
	public static String[] ORGANISATIONCOLUMNS = {ContactsContract.Contacts._ID,ContactsContract.Contacts.DISPLAY_NAME , ContactsContract.Contacts.PHOTO_URI ,ContactsContract.Contacts.LOOKUP_KEY,  ContactsContract.CommonDataKinds.Organization.COMPANY,ContactsContract.CommonDataKinds.Organization.TITLE };
	
	public static String[] BIRTHDAYWHEREPARAMS = {ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE };
	/**
	 * Loader 2 filters on the event MIME type alone, so events of every type come back; TYPE holds
	 * each row's event kind and START_DATE its date text.
	 */
	public static String[] BIRTHDAYCOLUMNS = {ContactsContract.Contacts._ID,ContactsContract.Contacts.DISPLAY_NAME , ContactsContract.Contacts.PHOTO_URI ,ContactsContract.Contacts.LOOKUP_KEY,  ContactsContract.CommonDataKinds.Event.START_DATE,ContactsContract.CommonDataKinds.Event.TYPE,ContactsContract.Data.MIMETYPE};
	
	public static String[] ADDRESSWHEREPARAMS = {ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };
	/**
	 * Loader 4 uses these columns; Address reads STREET, CITY and POSTCODE from them.
	 */
	public static String[] ADDRESSCOLUMNS = {ContactsContract.Contacts._ID,ContactsContract.Contacts.DISPLAY_NAME , ContactsContract.Contacts.PHOTO_URI ,ContactsContract.Contacts.LOOKUP_KEY,  ContactsContract.CommonDataKinds.StructuredPostal.STREET,ContactsContract.CommonDataKinds.StructuredPostal.CITY,ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,ContactsContract.CommonDataKinds.StructuredPostal.STREET,ContactsContract.CommonDataKinds.StructuredPostal.REGION,ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY};
	
	public static String[] NOTEWHEREPARAMS = {ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE };
	/**
	 * Loader 7 pairs this projection with NOTEWHEREPARAMS.
	 */
	public static String[] NOTEWHERECOLUMNS = {ContactsContract.Contacts._ID,ContactsContract.Contacts.DISPLAY_NAME , ContactsContract.Contacts.PHOTO_URI ,ContactsContract.Contacts.LOOKUP_KEY,  ContactsContract.CommonDataKinds.Note.NOTE};
	
	public static String[] WEBWHEREPARAMS = {ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE };
	/**
	 * Loader 8 pairs this projection with WEBWHEREPARAMS.
	 */
	public static String[] WEBWHERECOLUMNS = {ContactsContract.Contacts._ID,ContactsContract.Contacts.DISPLAY_NAME , ContactsContract.Contacts.PHOTO_URI ,ContactsContract.Contacts.LOOKUP_KEY,  ContactsContract.CommonDataKinds.Website.URL};

	public static String[] RELATIONWHEREPARAMS = {ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE };
	
	
	/**
	 * This is an instance field, unlike every field above, so it can only be reached through an
	 * AppNeeded object.
	 */
	String[] projection = {ContactsContract.Contacts._ID,ContactsContract.Contacts.DISPLAY_NAME , ContactsContract.Contacts.LOOKUP_KEY , ContactsContract.Contacts.PHOTO_URI};
	
	
}
