/*
 * Lists the languages and, on a pick, switches RouteHistory and the locale to it at once while its
 * data is fetched. getFilesetProperties supplies the group for the current step and nextStep
 * advances step from STEP_ADMIN through STEP_VOICE to STEP_WEATHER. currentLanguage and
 * previousVoiceFileName hold the settings from before the pick for rollBackSelection, and the
 * completed flag keeps finish and onDownloadCancelled from rolling back a pick that was already
 * committed or cancelled.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.jalnetec.app.atlasbook.feature.Analytics;
import com.jalnetec.app.util.ActivityLauncher;
import com.jalnetec.app.util.DialogUtil;
import com.jalnetec.app.util.ExitListener;
import com.jalnetec.app.util.GpsSettingsHelper;
import com.jalnetec.app.util.log.Logger;
import com.vznavigator.DROIDBIONIC.R;

/**
 * Lets the user pick a language. The admin, voice and weather filesets for the
 * selected language are fetched one step after the other; the setting is
 * committed once the last step completes and rolled back if the download is
 * cancelled.
 */
public class LanguageSetting extends DownloadFilesetPreferenceActivity {

	private TitleBar titleBar = new TitleBar(this, R.layout.pref_fake_title);

	private String[] languages;

	private String selectedLanguage;

	private static final int STEP_ADMIN = 0;
	private static final int STEP_VOICE = 1;
	private static final int STEP_WEATHER = 2;

	/**
	 * Reset to STEP_ADMIN by each pick and moved forward only by nextStep.
	 */
	private int step = STEP_ADMIN;

	/**
	 * Cleared by a pick that changes the language and set by applyLanguageSettings or
	 * onDownloadCancelled; while it is false, finish and the next pick roll back.
	 */
	private volatile boolean completed = false;

	private String[] translateNames(String names[]) {
		return GpsSettingsHelper.translate(names);
	}

	private FilesetProperty[] weatherFilesets(String lang) {
		FilesetProperty[] filesets = new FilesetProperty[1];
		filesets[0] = new FilesetProperty("weather-" + lang);
		return filesets;
	}

	private String voiceFileName;

	/**
	 * Voice file stored in RouteHistory at pick time; rollBackSelection writes it back if a
	 * different voice was resolved.
	 */
	private String previousVoiceFileName;

	private String currentLanguage;

	private FilesetProperty[] voiceFilesets(String lang) {
		FilesetProperty[] filesets = new FilesetProperty[1];
		// This has a side effect: it records voiceFileName, which applyLanguageSettings and
		// rollBackSelection read later.
		voiceFileName = AppCore.getInstance().getAccount().resolveVoiceFileName(lang, false);
		Logger.debug(toString(), "new voice file name is:" + voiceFileName);
		filesets[0] = new FilesetProperty(voiceFileName);
		return filesets;
	}

	// Admin fileset includes admin, directions and categories, registered as separate fileset
	private FilesetProperty[] adminFilesets(String lang) {
		// Names are prefix plus language code, so "fr" yields "admin-fr", "poi-categories-fr" and
		// "directions-fr".
		FilesetProperty[] filesets = new FilesetProperty[3];
		filesets[0] = new FilesetProperty("admin-" + lang);
		filesets[1] = new FilesetProperty("poi-categories-" + lang);
		filesets[2] = new FilesetProperty("directions-" + lang);
		return filesets;
	}

	private void applyLanguageSettings() {
		completed = true;
		RouteHistory.getInstance(this).setFilesetBusy(true);
		startDownloadFilesets(adminFilesets(currentLanguage));
		// voiceFileName was filled by voiceFilesets when the voice step asked for its filesets; if
		// it differs from the stored voice, the stored one is passed to startDownloadFileset
		// before being replaced below.
		if (!voiceFileName.equals(RouteHistory.getInstance(this).getVoiceFileName())) {
			startDownloadFileset(RouteHistory.getInstance(this).getVoiceFileName());
		}
		startDownloadFilesets(weatherFilesets(currentLanguage));
		RouteHistory.getInstance(this).setVoiceFileName(voiceFileName);
		RouteHistory.getInstance(this).setDefaultVoiceFileName(AppCore.getInstance().getAccount().getDefaultVoiceFileName());

		if ("11".equals("5")) {
    		AppCore.getInstance().sendRequest(60002, new Object[] {}, new SyncCallback(this));
		} else {
			Analytics.setState(0);
	        AppCore.getInstance().sendRequest(70004, null, null);			
		}

		// finish runs last, with completed already true, so it does not roll the new settings
		// back.
		ActivityLauncher.goHome(this);
		AppCore.getInstance().getFilesetManager().refresh();
		AppCore.getInstance(this).getFilesetCleaner().clean(getApplicationContext());
		AppCore.getInstance(this).getDownloader().start(false, false);
		finish();
	}

	private void rollBackSelection() {
		// The language is restored only when the pick changed it; the abandoned selection's admin
		// filesets are then handed to startDownloadFilesets.
		if (selectedLanguage != null && currentLanguage != null && !currentLanguage.equals(selectedLanguage)) {
			RouteHistory.getInstance(this).setLanguage(currentLanguage);
			GpsSettingsHelper.applyLocale(this);
			AppCore.getInstance().getFilesetManager().clear();
			startDownloadFilesets(adminFilesets(selectedLanguage));
		}

		// Voice settings are restored only when a voice different from the pick-time one has been
		// resolved.
		if (previousVoiceFileName != null && voiceFileName != null && !voiceFileName.equals(previousVoiceFileName)) {
			startDownloadFileset(voiceFileName);
			RouteHistory.getInstance(this).setVoiceFileName(previousVoiceFileName);
		}
		AppCore.getInstance().getFilesetManager().refresh();
	}

	@Override
	protected boolean nextStep() {
		// Returns true only once the weather step commits; the other cases advance step before
		// startDownload so the next fetch asks for the following group.
		boolean done = false;
		switch (step) {
		case STEP_ADMIN:
			// Leaving the admin step stores the selection again and clears the fileset manager
			// before the voice step starts.
			RouteHistory.getInstance(this).setLanguage(selectedLanguage);
			AppCore.getInstance().getFilesetManager().clear();
			step = STEP_VOICE;
			startDownload();
			break;
		case STEP_VOICE:
			step = STEP_WEATHER;
			startDownload();
			break;
		case STEP_WEATHER:
			// commit settings
			applyLanguageSettings();
			done = true;
			break;
		}

		return done;
	}

	@Override
	protected FilesetProperty[] getFilesetProperties() {
		FilesetProperty[] filesets = null;
		switch (step) {
		case STEP_ADMIN:
			filesets = adminFilesets(selectedLanguage);
			break;
		case STEP_VOICE:
			filesets = voiceFilesets(selectedLanguage);
			break;
		case STEP_WEATHER:
			filesets = weatherFilesets(selectedLanguage);
			break;
		}

		return filesets;
	}

	@Override
	protected int getMessageResId() {
		return R.string.IDS_UPDATING_DATA_FILES;
	}

	@Override
	protected void onDownloadCancelled() {
		// A cancel after the commit, or a repeated cancel, does nothing.
		if (!completed) {
			completed = true;
			RouteHistory.getInstance(this).setFilesetBusy(true);
			rollBackSelection();

			// restart downloader
			AppCore.getInstance(this.getApplicationContext()).getDownloader().start(false, false);
		}
	}

	@Override
	public void finish() {
		// Closing before the commit counts as a cancel, so the provisional language is rolled
		// back.
		if (!completed) {
			Logger.error(this, "Download unfinished");
			onDownloadCancelled();
		}
		super.finish();
	}

	@Override
	public Resources getResources() {
		// The stored locale is applied before every resource lookup so strings follow a
		// provisional language at once.
		GpsSettingsHelper.applyLocale(this);
		return super.getResources();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GpsSettingsHelper.applyLocale(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar.init();

		languages = GpsSettingsHelper.getLanguages();
		String[] names = translateNames(languages);
		setListAdapter(new ArrayAdapter<String>(this, R.layout.custom_list_item, names));
		titleBar.setTitle(getResources().getString(R.string.IDS_LANGUAGE));

		setContentView(R.layout.preference_screen);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DialogUtil.COMMON_DIALOG_ID:
			dialog = DialogUtil.createCommonDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.basic_option_menu, menu);
		DialogUtil.setupMenu(this);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {

		// roll back the last selected language, unless a cancel has rolled it back already
		if (!completed) {
			// A new pick while an earlier one is unfinished first restores the settings saved for
			// the earlier one.
			rollBackSelection();
		}

		selectedLanguage = languages[position];

		step = STEP_ADMIN;

		// Read after that rollback, so an unfinished earlier pick is not taken as the current
		// language.
		currentLanguage = RouteHistory.getInstance(this).getLanguage();
		// Picking the stored language starts no download and leaves completed unchanged.
		if (!currentLanguage.equals(selectedLanguage)) {
			// apply the new language without committing it, then download the language dependent data
			RouteHistory.getInstance(this).setLanguage(selectedLanguage);
			GpsSettingsHelper.applyLocale(this);

			previousVoiceFileName = RouteHistory.getInstance(this).getVoiceFileName();
			// applyLanguageSettings and onDownloadCancelled set this back to true.
			RouteHistory.getInstance(this).setFilesetBusy(false);
			completed = false;
			startDownload();
		}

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
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (RouteHistory.getInstance(this).getStartupScreen().equals("map")) {
			MenuItem item = menu.findItem(R.id.menu_home);
			item.setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}
}
