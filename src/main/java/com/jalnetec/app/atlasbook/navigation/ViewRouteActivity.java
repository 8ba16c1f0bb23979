/*
 * Plans and shows a route on top of AbsNavActivity and hands most of the behavior to a
 * RouteController that initNavComponents creates. onCreate sets the shared nav model's mode to 1
 * and then acts on the intent action: resume, finish, plan a trip or plan on the map. Keys, menu
 * items and dialog ids are passed on to the controller, the NavActions helpers or dialog
 * factories. A chosen route option comes back through onActivityResult and leads to a new route
 * request, whose answer goes to routeCallback. Feature activation goes through FeatureManager with
 * action objects that call back into this activity.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.atlasbook.core.location.emulation.EmulatedGps;
import com.jalnetec.app.atlasbook.core.request.RouteRequest;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.feature.FeatureAction;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.navigation.controller.NavDialogFactory;
import com.jalnetec.app.atlasbook.navigation.controller.NavKeyAction;
import com.jalnetec.app.atlasbook.navigation.controller.RouteController;
import com.jalnetec.app.atlasbook.navigation.route.ActiveRoute;
import com.jalnetec.app.atlasbook.navigation.model.NavPlanMode;
import com.jalnetec.app.atlasbook.navigation.route.RouteGuidance;
import com.jalnetec.app.atlasbook.navigation.util.IncidentFormatter;
import com.jalnetec.app.atlasbook.navigation.util.NavActions;
import com.jalnetec.app.atlasbook.preference.InternalFileManager;
import com.jalnetec.app.atlasbook.preference.RouteOption;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.widget.ListDialog;
import com.jalnetec.app.util.DialogUtil;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.app.util.FileBrowser;
import com.jalnetec.app.util.ExitListener;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.navigation.ITrip;
import com.vznavigator.DROIDBIONIC.R;

public class ViewRouteActivity extends AbsNavActivity {

    /**
     * Null until initNavComponents runs; onResume, prepareOptionsMenu, onKeyDown and the planning
     * methods all use it without a null check.
     */
    private RouteController controller;
    Handler handler = new Handler();
    /**
     * Receives the answer to the request sent by refreshRouteOptions and also builds the dialog
     * for id 3927451.
     */
    public RouteCallback routeCallback = new RouteCallback(this);
    
	/**
	 * A missing intent or a null action does nothing; an unknown action is only logged.
	 */
	private void handleIntentAction() {

		String action = null;
		if (getIntent() != null) {
			action = getIntent().getAction();
		}
		if (action != null) {
			if (action.equals("resume_if_any")) {
				resumeNavigation();
			} else if (action.equals("finish")) {
				finishAndNavigate();
			} else if (action.equals("plan_trip")) {
				planTripAction();
			} else if (action.equals("plan_trip_map")) {
				planTripMap();
			} else {
				Logger.error(this, "Invalid action:" + action);
			}
		}

	}
	
	/**
	 * Chooses by the model's nav status: 1 leads to map planning and 6 to trip planning; any other
	 * value is only logged.
	 */
	private void resumeNavigation() {
		
		switch(navModel.getNavStatus()){
		case 1:
			planTripMap();
			break;
			
		case 6:
			planTripAction();
			break;
			
		default:
			Logger.error("PlanTripActionHandler", "Wrong Case .");
			break;
		}
	}
	

	final void planTripAction(){
		controller.planTrip();
	}
    
    // the build-variant check below is always false in this build
    final String getNavFeatureId() {
        return "11".equals("5") ? "NAV" : "NAVITRF";
    }

    private FeatureAction createFeatureAction(String featureId, String[] additionalCountries) {
        return new BundleListAction(this, featureId, additionalCountries);
    }

    /**
     * Activates the id from getNavFeatureId. Both failure slots get the same BundleListAction for
     * NAVITRF, and the activate action is passed both as the second and the sixth argument.
     */
    void startFeature(FeatureAction featurePluginActivateAction) {
        final String featureId = getNavFeatureId();
        final FeatureAction specificFailAction;
        if (!"11".equals("5")) {
            specificFailAction = createFeatureAction("NAVITRF", null);
        } else {
            specificFailAction = null;
        }
        final FeatureAction generalFailAction = specificFailAction;
        FeatureManager.getInstance()
            .activateFeature(featureId, featurePluginActivateAction, generalFailAction,
                specificFailAction, true, featurePluginActivateAction, null);
    }

    /**
     * Wraps the action in a FeatureStartAction and passes it with the flag to launchFeature;
     * startTripActionFor sets the flag only for an active trip.
     */
    private void startFeatureWithFlag(FeatureAction featurePluginActivateAction, boolean flag) {
        launchFeature(flag, new FeatureStartAction(this, featurePluginActivateAction));
    }

    /**
     * Started from the core's front screen rather than this one, so the bundle list opens
     * over whatever is in front.
     */
    final void startBundleList(String featureId, String[] conuntryCode){
    	Intent intent = new Intent(this,BundleListActivity.class);
    	intent.putExtra("filter_featureId", featureId);
    	intent.putExtra("filter_countrycode",conuntryCode);
    	AppCore.getInstance().getCurrentContext().startActivity(intent);
    }

    @Override
    public void prepareOptionsMenu(Menu menu) {
        // Controller items come first, then the debug items when DebugFlags allows, then feedback
        // id 43, then the basic menu. These ids match the cases in onOptionsItemSelected.
        menu.clear();
        controller.buildMenu(menu);
        if(DebugFlags.isDebug()){
    	    menu.add(0,1000000,1,"Dump Memory").setIcon(R.drawable.menu_clear);
    	    menu.add(0,1000001,1,"GPS Switch");
    	    menu.add(0,1000002,1,"Dump Files");
    	    menu.add(0,1000005,1,"Internal File Manager");
        }
	    menu.add(0, 43, 1, getString(R.string.IDS_GIVE_FEEDBACK)).setIcon(
                R.drawable.report_error);
        getMenuInflater().inflate(R.menu.basic_option_menu, menu);
    }

	@Override
	public void exitNavigationInternal() {
        LocWizardDropDownBtn.setNavigationStatus((byte) 0);
		
		// Stored before the request so that the error message built for dialog 104 uses this code.
		gpsErrorCode = 3000;
		AppCore.getInstance(this).sendRequest(
				7015, null, null);
		
		// Clearing the trip makes navigation state checks read no trip from here on.
		navModel.setTrip((ITrip) null);
	}

	@Override
	protected void initNavComponents() {
		controller = new RouteController(this);
		dialogFactory = new NavDialogFactory(this);		
	}

	@Override
	public void finish() {
		// onDestroy sets the same flag, so it is true whether the activity ends through finish or
		// is destroyed directly.
		finishing = true;
		super.finish();
	}

	@Override
	public int getNavMode() {
		return 0;
	}
	
	@Override
	public void showRouteDetails() {
		NavActions.showRouteDetails(this, getRouteId());
	}
	
	@Override
	public RouteController getNavigationController() {
		return controller;
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The chosen option id defaults to -1 when the extra is missing. registerRouteOption returns
        // the id that is then stored on the trip, and the route is re-requested with it.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            int optionId = data.getIntExtra(
                    "nav_route_option_key", -1);

            RouteOption option = AppCore.getInstance(this).getRouteOptionManager().getOption(optionId);
            int optId = AppCore.getInstance(this).getRouteOptionManager().registerRouteOption(option, false);

            navModel.setRouteOption(optId);
            refreshRouteOptions();

        }

        // The superclass still sees every result, including the route-option one handled above.
        super.onActivityResult(requestCode, resultCode, data);

    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The mode is set before the intent action runs, so the action already sees mode 1.
		navModel.setMode(1);
		
		handleIntentAction();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch(id){
		case 104:
			dialog = dialogFactory.createGpsTimeoutDialog(this, gpsErrorCode);
			break;
			
		case 107:
		// Volume up and down build the same audio dialog; onPrepareDialog then sets its mode for
		// the key that opened it.
		case 115:
			dialog = NavDialogFactory.createAudioOptionDialog(this);
			break;
			
		case DialogUtil.COMMON_DIALOG_ID: 
			dialog = DialogUtil.createCommonDialog(this);
			break;
			
		case 3927451:
			dialog = routeCallback.createDialog();
			break;
			
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}	
	
	@Override
	protected void onDestroy() {
		Logger.info("TRIP STATUS",toString() + "  onDestroy ");
		finishing = true;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        
        // Checked first: a long-pressed menu key or a repeated back key leaves result true and
        // does nothing else.
        if ((keyCode == KeyEvent.KEYCODE_MENU &&
                event.isLongPress() &&
                !event.isCanceled()) ||
            (keyCode == KeyEvent.KEYCODE_BACK &&
             event.getRepeatCount() != 0)          ) {
            // long-pressed menu keys and repeated back keys are consumed
        } else
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The controller gets the back key first; the superclass sees it only when the
            // controller returns false.
            if (!controller.handleBack()) {
                result = super.onKeyDown(keyCode, event);
            }
        } else
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
        	// With trip index -1, returning false leaves the volume key to the system.
        	if(navModel.getTripIndex() == -1){
        		result = false;
        	} else {
    			// Handle Volume related keys.
    			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
    				showDialog(107);
    			} else {
    				showDialog(115);
    			}        		
        	}
        } else
        if (IncidentFormatter.isStaticTrip(currentTrip()) && navModel.getPlanMode() != NavPlanMode.Plan_trip) {
            result = false;
        } else
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left and right become controller key actions with codes 0 and 1, built for the
            // controller's current showing state.
            controller.handleKeyAction(NavKeyAction.create((byte) 0, controller.getShowingState(), this));
        } else
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            controller.handleKeyAction(NavKeyAction.create((byte) 1, controller.getShowingState(), this));
        } else
        {
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // No case returns early; the superclass sees every item, including unknown ones, after
        // they are logged.
        switch (item.getItemId()) {
            case 8:
                showRouteDetails();
                break;
            case 14:
                NavActions.showNoServiceArea(this);
                break;
            case 29:
                showDialog(112);
                break;
            case 31:
                controller.reloadRoute();
                break;
            case 33:
                showRouteMap();
                break;
            case 43:
                giveFeedback();
                break;
			case 45:
				NavActions.createReport(this);
				break;
            case 47:
                startTripActionFor();
                break;
            case 1000000:
            	IncidentFormatter.releaseMemory(111);
            	break;
        	case 1000001:
            	EmulatedGps.toggle();
            	DisplayUtil.showToast(this, "Active Emulated GPS: "+ EmulatedGps.getActiveName());
            	// The GPS manager restarts after the emulated source is toggled.
            	AppCore.getInstance().getGpsManager().restart();
            	break;
        	case 1000002:
        		FileBrowser.dumpFiles(this, getFilesDir().getAbsolutePath());
        		break;
        	case 1000005:
        		Intent intent = new Intent(this,InternalFileManager.class);
        		startActivity(intent);
        		break;
            case R.id.menu_home:
                goHome();
                break;
            case R.id.menu_exit:
                DialogUtil.confirmExit(this, new ExitListener(this));
                break;
            default:
                Logger.error(this, "Wrong Case .");
                break;
        }
		return super.onOptionsItemSelected(item);
	}	
	
	/**
	 * Runs on every show. The error message uses the current gpsErrorCode, and ListDialog mode is 1
	 * for volume up and 0 for volume down.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if(id == 104) {
			ThemedDialog tdialog = (ThemedDialog) dialog;
			tdialog.setMessage(IncidentFormatter.getGpsErrorMessage(this, gpsErrorCode));
		} else if(id == 107 || id == 115) {
			ListDialog ldialog = (ListDialog) dialog;
			if(id == 107){
				ldialog.setMode(1);
			} else {
				ldialog.setMode(0);
			}
			
		}
	}	

	@Override
	public void onResume() {
    	Logger.info(this, "onResume");					
		super.onResume();

		// The controller is told after the superclass has finished resuming.
		controller.onComponentResume();
	}
		
	public void planTripMap() {
		controller.planTripMap();
	}

	public void startTripNavigation() {
		controller.setState(2);
	}
	
    public void showRouteOverview() {
        NavActions.showRouteOverview(this, navModel.getDestination(), false,
                navModel.getRouteOption());
    }

    public void refreshRouteOptions() {
        // Only an active route that is a RouteGuidance is requested again. A route with only an
        // origin sends the start id with 0, one with only a destination sends the end id with 1,
        // and any other sends the end and start ids; the reply goes to routeCallback.
        ActiveRoute aRoute = NavSession.getInstance().getRoute(navModel.getActiveRouteId());
        
        if (aRoute != null && aRoute instanceof RouteGuidance) {
            RouteRequest routeRequest;
            if (((RouteGuidance) aRoute).hasOnlyOrigin()) {
                routeRequest = new RouteRequest(navModel.getStartId(), 0,
                        (short) 5);
            } else if (((RouteGuidance) aRoute).hasOnlyDestination()) {
                routeRequest = new RouteRequest(navModel.getEndId(), 1,
                        (short) 5);                
            } else {
                routeRequest = new RouteRequest(navModel.getEndId(), navModel.getStartId(),
                        (short) 5);
            }
            
            AppCore.getInstance(this).sendRequest(7034,
                    new Object[]{routeRequest}, routeCallback);
        }
    }

    public void handleError() {
        Logger.error(this, "handleErrorState");
        finishAndNavigate();
    }

    public boolean isTripPlanned() {
        // Trip state 3 counts as planned here, and isTripActive below treats 4 as active.
        return navModel.getTripState() == 3;
    }

    public boolean isTripActive() {
        return navModel.getTripState() == 4;
    }

    public boolean isTrafficEnabled() {
        // Checks the NAVITRF license, the same id that getNavFeatureId returns in this build.
        return AppCore.getInstance(getApplicationContext())
            .getLicenseManager().isFeatureEnabled("NAVITRF");
    }

    /**
     * An active trip starts an ActiveTripAction with the flag set; otherwise an ExitAction starts
     * with the flag cleared.
     */
    public void startTripActionFor() {
        boolean finish;
        FeatureAction checkAction;
        if (isTripActive()) {
            finish = true;
            checkAction = new ActiveTripAction(this);
        } else {
            finish = false;
            checkAction = new ExitAction(this);
        }
        
        startFeatureWithFlag(checkAction, finish);
    }
}
