package com.jalnetec.app.atlasbook.core;

/**
 * The app's stored data, reached through AppCore.getDataManager().
 */
public class DataManager {

    private final PlaceMessageStore placeMessageStore;

    DataManager(AppCore core) {
        placeMessageStore = new PlaceMessageStore(core);
    }

    public PlaceMessageStore getPlaceMessageStore() {
        return placeMessageStore;
    }
}
