package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom POI categories: the custom category filesets in the local store.
 */
public class CustomCategoryManager {

    private final FilesetManager filesets;
    private final List<String> categories = new ArrayList<String>();

    CustomCategoryManager(FilesetManager filesets) {
        this.filesets = filesets;
    }

    /** Reads the custom categories again from the store. */
    public void refresh() {
        categories.clear();
        for (String name : filesets.getFilesetStore().list()) {
            if (name.startsWith(DisplayUtil.CUSTOM_CATEGORY_PREFIX) && !name.endsWith(".part")) {
                categories.add(name);
            }
        }
    }
}
