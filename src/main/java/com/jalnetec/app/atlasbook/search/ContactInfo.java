/*
 * Holds a contact's name, formatted address and labelled phone numbers, and can list the numbers
 * alone.
 */
package com.jalnetec.app.atlasbook.search;

import java.util.ArrayList;
import java.util.List;

/** A contact: its name, one postal address and its labelled phone numbers. */
public class ContactInfo {
    private final String name;
    private final String address;
    private final List<PhoneLabel> phoneLabels;

    public ContactInfo(String name, String address, List<PhoneLabel> phoneLabels) {
        this.name = name;
        this.address = address;
        // The list is kept as passed, so later changes to it show through the getters.
        this.phoneLabels = phoneLabels;
    }

    public String getName() {
        return name;
    }

    /** The formatted postal address, "" for none. */
    public String getAddress() {
        return address;
    }

    public List<PhoneLabel> getPhoneLabels() {
        return phoneLabels;
    }

    /**
     * Builds a new list on each call, with the numbers in the same order as the labels; a null
     * label list makes this throw.
     */
    public List<String> getPhoneNumbers() {
        ArrayList<String> numbers = new ArrayList<String>();
        for (PhoneLabel label : phoneLabels) {
            numbers.add(label.getNumber());
        }
        return numbers;
    }
}
