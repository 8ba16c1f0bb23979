/*
 * Stands in for the nb SDK's place (com.jalnetec.nb.data.Place): a name, a location, categories
 * and phone numbers. Only the members the app calls.
 */
package com.jalnetec.nb.data;

import java.util.ArrayList;
import java.util.List;

public class Place {

    private String name;
    private Location location;
    private final List<Category> categories = new ArrayList<Category>();
    private final java.util.Vector<ExtappContent> extappContents = new java.util.Vector<ExtappContent>();
    private final List<PhoneNumber> phoneNumbers = new ArrayList<PhoneNumber>();

    public Place() {
    }

    /** A copy of other. */
    public Place(Place other) {
        name = other.name;
        location = other.location;
        categories.addAll(other.categories);
        phoneNumbers.addAll(other.phoneNumbers);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void clearCategories() {
        categories.clear();
    }

    public int getPhoneNumberCount() {
        return phoneNumbers.size();
    }

    public PhoneNumber getPhoneNumber(int index) {
        return phoneNumbers.get(index);
    }

    public void clearPhoneNumbers() {
        phoneNumbers.clear();
    }

    public void addPhoneNumber(PhoneNumber number) {
        phoneNumbers.add(number);
    }

    public Place(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    /** Takes over the name, location, categories and phone numbers of other. */
    public void copy(Place other) {
        name = other.name;
        location = other.location;
        categories.clear();
        categories.addAll(other.categories);
        phoneNumbers.clear();
        phoneNumbers.addAll(other.phoneNumbers);
    }

    public int getCategoriesCount() {
        return categories.size();
    }

    public Category getCategory(int index) {
        return categories.get(index);
    }

    public void addCategory(Category category) {
        categories.add(category);
    }

    public java.util.Vector<ExtappContent> getExtappContents() {
        return extappContents;
    }
}
