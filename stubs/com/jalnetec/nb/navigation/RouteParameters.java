package com.jalnetec.nb.navigation;

/** Stands in for the nb SDK's route parameters: the detours a route was asked to avoid. */
public class RouteParameters {
    private final DetourParameters detourParameters = new DetourParameters();

    public DetourParameters getDetourParameters() {
        return detourParameters;
    }
}
