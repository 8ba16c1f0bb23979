package com.jalnetec.app.atlasbook.search;

import android.content.Intent;

import com.jalnetec.app.atlasbook.commonui.BookmarkManager;
import com.jalnetec.app.atlasbook.core.favorites.FavoritePlace;
import com.jalnetec.app.atlasbook.share.PlaceMsgNewActivity;
import com.jalnetec.nb.data.Place;

/**
 * The detail screen's button bar: 1 Map (the place on the map), 2 Plan trip (to the place), 3
 * Share (a new place message with it), 4 Add to favorites, or Edit for a favorite, 5 Options. The
 * place goes to the next screen as a location wizard entry of selection type 3, a place of its own
 * like an address (8 is the current position, and the plan screen reads a start of 1 as one).
 */
class ButtonBarHandler implements ButtonBarListener {

    static final String PLACE_KEY = "detail_place";

    private final DetailViewActivity activity;

    ButtonBarHandler(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void onButtonClick(int index) {
        if (index == 5) {
            activity.openOptionsMenu();
            return;
        }
        Place place = activity.getCurrentPlace();
        BookmarkManager.getInstance(activity).setType(PLACE_KEY, 3).setLabel(PLACE_KEY, place.getName())
                .setState(PLACE_KEY, 3).setPlace(PLACE_KEY, place);
        Intent intent = new Intent();
        switch (index) {
            case 1:
                activity.skipCacheRelease = true;
                intent.setClassName(activity, "com.jalnetec.app.atlasbook.map.TileMapFeatureActivity")
                        .putExtra("KEY_OF_CACHE", activity.cacheId).putExtra("SEARCH_DETAIL_TYPE", activity.detailType)
                        .putExtra("map_showpoi_single", true).putExtra("LOC_WIZARD_TYPE", PLACE_KEY);
                activity.startActivity(intent);
                break;
            case 2:
                intent.setClassName(activity, "com.jalnetec.app.atlasbook.navigation.PlanTripActivity")
                        .putExtra("nav_locwizard_dest_key", PLACE_KEY).putExtra("nav_route_option_key", activity.routeOptionKey);
                activity.startActivity(intent);
                break;
            case 3:
                activity.startActivity(intent.setClass(activity, PlaceMsgNewActivity.class).putExtra("LOC_WIZARD_TYPE", PLACE_KEY)
                        .putExtra("clean_wizard", false));
                break;
            default:
                intent.setClass(activity, FavoriteDetailActivity.class).putExtra("LOC_WIZARD_TYPE", PLACE_KEY);
                if (activity.detailType == 9) {
                    FavoritePlace favorite = (FavoritePlace) activity.items.get(activity.cursorIndex);
                    intent.putExtra("favorite_place_edit", true)
                            .putExtra("favorite_place_store_id", favorite.getId())
                            .putExtra("favorite_place_phonenumber", favorite.getPhone());
                }
                activity.startActivityForResult(intent, 5002);
                break;
        }
    }
}
