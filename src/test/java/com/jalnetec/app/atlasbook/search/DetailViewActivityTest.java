package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.CachedPoiList;
import com.jalnetec.app.atlasbook.core.RequestCallback;
import com.jalnetec.app.atlasbook.core.request.SearchRequest;
import com.vznavigator.DROIDBIONIC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DetailViewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private int listId = -1;

    /** Runs search command cmd around the Irvine data set; returns the list id. */
    private int search(int cmd, SearchRequest request, String text) {
        request.setLatitude(33.64);
        request.setLongitude(-117.844);
        request.setText(text);
        AppCore.getInstance(app).sendRequest(cmd, new Object[] {request}, new RequestCallback() {
            public void onResult(int id, int status, Object[] data) {
                listId = (Integer) data[0];
            }
        });
        ShadowLooper.idleMainLooper();
        return listId;
    }

    private DetailViewActivity open(int type, int list) {
        Intent intent = new Intent(app, DetailViewActivity.class).putExtra("SEARCH_DETAIL_TYPE", type)
                .putExtra("KEY_OF_CACHE", list);
        ActivityController<DetailViewActivity> c = Robolectric.buildActivity(DetailViewActivity.class, intent);
        c.setup();
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensPoiAtCursorWithItsPage() {
        DetailViewActivity a = open(0, search(8043, new com.jalnetec.app.atlasbook.core.request.PoiSearchRequest(), null));
        View page = a.dragSpace.getChildAt(0);
        assertEquals("Blue Door Cafe", text(page, R.id.poi_name));
        assertEquals("100 Main St", text(page, R.id.detail_view_address_line1));
        assertEquals("(949) 555-0101", text(page, R.id.phone_group));
        assertEquals("7am-3pm", text(page, R.id.hours));
        assertEquals("1 of 6", ((TextView) a.findViewById(R.id.nlr_count)).getText().toString());
    }

    @Test
    public void pagesToTheEndAskingForTheNextPage() {
        int list = search(8043, new com.jalnetec.app.atlasbook.core.request.PoiSearchRequest(), null);
        DetailViewActivity a = open(0, list);
        CachedPoiList cache = AppCore.getInstance(app).getPoiListStore().getList(list);
        assertEquals(4, cache.getItems().size());
        for (int i = 0; i < 5; i++) {
            a.findViewById(R.id.nb_right).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(6, cache.getItems().size());
        assertEquals(5, a.cursorIndex);
        assertEquals("Sunset Diner", text(a.dragSpace.getChildAt(5), R.id.poi_name));
        assertEquals("6 of 6", ((TextView) a.findViewById(R.id.nlr_count)).getText().toString());
        assertFalse(a.findViewById(R.id.nb_right).isEnabled());
        a.findViewById(R.id.nb_left).performClick();
        assertEquals(4, cache.getSelectedIndex());
    }
}
