/*
 * Reduces a contact list to one entry per name, or one entry per phone number, and keeps the first
 * one in list order. Names are compared without regard to case. Numbers are compared after spaces,
 * dashes, plus signs and parentheses are removed. Both methods return new Contactsdetails objects
 * built from the entries they keep.
 */
package com.cylelin.contactsmerge.constants;

import com.cylelin.contactsmerge.others.Contactsdetails;

import java.util.ArrayList;

public class Nameduplicates {
	
	public static ArrayList<Contactsdetails> Mygetduplicates(ArrayList<Contactsdetails> newp){
		
		ArrayList<Contactsdetails> values=new ArrayList<Contactsdetails>();
		ArrayList<String> arraylist = new ArrayList<String>();
		String[] names = new String[newp.size()]; 
		for (int i=0;i<newp.size();i++) {
			names[i] = newp.get(i).getName();
		}
		
		  for(int i = 0; i<names.length ; i++){
			  
		    // Any exception on an entry skips that entry instead of ending the loop.
		    try{
		    	// A linear scan over the names kept so far; for example, "Ann", "ANN", "Bob" keeps
		    	// Ann and Bob.
		    	if(!ContainsCaseInsensitive(arraylist,names[i])){
		    		arraylist.add(names[i]);
		    		values.add(new Contactsdetails(newp.get(i).getId(), newp.get(i).getLookup(),newp.get(i).getName(), newp.get(i).getImage()));
		    	}
		    }catch(Exception e){}
		    
		  }
		  
		
		return values;
	}
	
	public static boolean ContainsCaseInsensitive(ArrayList<String> searchList,String searchTerm ){
		   for (String item : searchList)
		   {
		        try{
		        // A null kept name throws here and is caught, so it never matches, and a null
		        // search term matches nothing.
		        if (item.equalsIgnoreCase(searchTerm))
		        return true; 
		        }catch(Exception e){}
		   }
		  return false;
		 }
	
	
	public static ArrayList<Contactsdetails> Mygetduplicates_bynumber(ArrayList<Contactsdetails> newp){
		
		ArrayList<Contactsdetails> values=new ArrayList<Contactsdetails>();
		ArrayList<String> arraylist = new ArrayList<String>();
		String[] numbers = new String[newp.size()]; 
		for (int i=0;i<newp.size();i++) {
			numbers[i] = newp.get(i).getPhoneno();
		}
		
		  for(int i = 0; i<numbers.length ; i++){
			  // For example, "+1 (555) 123-4567" becomes "15551234567" and "555 123 4567" becomes
			  // "5551234567". These differ, so both are kept. A null number throws, and the
			  // exception reaches the caller.
			  String number=numbers[i].replace(" ", "").replace("-", "").replace("+", "").replace("(", "").replace(")", "");
		    
		    	if(!arraylist.contains(number)){
		    		arraylist.add(number);
		    		// The entry keeps its number as written, not the stripped form.
		    		values.add(new Contactsdetails(newp.get(i).getId(), newp.get(i).getLookup(),newp.get(i).getName(), newp.get(i).getImage(),
		    				newp.get(i).getPhoneno()));
		    	}
		   
		  }
		  
		
		return values;
	}
	
	

}
