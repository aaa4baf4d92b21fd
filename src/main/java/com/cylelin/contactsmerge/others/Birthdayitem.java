package com.cylelin.contactsmerge.others;

import android.net.Uri;

/**
 * One contact with a detail text to show beside its name: a birthday, or the company, address or
 * website that the other lists put in the same place.
 */
public class Birthdayitem extends Contactsdetails {

    String birthday;

    public Birthdayitem(String id, String lookup, String name, String birthday, Uri image) {
        super(id, lookup, name, image);
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

}
