/*
 * Searches theatres for the movie under the detail screen's cursor. run posts the progress dialog
 * to the UI thread and sends the request with this object as callback. onResult ignores start and
 * progress, removes the dialog, and on completion fetches the list from the POI list store. A
 * non-empty list is tagged with the movie and opened in a new detail screen; otherwise an error or
 * timeout dialog shows.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.CachedPoiList;
import com.jalnetec.app.atlasbook.core.RequestCallback;
import com.jalnetec.app.atlasbook.core.request.MovieSearchRequest;
import com.jalnetec.nb.data.EventContent;

/**
 * Searches the theatres showing the shown movie (command 8042) with the progress dialog up; the
 * theatres open in a new detail screen (type 2) whose list carries the movie. No theatre gives
 * the error dialog, a timeout the timeout dialog.
 */
class MovieSearchThread extends Thread implements RequestCallback {

    private final DetailViewActivity activity;
    private final MovieSearchRequest request;
    private final EventContent movie;

    MovieSearchThread(DetailViewActivity activity, String name, MovieSearchRequest request) {
        super(name);
        this.activity = activity;
        this.request = request;
        // The movie is taken at construction, so a later page change does not alter it; the
        // current item must be an EventContent.
        this.movie = (EventContent) activity.items.get(activity.cursorIndex);
    }

    @Override
    public void run() {
        // Dialogs are shown on the UI thread, hence the post from this worker thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.showDialog(3927451);
            }
        });
        AppCore.getInstance(activity).sendRequest(8042, new Object[] {request}, this);
    }

    public void onResult(int id, int status, Object[] data) {
        if (status == STATUS_START || status == STATUS_PROGRESS) {
            return;
        }
        // Every final status removes the progress dialog first.
        activity.removeDialog(3927451);
        CachedPoiList list = status == STATUS_COMPLETE
                ? AppCore.getInstance(activity).getPoiListStore().getList((Integer) data[0]) : null;
        if (list == null || list.getItems().isEmpty()) {
            // A timeout shows the timeout dialog; an error, a cancel, a missing list or an empty
            // list shows the no-theatres error.
            activity.showDialog(status == STATUS_TIMEOUT ? 3927452 : 3927453);
            return;
        }
        // The extras travel with the cached list, so the new screen can show the movie.
        list.putExtra("MOVIE", movie);
        list.putExtra("MOVIE_NAME", movie.getName());
        list.putExtra("MOVIE_RATING_STAR", movie.getRatingStar());
        list.putExtra("MOVIE_LEVEL", movie.getMPAARating());
        list.putExtra("MOVIE_PLAY_TIME", activity.getString(com.vznavigator.DROIDBIONIC.R.string.IDS_NOW_PLAYING));
        // The new screen finds the list through its cache id.
        activity.startActivity(new Intent(activity, DetailViewActivity.class).putExtra("SEARCH_DETAIL_TYPE", 2)
                .putExtra("KEY_OF_CACHE", list.getId()));
    }
}
