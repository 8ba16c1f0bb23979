/*
 * Stands in for the nb SDK's fuel price entry: a fuel type and its price (com.jalnetec.nb.data.Fuel). Only the members the app calls.
 */
package com.jalnetec.nb.data;

public class Fuel {
    private final FuelType type;
    private final FuelPrice price;

    public Fuel(FuelType type, FuelPrice price) {
        this.type = type;
        this.price = price;
    }

    public FuelType getFuelType() {
        return type;
    }

    public FuelPrice getFuelPrice() {
        return price;
    }
}
