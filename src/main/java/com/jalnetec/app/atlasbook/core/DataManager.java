/*
 * One SQLiteOpenHelper at schema version 1 owns the database file and hands out the stores built
 * on it. The favorite and home/work stores are given this helper, while the place-message store is
 * built from the core.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnetec.app.atlasbook.core.favorites.FavoriteStore;
import com.jalnetec.app.atlasbook.core.favorites.HomeWorkStore;

/**
 * The app's local stores, in one SQLite database. Favorites, home and work share the table
 * "favorites"; its type column tells them apart (0 ordinary, 1 home, 2 work).
 */
public class DataManager extends SQLiteOpenHelper {

    private final FavoriteStore favoriteStore = new FavoriteStore(this);
    private final HomeWorkStore homeWorkStore = new HomeWorkStore(this);

    private final PlaceMessageStore placeMessageStore;

    DataManager(Context context) {
        super(context, "atlasbook.db", null, 1);
        placeMessageStore = new PlaceMessageStore(AppCore.getInstance(context));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet, so this table is created
        // once. Changing its columns later needs a higher version passed to super and steps in
        // onUpgrade, which does nothing at version 1.
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, favname TEXT,"
                + " phone TEXT, type INTEGER, clientModTime INTEGER, loctype INTEGER, lat REAL,"
                + " lon REAL, street TEXT, city TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public FavoriteStore getFavoriteStore() {
        return favoriteStore;
    }

    public HomeWorkStore getHomeWorkStore() {
        return homeWorkStore;
    }

    public PlaceMessageStore getPlaceMessageStore() {
        return placeMessageStore;
    }
}
