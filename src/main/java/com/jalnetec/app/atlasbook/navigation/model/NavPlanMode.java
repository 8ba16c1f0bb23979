package com.jalnetec.app.atlasbook.navigation.model;

/** How the trip was planned: from the plan-trip screen, or from a map. */
public enum NavPlanMode {
    Plan_trip, Plan_trip_map
}
