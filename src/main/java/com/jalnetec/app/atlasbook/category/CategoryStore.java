package com.jalnetec.app.atlasbook.category;

import android.content.Context;

import com.vznavigator.DROIDBIONIC.R;

/** The categories the app knows (resource array "code|name"), and the default one. */
public class CategoryStore {

    private final Context context;

    public CategoryStore(Context context) {
        this.context = context;
    }

    /** The known category of code, or null. */
    public CategoryInfo getCategory(String code) {
        for (String entry : context.getResources().getStringArray(R.array.category_names)) {
            String[] parts = entry.split("\\|");
            if (parts[0].equals(code)) {
                return new CategoryInfo(parts[0], parts[1]);
            }
        }
        return null;
    }

    public Defaults getDefaults() {
        return new Defaults();
    }

    /** What a place without a known category shows. */
    public class Defaults {
        public String getDefaultName() {
            return context.getString(R.string.IDS_DEFAULT_CATEGORY);
        }
    }
}
