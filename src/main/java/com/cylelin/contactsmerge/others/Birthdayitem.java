package com.cylelin.contactsmerge.others;

import android.net.Uri;

/**
 * One contact with a detail text to show beside its name: a birthday, or the company, address or
 * website that the other lists put in the same place.
 */
public class Birthdayitem extends Checkterm {

    String birthday;
    Uri image;

    public Birthdayitem(String id, String lookup, String name, String birthday, Uri image) {
        super(id, lookup, name);
        this.birthday = birthday;
        this.image = image;
    }

    public String getLookup() {
        return lookupkey;
    }

    public String getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }

    public Uri getImage() {
        return image;
    }

}
