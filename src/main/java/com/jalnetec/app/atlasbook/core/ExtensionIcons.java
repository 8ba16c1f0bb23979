package com.jalnetec.app.atlasbook.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalnetec.nb.data.IconLocation;

import java.util.HashMap;
import java.util.Map;

/** The icons of the POI extensions: where each extension's icon is, and the icon files. */
public class ExtensionIcons {

    private final Map<String, IconLocation> icons = new HashMap<String, IconLocation>();

    /** The icon of extension fcId, or null for an extension without one. */
    public IconLocation getIconLocation(String fcId) {
        return icons.get(fcId);
    }

    public Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
