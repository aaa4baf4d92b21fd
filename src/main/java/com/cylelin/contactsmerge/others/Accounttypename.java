package com.cylelin.contactsmerge.others;

/**
 * An account as Accounts lists it. Accounts passes the account's type first and its name second.
 */
public class Accounttypename {

    String accountname, accounttype;

    public Accounttypename(String accountname, String accounttype) {
        this.accountname = accountname;
        this.accounttype = accounttype;
    }

    public String getAccountname() {
        return accountname;
    }

    public String getAccounttype() {
        return accounttype;
    }

}
