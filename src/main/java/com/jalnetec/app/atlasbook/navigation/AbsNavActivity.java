package com.jalnetec.app.atlasbook.navigation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.atlasbook.feature.FeatureAction;
import com.jalnetec.app.atlasbook.navigation.controller.NavDialogFactory;
import com.jalnetec.app.atlasbook.navigation.controller.NavigationHost;
import com.jalnetec.app.atlasbook.navigation.model.NavModel;
import com.jalnetec.app.atlasbook.navigation.model.NavPlanMode;
import com.jalnetec.app.atlasbook.navigation.model.SubStateHolder;
import com.jalnetec.app.atlasbook.navigation.util.IncidentFormatter;
import com.jalnetec.app.atlasbook.navigation.util.NavActions;
import com.jalnetec.app.atlasbook.preference.RouteOption;
import com.jalnetec.app.util.ActivityLauncher;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.nb.navigation.ITrip;

/**
 * The base of the two navigation screens (route view and navigation): the shared trip model,
 * the sub-state, the dialog factory and the GPS error code. Its onCreate builds the screen's
 * components (initNavComponents) before the screen's own onCreate body runs.
 */
public abstract class AbsNavActivity extends BaseActivity {

    /** The bar of view tabs under the map. */
    public static class MenuBar {
        private int selectedIndex;

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }
    }

    protected NavModel navModel;
    protected final SubStateHolder subStateHolder = new SubStateHolder();
    protected NavDialogFactory dialogFactory;
    protected int gpsErrorCode = 3000;
    protected boolean finishing;
    private final MenuBar menuBar = new MenuBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navModel = NavSession.getInstance().getModel();
        initNavComponents();
    }

    /** Builds the controller and the dialog factory. */
    protected abstract void initNavComponents();

    public abstract int getNavMode();

    public abstract NavigationHost getNavigationController();

    /** Leaves navigation: clears the trip and tells the core. */
    public void exitNavigationInternal() {
    }

    public void showCompareListDialog() {
    }

    public void showDetourDialog() {
    }

    public void showRouteDetails() {
    }

    public ITrip currentTrip() {
        return navModel.getTrip();
    }

    public NavModel getNavModel() {
        return navModel;
    }

    /** A trip planned on a map that is not being navigated. */
    public boolean isStaticRouteMode() {
        return navModel.getPlanMode() != NavPlanMode.Plan_trip && !navModel.isTripStarted();
    }

    public MenuBar getMenuBar() {
        return menuBar;
    }

    /** The route options to choose a route by. */
    public String[] getRouteChoices() {
        String[] choices = new String[RouteOption.LABELS.length];
        for (int i = 0; i < choices.length; i++) {
            choices[i] = getString(RouteOption.LABELS[i]);
        }
        return choices;
    }

    public void showRouteChoiceDialog(String[] choices, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setItems(choices, listener).show();
    }

    /** Closes the screen and returns to the main menu. */
    public void finishAndNavigate() {
        goHome();
        finish();
    }

    public void showTripInfo() {
        DisplayUtil.showToast(this, IncidentFormatter.formatLocationInfo(this, currentTrip()));
    }

    public void giveFeedback() {
        ActivityLauncher.openFeedback(this, getClass().getSimpleName(), null);
    }

    public void goHome() {
        ActivityLauncher.goHome(this);
    }

    public int getRouteId() {
        return navModel.getActiveRouteId();
    }

    public void showRouteMap() {
        NavActions.showRouteOverview(this, navModel.getDestination(), true, navModel.getRouteOption());
    }

    /** Runs the action that the feature check wraps; active tells whether a trip runs. */
    public void launchFeature(boolean active, FeatureAction action) {
        action.run();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 112) {
            return dialogFactory.createRouteOptionDialog(this);
        }
        return super.onCreateDialog(id);
    }
}
