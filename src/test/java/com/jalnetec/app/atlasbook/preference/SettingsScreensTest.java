/*
 * Robolectric tests for two small settings screens that read from and write to RouteHistory.
 * MDNInputActivity shows the stored phone number, saves a new one and refuses a blank entry.
 * MemoryMonitorActivity enables its threshold field only while the monitor checkbox is checked,
 * and it stores a positive float threshold. It rejects negative and non-numeric input, each with
 * its own toast.
 */
package com.jalnetec.app.atlasbook.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.vznavigator.DROIDBIONIC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final RouteHistory settings = RouteHistory.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void mdnShowsSavesAndRefusesBlank() {
        // The number is stored first, so the screen must show it on opening.
        settings.setMdn("5551234");
        Activity a = Robolectric.buildActivity(MDNInputActivity.class).setup().get();
        TextView mdn = a.findViewById(R.id.mdn);
        assertEquals("5551234", mdn.getText().toString());

        // Input made only of spaces counts as blank: a toast appears, the screen stays open and
        // nothing is saved.
        mdn.setText("  ");
        a.findViewById(R.id.btn).performClick();
        assertFalse(a.isFinishing());
        assertEquals("Please input phone number and then click save", ShadowToast.getTextOfLatestToast());

        mdn.setText("5559876");
        a.findViewById(R.id.btn).performClick();
        assertTrue(a.isFinishing());
        assertEquals("5559876", settings.getMdn());
    }

    @Test
    public void memoryMonitorStoresThresholdAndWarnsWhenCrossed() {
        // The stored threshold shows up only after the checkbox enables the field, which starts
        // out disabled.
        settings.setMemoryThreshold(12.5f);
        Activity a = Robolectric.buildActivity(MemoryMonitorActivity.class).setup().get();
        EditText threshold = a.findViewById(R.id.threshold);
        assertFalse(threshold.isEnabled());
        ((CheckBox) a.findViewById(R.id.monitorEnable)).setChecked(true);
        assertTrue(threshold.isEnabled());
        assertEquals("12.5", threshold.getText().toString());

        // A threshold this small is crossed at once, so after idling the looper a toast beginning
        // "Memory use" is expected.
        threshold.setText("0.001");
        a.findViewById(R.id.apply).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        assertTrue(settings.isMemoryMonitorEnabled());
        // A delta of zero requires the stored float to equal 0.001f exactly.
        assertEquals(0.001f, settings.getMemoryThreshold(), 0f);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Memory use"));
    }

    @Test
    public void memoryMonitorRefusesBadThresholds() {
        Activity a = Robolectric.buildActivity(MemoryMonitorActivity.class).setup().get();
        ((CheckBox) a.findViewById(R.id.monitorEnable)).setChecked(true);
        EditText threshold = a.findViewById(R.id.threshold);
        // A negative number and a non-number give different messages, and neither one enables the
        // monitor or closes the screen.
        threshold.setText("-3");
        a.findViewById(R.id.apply).performClick();
        assertEquals("The value of threshold must be a valid float number", ShadowToast.getTextOfLatestToast());
        threshold.setText("abc");
        a.findViewById(R.id.apply).performClick();
        assertEquals("The value of threshold must be a valid number", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertFalse(settings.isMemoryMonitorEnabled());
    }
}
