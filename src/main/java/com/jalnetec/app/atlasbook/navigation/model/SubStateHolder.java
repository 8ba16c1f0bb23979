/*
 * Keeps the navigation screen's sub-state, which starts at NONE, together with a state to return
 * to, a selected option and a detour source. getSubState and getCurrentState read the same field.
 */
package com.jalnetec.app.atlasbook.navigation.model;

/** The navigation screen's sub-state, the state to return to, the chosen option and detour source. */
public class SubStateHolder {
    private NavSubState subState = NavSubState.NONE;
    private NavSubState returnState = NavSubState.NONE;
    private int selectedOption;
    private int detourSource;

    public NavSubState getSubState() {
        return subState;
    }

    public void setSubState(NavSubState subState) {
        this.subState = subState;
    }

    public NavSubState getCurrentState() {
        return subState;
    }

    public void setReturnState(NavSubState state) {
        returnState = state;
    }

    public int getSelectedOption() {
        return selectedOption;
    }

    public void setDetourSource(int source) {
        detourSource = source;
    }
}
