package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.DetourAvoid;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the nb SDK's detour parameters: the stretches a detour avoids. */
public class DetourParameters {
    private final List<DetourAvoid> avoids = new ArrayList<DetourAvoid>();

    public void addDetourAvoid(DetourAvoid avoid) {
        avoids.add(avoid);
    }

    public List<DetourAvoid> getDetourAvoids() {
        return avoids;
    }
}
