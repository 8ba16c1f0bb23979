/*
 * Stands in for the nb SDK's extension icon: its description and where the icon file is (com.jalnetec.nb.data.IconLocation). Only the members the app calls.
 */
package com.jalnetec.nb.data;

public class IconLocation {
    private final String description;
    private final String location;

    public IconLocation(String description, String location) {
        this.description = description;
        this.location = location;
    }

    public String getIconDescription() {
        return description;
    }

    public String getIconLocation() {
        return location;
    }
}
