/*
 * Keeps the ordinary favorites in the SQLite table favorites, reached through the SQLiteOpenHelper
 * passed in. Every read goes through query, which runs the table query and hands the cursor to
 * read to build FavoritePlace objects. Every write builds its columns with toValues, which
 * HomeWorkStore also uses for its own rows. Write failures that SQLite reports as SQLException
 * come back as DataStoreException carrying only the message.
 */
package com.jalnetec.app.atlasbook.core.favorites;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnetec.app.util.DataStoreException;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import java.util.ArrayList;

/**
 * The favorites, one row each in the table "favorites". Only ordinary ones (type 0) are listed,
 * counted and found here: home and work belong to the HomeWorkStore.
 */
public class FavoriteStore {

    /**
     * The selection argument for type = ?; findFavorite also uses its single element to add the
     * type to its name filter.
     */
    private static final String[] ORDINARY = {"0"};

    private final SQLiteOpenHelper db;

    public FavoriteStore(SQLiteOpenHelper db) {
        this.db = db;
    }

    /**
     * Maps a favorite to table columns without the id, so the database assigns it on insert and an
     * update keeps the row's own. Without withLocation, or with a null location, the five location
     * columns are left out, so an update leaves them as they are.
     */
    static ContentValues toValues(FavoritePlace fav, boolean withLocation) {
        ContentValues v = new ContentValues();
        v.put("favname", fav.getName());
        v.put("phone", fav.getPhone());
        v.put("type", fav.getType());
        v.put("clientModTime", fav.getClientModTime());
        Location loc = fav.getLocation();
        if (withLocation && loc != null) {
            v.put("loctype", loc.getType());
            v.put("lat", loc.getLatitude());
            v.put("lon", loc.getLongitude());
            v.put("street", loc.getStreet());
            v.put("city", loc.getCity());
        }
        return v;
    }

    /**
     * Builds one FavoritePlace per cursor row, in cursor order, and closes the cursor in finally
     * even when a column lookup throws.
     */
    private static ArrayList<FavoritePlace> read(Cursor c) {
        ArrayList<FavoritePlace> list = new ArrayList<FavoritePlace>();
        try {
            while (c.moveToNext()) {
                FavoritePlace fav = new FavoritePlace(new Place());
                fav.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
                fav.setName(c.getString(c.getColumnIndexOrThrow("favname")));
                fav.setPhone(c.getString(c.getColumnIndexOrThrow("phone")));
                fav.setType((byte) c.getInt(c.getColumnIndexOrThrow("type")));
                fav.setClientModTime(c.getLong(c.getColumnIndexOrThrow("clientModTime")));
                fav.setLocation(new Location(c.getInt(c.getColumnIndexOrThrow("loctype")),
                        c.getDouble(c.getColumnIndexOrThrow("lat")), c.getDouble(c.getColumnIndexOrThrow("lon")),
                        c.getString(c.getColumnIndexOrThrow("street")), c.getString(c.getColumnIndexOrThrow("city"))));
                list.add(fav);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Package access lets HomeWorkStore read home and work rows; a null column list selects every
     * column, which read needs.
     */
    ArrayList<FavoritePlace> query(String where, String[] args, String orderBy) {
        return read(db.getReadableDatabase().query("favorites", null, where, args, null, null, orderBy));
    }

    /** All favorites, ordered by the column orderColumn. */
    public ArrayList<FavoritePlace> getFavorites(String orderColumn, boolean asc) {
        // For orderColumn favname and asc false the order clause is favname DESC.
        return query("type = ?", ORDINARY, orderColumn + (asc ? " ASC" : " DESC"));
    }

    /** The favorite with that row id, or null. */
    public FavoritePlace getFavorite(int id) {
        // Matches on the id alone, so a home or work row is returned too.
        ArrayList<FavoritePlace> list = query("_id = ?", new String[] {String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Rewrites row rowid; its location columns stay as they are when locationUnchanged. */
    public void updateFavorite(FavoritePlace fav, long rowid, boolean locationUnchanged) throws DataStoreException {
        try {
            // update returns the number of changed rows; any count other than one, such as zero
            // for an unknown id, becomes an error.
            if (db.getWritableDatabase().update("favorites", toValues(fav, !locationUnchanged), "_id = ?",
                    new String[] {String.valueOf(rowid)}) != 1) {
                throw new DataStoreException("no favorite " + rowid);
            }
        } catch (SQLException e) {
            throw new DataStoreException(e.getMessage());
        }
    }

    /** Adds a row; returns its id. */
    public long addFavorite(FavoritePlace fav) throws DataStoreException {
        try {
            // insertOrThrow raises SQLException instead of returning -1, so a failed insert always
            // reaches the catch.
            return db.getWritableDatabase().insertOrThrow("favorites", null, toValues(fav, true));
        } catch (SQLException e) {
            throw new DataStoreException(e.getMessage());
        }
    }

    public int getFavoriteCount() {
        return (int) DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "favorites", "type = ?", ORDINARY);
    }

    /** The id of the favorite with that name and location, or -1. */
    public int findFavorite(String name, Location location) {
        for (FavoritePlace fav : query("favname = ? AND type = ?", new String[] {name, ORDINARY[0]}, null)) {
            // read always sets a location, so the receiver here is never null; the first row with
            // the same name and an equal location wins.
            if (fav.getLocation().equals(location)) {
                return fav.getId();
            }
        }
        return -1;
    }

    public void deleteFavorite(int id) {
        db.getWritableDatabase().delete("favorites", "_id = ?", new String[] {String.valueOf(id)});
    }
}
