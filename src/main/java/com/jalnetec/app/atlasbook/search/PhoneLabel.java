/*
 * Pairs a label with a number; toString gives the shown text and getNumber the bare number.
 */
package com.jalnetec.app.atlasbook.search;

/** A contact's phone number with its label: "Mobile: 555-0100". */
public class PhoneLabel {
    private final String label;
    private final String number;

    public PhoneLabel(String label, String number) {
        this.label = label;
        this.number = number;
    }

    @Override
    public String toString() {
        // A null label or number prints as "null".
        return label + ": " + number;
    }

    String getNumber() {
        return number;
    }
}
