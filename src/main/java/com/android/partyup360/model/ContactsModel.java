package com.android.partyup360.model;

/**
 * A phone contact: its display name and one of its numbers.
 */
public class ContactsModel {

    /**
     * Both fields are set only by the constructor, since the class has no setters.
     */
    private String name;
    private String number;

    public ContactsModel(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
