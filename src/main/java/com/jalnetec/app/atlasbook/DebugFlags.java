package com.jalnetec.app.atlasbook;

/**
 * Build flags read at run time. Debug follows AppBuildConfig.isDebugMode(); the internal build is
 * a flag of its own, off in this build, and picks the internal app2app action.
 */
public final class DebugFlags {

    private static final boolean INTERNAL_BUILD = false;

    private DebugFlags() {
    }

    public static boolean isDebug() {
        return AppBuildConfig.isDebugMode();
    }

    public static boolean isInternalBuild() {
        return INTERNAL_BUILD;
    }
}
