/*
 * Lists favorites for the location wizard and writes the tapped one into the BookmarkManager entry
 * whose key arrives in LOC_WIZARD_TYPE. onCreate reads the sort mode from RouteHistory, loads and
 * orders the favorites, and stores them in a type-9 CachedPoiList keyed 0 to n-1. reload turns
 * that list into display names in key order, so a row's position is its cache key. Setting the
 * place fires the key's listener, a wizard button or ShortcutCreateActivity, and then the screen
 * closes.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.CachedPoiList;
import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.jalnetec.app.atlasbook.core.favorites.FavoritePlace;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.nb.data.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

/**
 * The location wizard's favorites: lists them (cached as the favorites list, type 9) in the
 * user's order; a tap puts the favorite in the wizard entry named by LOC_WIZARD_TYPE.
 */
public class LocWizardChooseListActivity extends BaseActivity {

    /** Orders favorites by name, ignoring case. */
    public static final Comparator<FavoritePlace> NAME_COMPARATOR = (a, b) -> String.CASE_INSENSITIVE_ORDER
            .compare(DisplayUtil.getDisplayText(a), DisplayUtil.getDisplayText(b));

    private ListView listView;
    private CachedPoiList cachedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        ArrayList<FavoritePlace> favorites;
        // Sort mode 1 re-sorts the favname query with NAME_COMPARATOR; any other mode keeps the
        // store's clientModTime order exactly as returned.
        if (RouteHistory.getInstance(this).getFavoriteSortMode() == 1) {
            favorites = AppCore.getInstance(this).getDataManager().getFavoriteStore().getFavorites("favname", true);
            Collections.sort(favorites, NAME_COMPARATOR);
        } else {
            favorites = AppCore.getInstance(this).getDataManager().getFavoriteStore().getFavorites("clientModTime", false);
        }
        Hashtable<Integer, Place> items = new Hashtable<Integer, Place>();
        for (FavoritePlace f : favorites) {
            // Taking items.size() before each put numbers the keys in order: three favorites get
            // keys 0, 1 and 2, matching the adapter's row positions.
            items.put(items.size(), f);
        }
        cachedList = AppCore.getInstance(this).getPoiListStore().createList((byte) 9);
        cachedList.setItems(items);
        final String key = getIntent().getStringExtra("LOC_WIZARD_TYPE");
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped position doubles as the cache key, since reload builds rows in key order;
            // the place is wrapped in a new FavoritePlace before it is stored.
            Place fav = new FavoritePlace((Place) cachedList.getItems().get(position));
            // setPlace comes last because it runs the key's listener, and a wizard button's
            // listener refreshes from the label and type set just before.
            BookmarkManager.getInstance(this).setType(key, 9).setState(key, 3)
                    .setLabel(key, DisplayUtil.getDisplayText(fav)).setPlace(key, fav);
            finish();
        });
        reload();
    }

    /** Shows the cached favorites list again, with its selected row. */
    public void reload() {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < cachedList.getItems().size(); i++) {
            names.add(DisplayUtil.getDisplayText((Place) cachedList.getItems().get(i)));
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setSelection(cachedList.getSelectedIndex());
    }
}
