package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.jalnetec.app.atlasbook.AppBuildConfig;

/**
 * A map tray slot: a spinner of the map tray options.
 */
public class PlaceTraySpinner extends CategorySpinner {

    public PlaceTraySpinner(Context context) {
        super(context);
    }

    @Override
    protected String[] getCategories() {
        return AppBuildConfig.MAP_TRAY_OPTIONSLIST.split(";");
    }
}
