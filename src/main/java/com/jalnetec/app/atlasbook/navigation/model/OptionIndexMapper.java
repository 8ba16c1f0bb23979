package com.jalnetec.app.atlasbook.navigation.model;

/** Maps a stored route option to its row in the route option list. */
public final class OptionIndexMapper {
    private OptionIndexMapper() {
    }

    /** Options are stored by their row; an unset option (-1) shows the first row. */
    public static int toListIndex(int option) {
        return Math.max(0, option);
    }
}
