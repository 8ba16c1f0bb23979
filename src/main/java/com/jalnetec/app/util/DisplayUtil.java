package com.jalnetec.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jalnetec.app.atlasbook.activities.ActivityRegistry;
import com.jalnetec.app.atlasbook.commonui.LocWizardChooseListActivity;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.favorites.FavoritePlace;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that put text in front of the user.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static final String CUSTOM_CATEGORY_PREFIX = "custompoi-";

    /** The fileset of a custom category: "Coffee Shops" is custompoi-coffee_shops. */
    public static String toFilesetName(String category) {
        return CUSTOM_CATEGORY_PREFIX + category.trim().toLowerCase().replaceAll("[^a-z0-9]+", "_");
    }

    public static String format(Context context, int resId, Object[] args) {
        return context.getString(resId, args);
    }

    /** The tokens in stored form, each followed by ';'. */
    public static String joinTokens(String[] tokens) {
        StringBuilder joined = new StringBuilder();
        for (String token : tokens) {
            joined.append(token).append(';');
        }
        return joined.toString();
    }

    /** Reloads the open favorite choosers, after item was saved. */
    public static void refreshFavoriteList(FavoritePlace item) {
        for (Activity open : ActivityRegistry.getAll()) {
            if (open instanceof LocWizardChooseListActivity) {
                ((LocWizardChooseListActivity) open).reload();
            }
        }
    }

    /** Tells the app's other parts, by a broadcast within the app, that the favorites changed. */
    public static void onFavoritesChanged(Context context) {
        context.sendBroadcast(new Intent(context.getPackageName() + ".FAVORITES_CHANGED")
                .setPackage(context.getPackageName()));
    }

    /** The place's name, or else the first line of its address. */
    public static String getDisplayText(Place place) {
        String name = place.getName();
        if (name != null && name.trim().length() > 0) {
            return name;
        }
        String[] lines = place.getLocation() == null ? new String[0] : getDisplayLines(place.getLocation());
        return lines.length > 0 ? lines[0] : "";
    }

    /** The stored home place, or null. */
    public static FavoritePlace getHomeFavorite(Context context) {
        return AppCore.getInstance(context).getDataManager().getHomeWorkStore().getFavorite((byte) 1);
    }

    /** The stored work place, or null. */
    public static FavoritePlace getWorkFavorite(Context context) {
        return AppCore.getInstance(context).getDataManager().getHomeWorkStore().getFavorite((byte) 2);
    }

    /** Ten digits as (555) 123-4567, other numbers as given; null for none. */
    public static String formatPhone(PhoneNumber phone) {
        String n = phone == null ? null : phone.getNumber();
        if (n == null || n.trim().length() == 0) {
            return null;
        }
        String digits = n.replaceAll("[^0-9]", "");
        if (digits.length() == 10) {
            return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
        }
        return n.trim();
    }

    /** The address lines of a location: street, then city; the position when it has neither. */
    public static String[] getDisplayLines(Location location) {
        List<String> lines = new ArrayList<String>();
        for (String line : new String[] {location.getStreet(), location.getCity()}) {
            if (line != null && line.trim().length() > 0) {
                lines.add(line.trim());
            }
        }
        if (lines.isEmpty()) {
            lines.add(location.getLatitude() + ", " + location.getLongitude());
        }
        return lines.toArray(new String[0]);
    }

    public static CharSequence getFormattedString(Context context, int resId, Object[] args) {
        return context.getString(resId, args);
    }

    /** "lat, lon" of the location, or "-" without one. */
    public static String formatLocation(android.location.Location location) {
        return location == null ? "-" : String.format(java.util.Locale.US, "%.5f, %.5f",
                location.getLatitude(), location.getLongitude());
    }

    /** The address of the location: street and city, on one line or (full) on two. */
    public static String formatAddress(Location location, boolean full) {
        String[] lines = getDisplayLines(location);
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(text.length() == 0 ? "" : full ? "\n" : ", ").append(line);
        }
        return text.toString();
    }

    /** Metres as miles, 0.4 mi. */
    public static String formatDistance(Context context, double metres) {
        return String.format(java.util.Locale.US, "%.1f mi", metres / 1609.344);
    }
}
