/*
 * A plain mutable holder of three strings (id, lookup key and name), read and replaced through
 * getter and setter pairs without any checks.
 */
package com.cylelin.contactsmerge.others;

public class Checkterm {

    /**
     * These fields are package-private, so classes in this package can also read and write them
     * directly, without going through the setters.
     */
    String id, lookupkey, name;

    /**
     * Stores each argument as given; null is accepted for any of them.
     */
    public Checkterm(String id, String lookupkey, String name) {
        this.id = id;
        this.lookupkey = lookupkey;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getlookupkey() {
        return lookupkey;
    }

    public void setlookupkey(String lookupkey) {
        this.lookupkey = lookupkey;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

}
