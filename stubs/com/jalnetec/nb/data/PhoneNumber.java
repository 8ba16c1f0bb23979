/*
 * Stands in for the nb SDK's phone number (com.jalnetec.nb.data.PhoneNumber): the number as
 * dialled. Only the members the app calls.
 */
package com.jalnetec.nb.data;

public class PhoneNumber {

    private final String number;

    public PhoneNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    /** A number with its kind, country and area codes (unused here) and the number itself. */
    public PhoneNumber(int type, String country, String area, String number) {
        this(number);
    }

    /** The number as dialled. */
    @Override
    public String toString() {
        return number;
    }
}
