/*
 * Stands in for the nb SDK's fuel type: a one-letter code (r, m, p, d, e) and a name (com.jalnetec.nb.data.FuelType). Only the members the app calls.
 */
package com.jalnetec.nb.data;

public class FuelType {
    private final String code;
    private final String name;

    public FuelType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getTypeCode() {
        return code;
    }

    public String getTypeName() {
        return name;
    }
}
