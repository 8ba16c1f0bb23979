/*
 * Decides whether a name or a place means home or work. Names are compared with the localized
 * strings, and places are compared by location with the stored home and work favorites. Every
 * method is static.
 */
package com.jalnetec.app.atlasbook.core.favorites;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.nb.data.Place;
import com.vznavigator.DROIDBIONIC.R;

/**
 * Home and work: their names ("Home", "Work" in the app's language) and whether a place is the
 * stored home or work place.
 */
public final class FavoritePlaces {

    private FavoritePlaces() {
    }

    private static boolean nameIs(String name, int resId) {
        // Only the given name is trimmed, and the comparison ignores case, so " home " matches
        // "Home". A null name gives false.
        return name != null
                && name.trim().equalsIgnoreCase(AppCore.getInstance().getContext().getString(resId));
    }

    public static boolean isHomeName(String name) {
        return nameIs(name, R.string.IDS_HOME);
    }

    public static boolean isWorkName(String name) {
        return nameIs(name, R.string.IDS_WORK);
    }

    private static boolean samePlace(Place place, FavoritePlace stored) {
        // A match needs equal locations. A null place, null stored favorite or null place location
        // gives false, so nothing matches when home or work is not stored.
        return place != null && stored != null && place.getLocation() != null
                && place.getLocation().equals(stored.getLocation());
    }

    public static boolean isHomePlace(Place place, Context context) {
        return samePlace(place, DisplayUtil.getHomeFavorite(context));
    }

    public static boolean isWorkPlace(Place place, Context context) {
        return samePlace(place, DisplayUtil.getWorkFavorite(context));
    }
}
