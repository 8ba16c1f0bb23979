/*
 * Edits the memory monitor setting: a checkbox turns monitoring on or off and, while on, enables a
 * field showing the stored threshold. Apply validates and stores the threshold, starts or stops
 * MemoryMonitor, saves the enabled flag and closes the screen.
 */
package com.jalnetec.app.atlasbook.preference;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.MemoryMonitor;
import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.jalnetec.app.util.DisplayUtil;
import com.vznavigator.DROIDBIONIC.R;

public class MemoryMonitorActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private void updateThresholdField(boolean checked) {
		EditText threshold = (EditText) findViewById(R.id.threshold);
		if (checked) {
			threshold.setEnabled(true);
			// Enabling refills the field from the stored threshold, discarding any text typed
			// before it was disabled.
			threshold.setText("" + RouteHistory.getInstance(this).getMemoryThreshold());
		} else {
			threshold.setEnabled(false);
			threshold.setText("");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		updateThresholdField(checked);
	}

	@Override
	public void onClick(View view) {
		CheckBox enableCheck = (CheckBox) findViewById(R.id.monitorEnable);
		boolean checked = enableCheck.isChecked();
		setTheme(R.style.Theme_CustomDialog);
		if (checked) {
			EditText thresholdField = (EditText) findViewById(R.id.threshold);
			try {
				float threshold = Float.parseFloat(thresholdField.getText().toString());
				// Zero or negative values, and through the catch below any text that is not a
				// number, keep the screen open without saving anything.
				if (threshold <= 0) {
					DisplayUtil.showToast(this, "The value of threshold must be a valid float number");
					return;
				}
				RouteHistory.getInstance(this).setMemoryThreshold(threshold);
				MemoryMonitor.getInstance().start();
			} catch (Exception e) {
				DisplayUtil.showToast(this, "The value of threshold must be a valid number");
				return;
			}
		} else {
			MemoryMonitor.getInstance().stop();
		}

		// Reached only after a valid threshold or when unchecked, so a rejected value leaves the
		// enabled flag unchanged.
		RouteHistory.getInstance(this).setMemoryMonitorEnabled(checked);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pref_memory_monitor_setting);
		CheckBox enableCheck = (CheckBox) findViewById(R.id.monitorEnable);
		boolean enabled = RouteHistory.getInstance(this).isMemoryMonitorEnabled();
		enableCheck.setChecked(enabled);
		updateThresholdField(enableCheck.isChecked());
		enableCheck.setOnCheckedChangeListener(this);
		findViewById(R.id.apply).setOnClickListener(this);
	}
}
