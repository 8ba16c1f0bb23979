package com.jalnetec.app.atlasbook.core.location.emulation;

/** The debug switch between the device GPS and an emulated one. */
public final class EmulatedGps {
    private static boolean active;

    private EmulatedGps() {
    }

    public static void toggle() {
        active = !active;
    }

    public static boolean isActive() {
        return active;
    }

    public static String getActiveName() {
        return active ? "emulated" : "device";
    }
}
