package com.jalnetec.app.util;

import android.app.Activity;
import android.content.Intent;

import com.jalnetec.app.atlasbook.activities.ActivityRegistry;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;

/**
 * Moves between the app's screens.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /** Opens the main menu over the screens below it, closing those above it. */
    public static void goHome(Activity activity) {
        Intent intent = new Intent(activity, MainViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        com.jalnetec.app.atlasbook.commonui.BaseActivity.markAnswered(activity);
    }

    /**
     * Leaves the screen for the one below it; when no other screen of the app is open, for the
     * main menu.
     */
    public static void goBack(Activity activity) {
        boolean othersOpen = false;
        for (Activity open : ActivityRegistry.getAll()) {
            othersOpen |= open != activity && !open.isFinishing();
        }
        if (!othersOpen) {
            goHome(activity);
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Opens the map at the current position. */
    public static void launchMap(Activity activity) {
        activity.startActivity(new Intent(activity, TileMapFeatureActivity.class));
    }

    /** The feedback screen: a message to send, about subject, with the details as its text. */
    public static void openFeedback(Activity activity, String subject, java.util.Hashtable details) {
        StringBuilder text = new StringBuilder();
        for (Object key : details == null ? new java.util.TreeSet() : new java.util.TreeSet(details.keySet())) {
            text.append(key).append('=').append(feedbackText(details.get(key))).append('\n');
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, subject));
    }

    /** A place (or a result's place) as its name, address and position; a location as the last two. */
    private static String feedbackText(Object value) {
        if (value instanceof com.jalnetec.nb.data.POI) {
            return feedbackText(((com.jalnetec.nb.data.POI) value).getPlace());
        } else if (value instanceof com.jalnetec.nb.data.Place) {
            com.jalnetec.nb.data.Place place = (com.jalnetec.nb.data.Place) value;
            return place.getName() + (place.getLocation() == null ? "" : ", " + feedbackText(place.getLocation()));
        } else if (value instanceof com.jalnetec.nb.data.Location) {
            com.jalnetec.nb.data.Location location = (com.jalnetec.nb.data.Location) value;
            return DisplayUtil.formatAddress(location, true) + " (" + location.getLatitude() + ", "
                    + location.getLongitude() + ")";
        }
        return String.valueOf(value);
    }

    /** Puts the place first among the recent destinations. */
    public static void addToRecents(android.content.Context context, com.jalnetec.nb.data.Place place) {
        if (place == null || place.getLocation() == null) {
            return;
        }
        android.content.SharedPreferences prefs = context.getSharedPreferences("recents", android.content.Context.MODE_PRIVATE);
        String entry = place.getName() + "|" + place.getLocation().getLatitude() + "|" + place.getLocation().getLongitude();
        prefs.edit().putString("destinations", entry + "\n" + prefs.getString("destinations", "")).apply();
    }

    /** The weather at the place. */
    public static void openPlace(android.content.Context context, com.jalnetec.nb.data.Place place) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("geo:"
                + place.getLocation().getLatitude() + "," + place.getLocation().getLongitude() + "?q=weather")));
    }

    /** Searches the places near place (command 8043) and opens the results' details. */
    public static void openNearby(final android.content.Context context, com.jalnetec.nb.data.Place place, boolean share) {
        com.jalnetec.app.atlasbook.core.request.PoiSearchRequest request = new com.jalnetec.app.atlasbook.core.request.PoiSearchRequest();
        request.setLatitude(place.getLocation().getLatitude());
        request.setLongitude(place.getLocation().getLongitude());
        com.jalnetec.app.atlasbook.core.AppCore.getInstance(context).sendRequest(8043, new Object[] {request},
                new com.jalnetec.app.atlasbook.core.RequestCallback() {
                    public void onResult(int id, int status, Object[] data) {
                        if (status == STATUS_COMPLETE) {
                            context.startActivity(new Intent(context, com.jalnetec.app.atlasbook.search.DetailViewActivity.class)
                                    .putExtra("SEARCH_DETAIL_TYPE", 0).putExtra("KEY_OF_CACHE", (Integer) data[0]));
                        }
                    }
                });
    }

    /** Takes the place off the recent destinations. */
    public static void removeFromRecents(android.content.Context context, com.jalnetec.nb.data.Place place) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("recents", android.content.Context.MODE_PRIVATE);
        String entry = place.getName() + "|" + place.getLocation().getLatitude() + "|" + place.getLocation().getLongitude();
        StringBuilder kept = new StringBuilder();
        for (String line : prefs.getString("destinations", "").split("\n")) {
            if (line.length() > 0 && !line.equals(entry)) {
                kept.append(line).append('\n');
            }
        }
        prefs.edit().putString("destinations", kept.toString()).apply();
    }

    /**
     * The favorite editor on place, through a location wizard entry of its own; in edit mode on the
     * stored row when place is a favorite.
     */
    public static void openFavoriteEditor(Activity activity, com.jalnetec.nb.data.Place place) {
        String key = "favorite_editor" + System.identityHashCode(place);
        com.jalnetec.app.atlasbook.commonui.BookmarkManager.getInstance(activity).setState(key, 3)
                .setLabel(key, DisplayUtil.getDisplayText(place)).setPlace(key, place);
        Intent intent = new Intent(activity, com.jalnetec.app.atlasbook.search.FavoriteDetailActivity.class)
                .putExtra("LOC_WIZARD_TYPE", key);
        com.jalnetec.app.atlasbook.core.favorites.FavoriteStore store =
                com.jalnetec.app.atlasbook.core.AppCore.getInstance(activity).getDataManager().getFavoriteStore();
        com.jalnetec.app.atlasbook.core.favorites.FavoritePlace favorite =
                store.getFavorite(store.findFavorite(place.getName(), place.getLocation()));
        if (favorite != null) {
            intent.putExtra("favorite_place_edit", true).putExtra("favorite_place_store_id", favorite.getId())
                    .putExtra("favorite_place_phonenumber", favorite.getPhone());
        }
        activity.startActivity(intent);
    }

    /** Opens the map with the extras of intent (a cached list to show, its kind). */
    public static void launchMap(Activity activity, Intent intent, com.jalnetec.nb.data.Place place) {
        activity.startActivity(new Intent(intent).setClass(activity, TileMapFeatureActivity.class));
    }
}
