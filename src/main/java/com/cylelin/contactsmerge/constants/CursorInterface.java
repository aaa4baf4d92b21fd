/*
 * Receives each non-null cursor that MyCursorLoader finishes loading.
 */
package com.cylelin.contactsmerge.constants;

import android.database.Cursor;

public interface CursorInterface {
	public void onTaskcompletet(Cursor cur);
}
