package com.jalnetec.app.atlasbook.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BookmarkManager;
import com.jalnetec.app.atlasbook.search.FavoriteDetailActivity;
import com.vznavigator.DROIDBIONIC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TripScreensTest {

    private PlanTripActivity plan(double startLat, boolean withDest) {
        BookmarkManager b = BookmarkManager.getInstance(RuntimeEnvironment.getApplication());
        b.setLabel("s", "Start").setPlace("s", NavigationFlowTest.place(startLat, -74));
        b.remove("d");
        if (withDest) {
            b.setLabel("d", "Dest").setPlace("d", NavigationFlowTest.place(40.01, -74));
        }
        Intent i = new Intent().putExtra("nav_locwizard_start_key", "s").putExtra("nav_locwizard_dest_key", "d");
        return Robolectric.buildActivity(PlanTripActivity.class, i).setup().get();
    }

    private String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void planTripPreviewsReversesAndOpensItsScreens() {
        PlanTripActivity pt = plan(40, true);
        pt.findViewById(R.id.btn_preview).performClick();
        Intent dd = shadowOf(pt).getNextStartedActivity();
        assertEquals(DownloadDialogActivity.class.getName(), dd.getComponent().getClassName());
        assertEquals("plan_trip", dd.getAction());
        shadowOf(pt).clickMenuItem(37);
        assertEquals(FavoriteDetailActivity.class.getName(), started(pt));
        pt.findViewById(R.id.navigation_main_option_button).performClick();
        assertEquals(RouteOptionActivity.class.getName(), started(pt));
        shadowOf(pt).clickMenuItem(2);
        assertEquals("P40.0", ((TextView) pt.findViewById(R.id.navigation_main_destination_text)).getText().toString());
    }

    @Test
    public void previewRefusesNoDestinationAndTheSameEnds() {
        PlanTripActivity pt = plan(40, false);
        pt.findViewById(R.id.btn_preview).performClick();
        assertEquals(pt.getString(R.string.IDS_SELECT_DESTINATION), ShadowToast.getTextOfLatestToast());
        pt = plan(40.01, true);
        pt.findViewById(R.id.btn_preview).performClick();
        assertEquals(pt.getString(R.string.IDS_DESTINATION_AND_START_LOCATIONS), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(pt).getNextStartedActivity());
        assertEquals(true, pt.previewButton.isEnabled());
    }
}
