/*
 * Yes on the delete question: takes the favorite at the detail screen's cursor, deletes it from
 * the favorite store by its id, signals that favorites changed, and closes the detail screen.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.favorites.FavoritePlace;
import com.jalnetec.app.util.DisplayUtil;

/** Deletes the shown favorite from the favorites and closes the details. */
class DeleteFavoriteYesListener implements DialogInterface.OnClickListener {

    private final DetailViewActivity activity;

    DeleteFavoriteYesListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The item at the cursor must be a FavoritePlace, or this cast throws.
        FavoritePlace favorite = (FavoritePlace) activity.items.get(activity.cursorIndex);
        AppCore.getInstance(activity).getDataManager().getFavoriteStore().deleteFavorite(favorite.getId());
        // Runs after the delete so whatever reacts to the change sees the favorite gone.
        DisplayUtil.onFavoritesChanged(activity);
        // The details are closed because the place they show is no longer stored.
        activity.finish();
    }
}
