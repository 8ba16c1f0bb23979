package com.jalnetec.nb.navigation;

/** Stands in for the nb SDK's map frame data; the plain map draws nothing, so it has no spline packs. */
public class MapFrameData {
    public byte[][] getSpinePacks() {
        return null;
    }
}
