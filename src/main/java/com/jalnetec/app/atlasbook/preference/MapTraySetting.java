/*
 * Lets the user pick the categories shown in the map tray, one spinner per slot. onResume rebuilds
 * the whole screen each time: it loads the saved tray from RouteHistory, has SpinnerFactory create
 * spinners of the class named in spinnerClassName seeded with those values, and adds one numbered
 * row per spinner. buildTrayString encodes the current spinner values with TrayCodec into one
 * string, and saveTray stores such a string. On Back that string is compared with the saved tray
 * encoded the same way, and a save prompt appears when they differ.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseUIActivity;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.jalnetec.app.atlasbook.theme.dialog.AlertDialogBuilder;
import com.jalnetec.app.util.ActivityLauncher;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.DialogUtil;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.app.util.ExitListener;
import com.jalnetec.app.util.GpsSettingsHelper;
import com.jalnetec.app.util.TrayCodec;
import com.vznavigator.DROIDBIONIC.R;

public class MapTraySetting extends BaseUIActivity {

	/**
	 * Upper bound on slots; loadSavedItems returns a shorter array when fewer categories are
	 * saved.
	 */
	protected int spinnerCount = 6;

	protected String spinnerClassName = "com.jalnetec.app.atlasbook.preference.PlaceTraySpinner";

	protected int getTitleResId() {
		return R.string.IDS_MAP_TRAY;
	}

	protected void setTitleFor(int id) {
		TextView title = (TextView) findViewById(id);
		DialogUtil.setTitleText(this, title, getTitleResId());
	}

	@Override
	public void createOptionsMenu(Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.basic_option_menu, menu);
	}

	protected CategorySpinner[] spinners = null;

	protected void saveTray(String categoryIDs) {
		RouteHistory.getInstance(this).setMapTray(categoryIDs);
	}

	@Override
	public void prepareOptionsMenu(Menu menu) {
		if (RouteHistory.getInstance(this).getStartupScreen().equals("map")) {
			MenuItem item = menu.findItem(R.id.menu_home);
			item.setVisible(false);
		}
	}

	/**
	 * With nothing saved the result is spinnerCount nulls; with 4 saved categories it is exactly
	 * those 4 entries, and the factory gets that array to seed the spinners.
	 */
	protected String[] loadSavedItems() {
		String[] trayCategories = new String[spinnerCount];

		if (RouteHistory.getInstance(this).getMapTray() != null) {
			Boolean[] specialItems = new Boolean[0];
			String[] savedTrayCategories = RouteHistory.getInstance(this).getMapTray(specialItems);
			if (savedTrayCategories.length < spinnerCount) {
				trayCategories = new String[savedTrayCategories.length];
			}
			for (int i = 0; i < savedTrayCategories.length; i++) {
				trayCategories[i] = savedTrayCategories[i];
			}
		}
		return trayCategories;
	}

	protected void createSpinners() {
		spinners = SpinnerFactory
				.getInstance().create(spinnerClassName, this, loadSavedItems());
	}

	protected void addSpinnerViews() {
		LinearLayout spinnerContainer = (LinearLayout) findViewById(R.id.SPINER_CONTAINER);
		for (int i = 0; i < spinners.length; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.map_tray_setting_item, null);
			TextView tv = (TextView) view.findViewById(R.id.SEQUENCE_NUM);
			// Rows are numbered from 1 in spinner order.
			tv.setText((i + 1) + ".");
			LinearLayout trayItem = (LinearLayout) view.findViewById(R.id.MAP_TRAY_ITEM);
			trayItem.addView(spinners[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			spinnerContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		spinnerContainer.invalidate();
	}

	protected void setupDoneButton() {
		Button doneBtn = (Button) findViewById(R.id.BTN_DONE);
		doneBtn.setOnClickListener(new DoneClickListener(this));

		doneBtn.invalidate();
	}
	
	protected String buildTrayString() {
		String[] tokens = new String[spinners.length];
		for (int i = 0; i < spinners.length; i++) {
			// Each spinner's selected item must be a SpinnerItem; its value becomes one token, in
			// slot order.
			tokens[i] = ((SpinnerItem)spinners[i].getSelectedItem()).getValue();
		}
		TrayCodec codec  = new TrayCodec();
		// Encoded and joined the same way as the saved tray in onKeyDown, so the two strings
		// compare like for like.
		String[] encoded = codec.encode(tokens,"", new String[0]);
		return DisplayUtil.joinTokens(encoded);
	}

	@Override
	public Resources getResources() {
		// Sets the locale on the base context before each resource lookup.
		GpsSettingsHelper.applyLocale(this.getBaseContext());
		return super.getResources();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogUtil.initWindow(this);
	}

	private static final int DIALOG_SAVE_CHANGES = 1000;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_SAVE_CHANGES:
			AlertDialogBuilder builder = DialogFactory.createAlertBuilder(this, false);
			
			builder.setMessage(R.string.IDS_DO_YOU_WANT_TO_SAVE_CHANGES);
			builder.setPositiveButton(R.string.IDS_YES, new SaveYesListener(this));
			builder.setNegativeButton(R.string.IDS_NO, new SaveNoListener(this));
			builder.setCancelable(true);
			dialog = builder.create();
			break;
		case DialogUtil.COMMON_DIALOG_ID:
			dialog = DialogUtil.createCommonDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String trayString = buildTrayString();
			
			String[] savedTrayCategories = loadSavedItems();
			TrayCodec codec = new TrayCodec();
			// The saved values go through normalize first, then the same encode and join as
			// buildTrayString, so both sides are built alike before comparing.
			String[] encoded = codec.encode(codec.normalize(savedTrayCategories, new String[0]), "", new String[0]);

			String savedTrayString = DisplayUtil.joinTokens(encoded);

			// Case is ignored; on a difference the save prompt opens and returning true keeps the
			// default Back handling from running, so the screen stays until a dialog listener
			// acts.
			if (trayString != null && !trayString.equalsIgnoreCase(savedTrayString)) {
				showDialog(DIALOG_SAVE_CHANGES);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_home:
			ActivityLauncher.goHome(this);
			break;
		case R.id.menu_exit:
			DialogUtil.confirmExit(this, new ExitListener(this));
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onResume() {
		// The layout and spinners are rebuilt on every resume, so returning to the screen reloads
		// the saved tray and drops unsaved selections.
		setContentView(R.layout.map_tray_setting);
		setTitleFor(R.id.MAP_TRAY_TITLE);
		createSpinners();
		addSpinnerViews();
		setupDoneButton();
		
		// Applied after the views exist so the theme reaches the rebuilt window.
		AppCore.getInstance().getThemeManager().apply(this.getWindow());
		
		super.onResume();
	}

}
