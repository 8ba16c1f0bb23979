/*
 * Stands in for the nb SDK's place category: a code and a name (com.jalnetec.nb.data.Category). Only the members the app calls.
 */
package com.jalnetec.nb.data;

public class Category {
    private final String code;
    private final String name;

    public Category(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
