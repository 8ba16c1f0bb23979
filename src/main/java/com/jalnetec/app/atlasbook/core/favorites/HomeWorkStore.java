package com.jalnetec.app.atlasbook.core.favorites;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Home (type 1) and work (type 2): at most one row of each type in the table "favorites".
 */
public class HomeWorkStore {

    private final SQLiteOpenHelper db;

    public HomeWorkStore(SQLiteOpenHelper db) {
        this.db = db;
    }

    /** Makes fav the home or work place, replacing the one before; returns its row id. */
    public int saveFavorite(FavoritePlace fav, byte type) {
        FavoritePlace row = new FavoritePlace(fav);
        row.setType(type);
        SQLiteDatabase w = db.getWritableDatabase();
        w.beginTransaction();
        try {
            w.delete("favorites", "type = ?", new String[] {String.valueOf(type)});
            int id = (int) w.insert("favorites", null, FavoriteStore.toValues(row, true));
            w.setTransactionSuccessful();
            return id;
        } finally {
            w.endTransaction();
        }
    }

    /** The home or work place, or null when none is set. */
    public FavoritePlace getFavorite(byte type) {
        ArrayList<FavoritePlace> list = new FavoriteStore(db).query("type = ?",
                new String[] {String.valueOf(type)}, null);
        return list.isEmpty() ? null : list.get(0);
    }
}
