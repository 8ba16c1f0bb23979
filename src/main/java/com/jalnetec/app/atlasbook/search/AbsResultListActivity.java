package com.jalnetec.app.atlasbook.search;

import android.view.Menu;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.CachedPoiList;

/**
 * A screen over a cached result list (KEY_OF_CACHE): it shows the list from its cursor on each
 * resume, pages in more results on demand, and keeps the cursor in the list.
 */
public abstract class AbsResultListActivity extends BaseActivity {

    /** The id of the result list in the core's list store. */
    protected int cacheId;
    /** Set while more results are being asked for. */
    protected boolean pendingUpdate;
    protected boolean shareEnabled;

    /** Shows the list. */
    protected abstract void loadFromCache(CachedPoiList cache);

    /** Asks for the next page of results. */
    protected abstract void loadMoreData();

    protected abstract void updateNavButtons();

    protected abstract void updateResultCount();

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        cacheId = getIntent().getIntExtra("KEY_OF_CACHE", -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CachedPoiList cache = getCachedPois();
        if (cache != null && !cache.getItems().isEmpty()) {
            loadFromCache(cache);
        }
    }

    /** The menu is built anew each time it opens. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        return super.onPrepareOptionsMenu(menu);
    }

    /** The options menu was closed. */
    public void onMenuClosed(Menu menu) {
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        onMenuClosed(menu);
        super.onOptionsMenuClosed(menu);
    }

    /** The result list, or null once released. */
    public CachedPoiList getCachedPois() {
        return AppCore.getInstance(this).getPoiListStore().getList(cacheId);
    }

    /** No more results exist beyond those loaded. */
    protected boolean isAtEnd() {
        CachedPoiList cache = getCachedPois();
        return cache == null || !cache.hasMoreResults();
    }

    protected boolean isLoadingMore() {
        return pendingUpdate;
    }

    protected void saveCursorPosition(int listId, int index) {
        CachedPoiList cache = AppCore.getInstance(this).getPoiListStore().getList(listId);
        if (cache != null) {
            cache.setSelectedIndex(index);
        }
    }
}
