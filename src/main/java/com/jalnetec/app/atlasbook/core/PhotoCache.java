package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.POI;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** The photos of results, by their enhanced-data id, loaded from their thumbnail URL. */
public class PhotoCache {

    private final Map<String, byte[]> photos = new HashMap<String, byte[]>();

    public synchronized byte[] getCachedPhoto(POI poi) {
        return poi.getEnhancedData() == null ? null : photos.get(poi.getEnhancedData().getID());
    }

    /** Loads the thumbnail's bytes from its URL and keeps them; null when it cannot be had. */
    public byte[] downloadPhoto(POI poi) {
        String url = poi.getEnhancedData() == null ? null : poi.getEnhancedData().getDataValue("thumbnail-photo-url");
        if (url == null) {
            return null;
        }
        try (InputStream in = new URL(url).openStream()) {
            byte[] bytes = in.readAllBytes();
            synchronized (this) {
                photos.put(poi.getEnhancedData().getID(), bytes);
            }
            return bytes;
        } catch (IOException e) {
            Logger.warn(this, "no photo at " + url + ": " + e);
            return null;
        }
    }
}
