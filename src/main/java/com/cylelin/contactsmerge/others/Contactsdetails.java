package com.cylelin.contactsmerge.others;

import android.net.Uri;

/**
 * One contact as the lists hold it: id, lookup key and name, its photo, and for the lists by
 * number one of its phone numbers.
 */
public class Contactsdetails extends Checkterm {

    Uri image;
    String phoneno;

    public Contactsdetails(String id, String lookup, String name, Uri image) {
        this(id, lookup, name, image, null);
    }

    public Contactsdetails(String id, String lookup, String name, Uri image, String phoneno) {
        super(id, lookup, name);
        this.image = image;
        this.phoneno = phoneno;
    }

    public String getLookup() {
        return lookupkey;
    }

    public String getName() {
        return name;
    }

    public Uri getImage() {
        return image;
    }

    public String getPhoneno() {
        return phoneno;
    }

}
