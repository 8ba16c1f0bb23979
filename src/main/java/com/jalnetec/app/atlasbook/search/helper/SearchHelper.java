package com.jalnetec.app.atlasbook.search.helper;

import android.app.Application;
import android.content.Context;

/** The search state a result screen keeps for its handlers: its screen and the application. */
public class SearchHelper {
    private final Context context;
    private final Application application;

    public SearchHelper(Context context, Application application) {
        this.context = context;
        this.application = application;
    }
}
