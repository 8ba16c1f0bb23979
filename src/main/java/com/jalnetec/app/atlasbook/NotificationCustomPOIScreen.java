/*
 * Asks the user to accept or decline the custom POI category named by the custompoi_name extra,
 * and plays the notification sound when the screen is built. Insert mode is the default when
 * custompoi_insert is absent. In insert mode, Accept downloads the category's fileset and Decline
 * removes it and refreshes the category manager. Otherwise Accept only returns home, while Decline
 * still removes the category.
 */
package com.jalnetec.app.atlasbook;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.jalnetec.app.atlasbook.theme.dialog.DownloadProgressPopup;
import com.jalnetec.app.util.ActivityLauncher;
import com.jalnetec.app.util.DialogUtil;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.app.util.log.Logger;
import com.vznavigator.DROIDBIONIC.R;

public class NotificationCustomPOIScreen extends BaseActivity {
	private boolean insertMode = true;
	String poiName = "";

	/**
	 * Drops the name from RouteHistory's notice list first, then deletes the matching fileset. The
	 * finally block refreshes the custom category manager even when the delete throws
	 * FilesetException and the catch returns early.
	 */
	private void removeCustomCategory(String name) {
		RouteHistory.getInstance(getApplicationContext()).removeCustomCategoryNotice(name);//remove from the custom category notification list.
		try {
			AppCore.getInstance().getFilesetManager().getFilesetStore().getFileset(
					new FilesetProperty(DisplayUtil.toFilesetName(name))).delete();
		} catch (FilesetException e) {
			Logger.error(this, "remove custorm category fail");
			Logger.exception(e);
			return;
		} finally {
			AppCore.getInstance().getCustomCategoryManager().refresh();
		}
	}
	
	/**
	 * Shows the download popup and marks custom categories not ready before starting a one-fileset
	 * download, whose result goes to CustomCategoryDownloadListener. The fileset name comes from
	 * DisplayUtil.toFilesetName, as in removeCustomCategory.
	 */
	private void downloadCustomCategory(String name) {
		FilesetProperty [] fs = new FilesetProperty[1];
		fs[0] = new FilesetProperty(DisplayUtil.toFilesetName(name));
		DownloadProgressPopup.show(getString(R.string.IDS_DOWNLOADING_MESSAGES)
				+ "\n" + getString(R.string.IDS_CUSTOM_CATEGORY),
				new DownloadDialogListener(this));
		RouteHistory.getInstance(this).setCustomCategoryReady(false);
		AppCore.getInstance().getFilesetManager().download(fs, new CustomCategoryDownloadListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.notification_msg);

		insertMode = getIntent().getBooleanExtra("custompoi_insert", true);
		poiName = getIntent().getStringExtra("custompoi_name");

		TextView view = (TextView) findViewById(R.id.alertTitle);
		view.setText(R.string.IDS_PRODNAME);
		
		view = (TextView) findViewById(R.id.msg_sms_hint);
                view.setVisibility(View.VISIBLE);
                view.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Medium);
		view.setText(R.string.IDS_CUSTOM_CATEGORY_MESSAGE);
				
		view = (TextView) findViewById(R.id.message_text);
		String content = DisplayUtil.format(getApplicationContext(), R.string.IDS_ADD_S_LOCATIONS_TO_CATEGORY, new Object[]{poiName});
		view.setText(content);
		if (insertMode) {
			Button btn = (Button) findViewById(R.id.no_btn);
			btn.setText(R.string.IDS_DECLINE);
			btn.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					// removeCustomCategory already refreshes the manager, so declining in insert
					// mode refreshes twice before finishing.
					removeCustomCategory(poiName);
					AppCore.getInstance().getCustomCategoryManager().refresh();
					finish();
				}
			});
			
			btn = (Button) findViewById(R.id.yes_btn);
			btn.setText(R.string.IDS_ACCEPT);
			btn.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					// The screen isn't finished here and stays open while the download runs.
					downloadCustomCategory(poiName);
				}
			});
		} else {
			Button btn = (Button) findViewById(R.id.no_btn);
			btn.setText(R.string.IDS_DECLINE);
			btn.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					removeCustomCategory(poiName);
					finish();
				}
			});
			
			btn = (Button) findViewById(R.id.yes_btn);
			btn.setText(R.string.IDS_ACCEPT);
			btn.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					ActivityLauncher.goHome(NotificationCustomPOIScreen.this);
				}
			});
		}
		
		DialogUtil.playNotification(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Display settings are applied to the window on every resume, not only at creation.
		AppCore.getInstance().getThemeManager().apply(getWindow());
	}
}
