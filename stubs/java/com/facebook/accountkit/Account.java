// Stand-in for Facebook Account Kit: Account (getId is obfuscated `b`, getPhoneNumber `c`).
package com.facebook.accountkit;

public final class Account {
    private final String id;
    private final PhoneNumber phoneNumber;

    public Account(String id, PhoneNumber phoneNumber) {
        this.id = id;
        this.phoneNumber = phoneNumber;
    }

    /** getId */
    public String b() {
        return id;
    }

    /** getPhoneNumber */
    public PhoneNumber c() {
        return phoneNumber;
    }
}
