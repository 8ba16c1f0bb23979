package com.jalnetec.app.atlasbook.core.favorites;

import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.PhoneNumber;

/**
 * A stored favorite: a place with its row id, type (0 ordinary, 1 home, 2 work), phone text and
 * the time it was last changed on this device.
 */
public class FavoritePlace extends Place {

    private int id = -1;
    private byte type;
    private String phone = "";
    private long clientModTime;

    public FavoritePlace(Place place) {
        super(place);
        if (place instanceof FavoritePlace) {
            FavoritePlace f = (FavoritePlace) place;
            id = f.id;
            type = f.type;
            phone = f.phone;
            clientModTime = f.clientModTime;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    /** The phone text, which is also the place's one phone number (none when empty). */
    public void setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
        clearPhoneNumbers();
        if (this.phone.length() > 0) {
            addPhoneNumber(new PhoneNumber(this.phone));
        }
    }

    public long getClientModTime() {
        return clientModTime;
    }

    public void setClientModTime(long clientModTime) {
        this.clientModTime = clientModTime;
    }

    public FavoritePlace() {
    }
}
