/*
 * Stands in for the nb SDK's fuel price: a value in a currency (com.jalnetec.nb.data.FuelPrice). Only the members the app calls.
 */
package com.jalnetec.nb.data;

public class FuelPrice {
    private final double value;
    private final String currency;

    public FuelPrice(double value, String currency) {
        this.value = value;
        this.currency = currency;
    }

    public double getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }
}
