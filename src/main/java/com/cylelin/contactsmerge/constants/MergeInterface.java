/*
 * Reports a completed task's boolean outcome to the code that implemented it.
 */
package com.cylelin.contactsmerge.constants;

public interface MergeInterface {
	
	abstract void onTaskcompletet(boolean value);

}
