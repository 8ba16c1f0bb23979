/*
 * Shows traffic incidents from a cached POI list, either as a list or as a detail screen for one
 * incident. onCreate reads the mode, data type, start index, cache key, delay total and map-button
 * flag from the intent extras, loads the incidents, and then applyMode chooses the header, the
 * delay line and whether to open the detail screen. The list (rootView) and the detail screen take
 * turns as the content view, and viewState records which one is showing; the back key, the options
 * menu and focus handling all read it. Leaving the screen always goes through finish, which
 * reports a result code that depends on how the screen was left.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.CachedPoiList;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.atlasbook.core.PoiListStore;
import com.jalnetec.app.atlasbook.navigation.util.IncidentFormatter;
import com.jalnetec.app.atlasbook.navigation.util.RouteIncident;
import com.jalnetec.app.atlasbook.navigation.view.TrafficIncidentDetailScreen;
import com.jalnetec.app.atlasbook.activities.ActivityRegistry;
import com.jalnetec.app.atlasbook.search.ResultViewBinder;
import com.jalnetec.app.atlasbook.theme.style.ButtonThemer;
import com.jalnetec.app.util.ActivityLauncher;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.DialogUtil;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.app.util.ExitListener;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.vznavigator.DROIDBIONIC.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Each entry in incidents is either a TrafficIncidentPOI or a RouteIncident; populateList throws
 * IllegalArgumentException for anything else, and the map, menu and detail buttons all branch on
 * that type.
 */
public class TrafficIncidentActivity extends BaseActivity {
	public static final byte MODE_DETAIL = 0;
	public static final byte MODE_AREA = 1;
	public static final byte MODE_SINGLE = 2;
	public static final byte MODE_ROUTE = 3;
	
	public static final short DATA_TYPE_PLACE = 0;
	public static final short DATA_TYPE_ROUTE = 1;
	public static final int NO_INDEX = -1;
	
	private static final int DIALOG_STOP_NAVIGATION = 1000;
	
	private static final int MENU_MAP_ID = Menu.FIRST + 110;
	
	private static final String KEY_DISTANCE = "dis";
	private static final String KEY_INDEX = "idx";
	private static final String KEY_NAME = "name";
	
	private static final byte STATE_LIST = 0;
	private static final byte STATE_DETAIL = 1;
	
	/**
	 * Comes from the incident_delay_time extra and is printed unchanged before the minutes label;
	 * only MODE_ROUTE shows it, and only when the list is not empty.
	 */
	private long totalDelayTime;
	
	/**
	 * Stays MODE_AREA when the intent has no extras or no incident_show_mode extra.
	 */
	byte mode = MODE_AREA;
	/**
	 * When this is DATA_TYPE_ROUTE, finish clears the store's lists of type value 14 before
	 * leaving.
	 */
	private short dataType;
	
	/**
	 * Positions in this list are shared by the list rows, the detail screen's current index and
	 * the focus calculation in launchMap.
	 */
	ArrayList incidents;
	
	private View rootView;
	private CustomListView listView;
	
	TrafficIncidentDetailScreen detailScreen;
	
	private byte viewState;
	/**
	 * Start position for the detail screen. MODE_DETAIL opens the detail only when this is not
	 * NO_INDEX, but MODE_SINGLE opens it without checking.
	 */
	private int index = NO_INDEX;
	private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	/**
	 * Set by populateList as soon as it sees a RouteIncident and never reset, so one route entry
	 * hides the map menu item for as long as the activity lives.
	 */
	private boolean hasRouteItem = false;
	
	/**
	 * Sent to setResult by finish: 100 unless changed, 1 from finishAndNavigate, 0 from
	 * cancelAndFinish, 101 from the back key.
	 */
	int resultCode = 100;
	Intent resultIntent = null;
    /**
     * Becomes false when the intent's incident_with_nav extra is true, which hides the detail
     * screen's map button.
     */
    private boolean showMapButton = true;

	/**
	 * The cached list keeps its items in a map keyed by Integer positions, so they are copied in
	 * key order 0 to size-1. A missing list leaves incidents empty, and the no-incident tip is
	 * shown.
	 */
	private void loadIncidents(short dataType, int key) {
		incidents = new ArrayList();
		
		CachedPoiList list = AppCore.getInstance(this)
				.getPoiListStore().getList(key);
		if (list != null) {
			int size = list.getItems().size();
			for (int i = 0; i < size; i ++) {
				incidents.add(list.getItems().get(new Integer(i)));
			}
		}
	}
	
	/**
	 * Copies only the TrafficIncidentPOI entries into a new Hashtable, numbered again from 0,
	 * stores it in the POI list store and sets the store's focus to the new position of the
	 * incident on the detail screen. Example: incidents [Route, POI, POI] with the detail at
	 * position 2 give keys 0 and 1 and focus 1. When isLoadNeeded is false the cache is still
	 * written, but the activity only finishes.
	 */
	void launchMap(boolean isLoadNeeded) {
		Hashtable trafficIncidentPlaces = new Hashtable();
		int dataIndex = 0;
		int index = 0;
		// Stays 0 when no detail screen was ever built, so the focus goes to the first list
		// entry's new position.
		int selectedIndex = 0;
		int focusIndex = 0;
		
		if (detailScreen != null) {
			selectedIndex = detailScreen.getCurrentIndex();
		} 
		// collect the traffic POIs and find the selected item's position among them
		for(Iterator iter = incidents.iterator(); iter.hasNext();){
			Object incident = iter.next();
			// Checked before this entry is counted, so focusIndex becomes the number of POIs
			// before the selected entry. If the selected entry is a RouteIncident, this is the
			// position the next POI gets.
			if (index == selectedIndex) {
				focusIndex = dataIndex;
			}
			index ++;
			if (incident instanceof TrafficIncidentPOI) {
				trafficIncidentPlaces.put(new Integer(dataIndex), incident);
				dataIndex ++;
			} 			
		}
		// cache the traffic POIs and the map focus
		int cacheKey = AppCore.getInstance(
				TrafficIncidentActivity.this).getPoiListStore().storeList(
				(byte) 31, trafficIncidentPlaces,
				(short) 1);
		AppCore.getInstance().getPoiListStore().setFocus(cacheKey,focusIndex);

		if (isLoadNeeded) {
			// Extras are added to this activity's own intent, so its original extras go to the map
			// as well.
			Intent intent = getIntent();
			intent.putExtra("KEY_OF_CACHE",
					cacheKey);
			intent.putExtra("map_feature_type",
					1);
			intent.putExtra("SEARCH_DETAIL_TYPE",
					11);
			intent.putExtra("map_showpoi_single", false);
			intent.putExtra("map_show_traffic", true);
			intent.putExtra("map_incidents_sort", false);
			ActivityLauncher.launchMap(TrafficIncidentActivity.this, intent,
					(Place) null);
		} else {
			finish();
		}
	}
	
	private void showDetailByIndex(int index) {
		showDetailScreen(index);
	}
	
	/**
	 * All known modes build the list first. MODE_ROUTE fills in the delay line before that, and
	 * MODE_DETAIL and MODE_SINGLE may then replace the list with the detail screen.
	 */
	private void applyMode() {
		switch (mode) {
		case MODE_DETAIL:
			setupList();
			if (index != TrafficIncidentActivity.NO_INDEX) {
				showDetailScreen(index);
			}			
			break;
			
		case MODE_AREA:
			setupList();
			TextView header = (TextView) rootView
					.findViewById(R.id.nav_incident_list_header);
			DialogUtil.setTitleText(this, header,
					R.string.IDS_TRAFFIC_LIST_AREA);
			break;
			
		case MODE_SINGLE:
			setupList();
			showDetailByIndex(index);
			break;		
			
		case MODE_ROUTE:
			updateTotalDelay();
			setupList();
			TextView header2 = (TextView) rootView
					.findViewById(R.id.nav_incident_list_header);
			DialogUtil.setTitleText(this, header2,
					R.string.IDS_TRAFFIC_LIST_ROUTE);
			
			break;
			
		default:
			Logger.error(this, "Unknown mode ." + mode);
			break;
		}
	}
	
	private void setupList() {
		bindListView();
		populateList();
	}
	
	/**
	 * Example: with totalDelayTime 12 the text reads the total-delay label, ": 12 ", then the
	 * minutes label. The line is hidden when there are no incidents.
	 */
	private void updateTotalDelay() {
		TextView totalDelayText = (TextView) rootView
				.findViewById(R.id.total_delay_times);
		if (!incidents.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			sb.append(getString(R.string.IDS_TOTAL_DELAY)).append(": ");
			sb.append(totalDelayTime).append(" ");
			sb.append(getString(R.string.IDS_MIN));
			Logger.debug(this, "delayTime:" + totalDelayTime);
			totalDelayText.setVisibility(View.VISIBLE);
			totalDelayText.setText(sb.toString());
		} else {
			totalDelayText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Both single and route modes count here: they show the detour button and hide the map menu
	 * item.
	 */
	private boolean isRouteMode() {
		return mode == MODE_SINGLE || mode == MODE_ROUTE; 
	}
	
	final void finishAndNavigate() {
		resultCode = 1;
		finish();
	}
	
	private void bindListView() {
		listView = (CustomListView) rootView.findViewById(R.id.nav_incident_list);
		listView.setOnItemClickListener(new IncidentItemClickListener(this));
	}	
	
	/**
	 * Builds one three-key row per incident: formatted distance, severity icon and name. A POI row
	 * uses the road as its name and falls back to the description when the road is null or blank.
	 * An empty list shows the tip and sets no adapter, so the list keeps whatever adapter it had.
	 */
	private void populateList() {
		viewState = STATE_LIST;
		ArrayList matches = new ArrayList();
		Hashtable props = null;
		
		int totalNum = incidents.size();
		
		for (int i = 0; i < totalNum; i++) {
			Object incident = incidents.get(i);
			props = new Hashtable(3);
			if (incident instanceof TrafficIncidentPOI) {
				TrafficIncidentPlace place = (TrafficIncidentPlace) ((TrafficIncidentPOI) incident).getTrafficIncidentPlace();
				props.put(KEY_DISTANCE, DisplayUtil.formatDistance(this, ((TrafficIncidentPOI) incident).getDistance()));
				// KEY_INDEX holds a severity icon, not a position; the adapter binds it to the
				// row's index view.
				props.put(KEY_INDEX,IncidentFormatter.getSeverityIcon(place.getSeverity()));
				String name = place.getRoad();
				if (name == null || name.trim().equals("")) {
					name = place.getDescription();
				}
				props.put(KEY_NAME, name);
				matches.add(props);
			} else if (incident instanceof RouteIncident) {
				RouteIncident item = (RouteIncident) incident;
				props.put(KEY_DISTANCE, DisplayUtil.formatDistance(this, item.getDistance()));
				props.put(KEY_INDEX,IncidentFormatter.getRouteSeverityIcon(item.getSeverity()));
				props.put(KEY_NAME, item.getName());
				matches.add(props);
				hasRouteItem = true;
			} else {
				throw new IllegalArgumentException();
			}
		}
		
		View noIncidentTip = rootView.findViewById(R.id.nav_no_incident_tip);
	
		if (incidents.isEmpty()) {
			noIncidentTip.setVisibility(View.VISIBLE);
		} else {
			noIncidentTip.setVisibility(View.GONE);
			SimpleAdapter sAdapter =
				new SimpleAdapter(this, matches,
					R.layout.nav_traffic_incident_item,
					new String[]{KEY_DISTANCE, KEY_INDEX, KEY_NAME}, 
					new int[]{R.id.nav_incident_item_distance, R.id.nav_incident_item_index, R.id.nav_incident_item_name});
			sAdapter.setViewBinder(new ResultViewBinder(this));		
			listView.setAdapter(sAdapter);
		}
	}		
	
	/**
	 * The map item appears only in list state, with no route items, outside route modes, and while
	 * NavigationMainActivity's registry state is not resumed.
	 */
	@Override
	public void prepareOptionsMenu(Menu menu) {
		// The menu is rebuilt from scratch on every call, so the map item follows the current
		// viewState and route flags.
		menu.clear();	
        if (!hasRouteItem && !isRouteMode()
                && ActivityRegistry.getState(NavigationMainActivity.class) != ActivityRegistry.STATE_RESUMED) {
            if (viewState == STATE_LIST) {
                menu.add(0, MENU_MAP_ID, Menu.NONE,
                        R.string.IDS_MAP).setIcon(R.drawable.menu_map);
            }
        }
		getMenuInflater().inflate(R.menu.basic_option_menu, menu);
	}
	
	/**
	 * Builds a new detail screen over the whole incident list and inflates the footer that holds
	 * the map and detour buttons. It then replaces the content view; rootView is kept so the back
	 * key can bring the list back.
	 */
	protected void showDetailScreen(int index) {
			viewState = STATE_DETAIL;
			
	        detailScreen = new TrafficIncidentDetailScreen(this, incidents, index);
	        
	        DialogUtil.setTitleText(this, 
	        		(TextView)detailScreen.findViewById(R.id.nav_incident_detail_header), 
	        		R.string.IDS_TRAFFIC_DETAILS);						
			
	        final ViewStub transitionIdStub = (ViewStub)detailScreen.findViewById(R.id.nav_transition_footer);
	        transitionIdStub.setLayoutResource(R.layout.nav_traffic_incident_detour_button);
	        View transitionLayout = transitionIdStub.inflate();
			Button mapButton = (Button) transitionLayout  
			    .findViewById(R.id.nav_traffic_incident_map_btn);
			
			int curIndex = detailScreen.getCurrentIndex();
			Object incident = incidents.get(curIndex);
			
			// The map button appears only for POI entries and only when the screen was not opened
			// with navigation.
			if((incident instanceof TrafficIncidentPOI) && showMapButton){
				mapButton.setVisibility(View.VISIBLE);
			} else {
				mapButton.setVisibility(View.GONE);
			}
			
			mapButton.setOnClickListener(new IncidentMapClickListener(this));		
			
			Button detourBtn = (Button) transitionLayout
					.findViewById(R.id.nav_traffic_incident_detour_btn);
			if (isRouteMode()) {
				detourBtn.setVisibility(View.VISIBLE);
				// The detour button is restyled only when the map button shares the footer with
				// it.
				if (mapButton.getVisibility() == View.VISIBLE) {
					ButtonThemer.getInstance().applyStyle(detourBtn, false);
				}
				detourBtn.setOnClickListener(new IncidentDetourClickListener(this));
			} else {
				detourBtn.setVisibility(View.GONE);
			}
			setContentView(detailScreen);
	}
	
	/**
	 * Checks the map button again for the detail screen's current index. Unlike showDetailScreen,
	 * it does not change the detour button's visibility; it only restyles it when both buttons are
	 * visible.
	 */
	public void refreshDetailButtons() {
		if (detailScreen != null) {
			Button mapButton = (Button) detailScreen
					.findViewById(R.id.nav_traffic_incident_map_btn);
			Button detourButton = (Button) detailScreen
					.findViewById(R.id.nav_traffic_incident_detour_btn);

			int curIndex = detailScreen.getCurrentIndex();
			Object incident = incidents.get(curIndex);
			
			if (mapButton != null) {
				if (incident instanceof TrafficIncidentPOI && showMapButton) {
					mapButton.setVisibility(View.VISIBLE);
					if (detourButton.getVisibility() == View.VISIBLE) {
						ButtonThemer.getInstance().applyStyle(detourButton, false);
					}
				} else {
					mapButton.setVisibility(View.GONE);
				}
			}
		}
	}
	
	protected void cancelAndFinish() {
		resultCode = 0;
		finish();
	}

	/**
	 * Every way out of the screen ends here: route data is cleared, the chosen resultCode is
	 * reported, and NavSession is told before the activity closes.
	 */
	@Override
	public void finish() {
		if(dataType == DATA_TYPE_ROUTE){
			AppCore.getInstance(this).getPoiListStore().clear((byte) 14);
		}
	
		setResult(resultCode, resultIntent);
		
    	NavSession.getInstance().onActivityFinish();
		
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		// The code is set before super, because super's back handling ends in finish, which
		// reports it.
		resultCode = 101;
		super.onBackPressed();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();		
		// Only the list view takes focus, because the detail screen replaces the content without
		// changing listView.
		if(viewState == STATE_LIST && listView != null){
			listView.requestFocus();
			listView.onWindowFocusChanged(true);	
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DialogUtil.initWindow(this);
		
		Bundle bundle = this.getIntent().getExtras();
		// NO_LIST is the cache key used when the intent carries none.
		int key = PoiListStore.NO_LIST;
		if (bundle != null) {
			mode = bundle.getByte("incident_show_mode", MODE_AREA);
			dataType = bundle.getShort("incident_data_type");
			index = bundle.getInt("incident_data_index", NO_INDEX);
			key = bundle.getInt("KEY_OF_CACHE", PoiListStore.NO_LIST);
			totalDelayTime = bundle.getLong("incident_delay_time");
            // A missing incident_with_nav extra reads as false, so the map button stays enabled.
            showMapButton = !bundle.getBoolean("incident_with_nav", false);
		}
		
		rootView = View.inflate(this, R.layout.nav_traffic_incident_list_with_header, null);
		setContentView(rootView, layoutParams);		
		
		loadIncidents(dataType, key);
		
		applyMode();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The common dialog, the same id ViewRouteActivity uses.
		if (id == DialogUtil.COMMON_DIALOG_ID) {
			return DialogUtil
					.createCommonDialog(this);
		} else if (id == DIALOG_STOP_NAVIGATION) {
			return DialogFactory
					.createAlertBuilder(this, false)
					.setMessage(R.string.IDS_STOP_NAVIGATION)
					.setPositiveButton(R.string.IDS_YES,
							new StopNavigationConfirmListener(TrafficIncidentActivity.this))
					.setNegativeButton(R.string.IDS_NO,
							new StopNavigationCancelListener(TrafficIncidentActivity.this))
					.create();
		}

		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // In area and route modes, back from the detail screen returns to the list instead of
	    // closing. In single and detail modes, back always closes the activity.
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  
	        if(this.mode == MODE_SINGLE){
	        	return super.onKeyDown(keyCode, event);
	        } else if(this.mode == MODE_DETAIL){
	        	return super.onKeyDown(keyCode, event);
	        } else {
		        if(this.viewState != STATE_DETAIL){  
		        	return super.onKeyDown(keyCode, event);
		        } else {
		            // back from the detail screen returns to the list
		            if (this.rootView != null) {
		                // viewState is set before setContentView, so onContentChanged, which
		                // setContentView triggers, sees STATE_LIST and gives the list focus again.
		                viewState = STATE_LIST;
		                setContentView(this.rootView);
		                return true;
		            }
		        }
	        }
	    }
	    return super.onKeyDown(keyCode, event);  
	} 
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuId = item.getItemId();
		switch (menuId) {
		case MENU_MAP_ID:
			launchMap(true);
			// The map item starts the map and still returns false; every other handled item
			// returns true.
			return false;
		case R.id.menu_home:
			ActivityLauncher.goHome(this);
			break;
		case R.id.menu_exit:
			DialogUtil.confirmExit(this,
					new ExitListener(TrafficIncidentActivity.this));
			break;
		default:
			Logger.error(this, "Invaild menu item:" + menuId);
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		// finish is requested before super.onResume, and the resume still goes ahead.
		if(NavSession.getInstance().isExitPending()) {
			finish();
		}
		super.onResume();
	}	
}
