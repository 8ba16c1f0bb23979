/*
 * Stands in for the nb SDK's location (com.jalnetec.nb.data.Location): a type, a position and an
 * address (street line and city), equal by value. Only the members the app calls.
 */
package com.jalnetec.nb.data;

public class Location {

    private final int type;
    private double latitude;
    private double longitude;
    private final String street;
    private final String city;
    private String state;
    private String postalCode;
    private String areaName;
    private String airport;

    public Location(int type, double latitude, double longitude, String street, String city) {
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.street = street;
        this.city = city;
    }

    public Location(int type, double latitude, double longitude, String street, String city,
            String state, String postalCode, String areaName, String airport) {
        this(type, latitude, longitude, street, city);
        this.state = state;
        this.postalCode = postalCode;
        this.areaName = areaName;
        this.airport = airport;
    }

    public int getType() {
        return type;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    /** The area an airport serves. */
    public String getAreaName() {
        return areaName;
    }

    /** The airport code. */
    public String getAirport() {
        return airport;
    }

    public String getCountry() {
        return null;
    }

    public Location copy() {
        return new Location(type, latitude, longitude, street, city, state, postalCode, areaName, airport);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Location)) {
            return false;
        }
        Location l = (Location) o;
        return type == l.type && latitude == l.latitude && longitude == l.longitude
                && String.valueOf(street).equals(String.valueOf(l.street))
                && String.valueOf(city).equals(String.valueOf(l.city));
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    public Location() {
        this(0, 0, 0, null, null);
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** The same position. */
    public boolean sameLocation(Location other) {
        return latitude == other.latitude && longitude == other.longitude;
    }
}
