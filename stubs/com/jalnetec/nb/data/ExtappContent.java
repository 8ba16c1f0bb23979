/*
 * Stands in for the nb SDK's extension content of a place: its extension id (com.jalnetec.nb.data.ExtappContent). Only the members the app calls.
 */
package com.jalnetec.nb.data;

public class ExtappContent {
    private final String fcName;

    public ExtappContent(String fcName) {
        this.fcName = fcName;
    }

    public String getFcName() {
        return fcName;
    }
}
