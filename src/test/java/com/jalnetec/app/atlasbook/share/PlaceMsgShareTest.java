/*
 * Robolectric tests of the place-message hub PlaceMsgShareActivity and the screens it opens: new
 * message, message box, message detail, and the Facebook login. Both PlaceMessageStore and
 * RouteHistory come from shared singletons. Before each test, setUp sets the device number to ME
 * and clears the cached Facebook client. A message sent to ME reaches the inbox only when a sync
 * runs, so most tests send, then sync through the menu, then read the hub rows. The helpers
 * advance the main looper by 100 ms after each click or menu action, take started screens in
 * order, and check the newest dialog by its message.
 */
package com.jalnetec.app.atlasbook.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.PlaceMessageStore;
import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.jalnetec.app.atlasbook.commonui.BookmarkManager;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.vznavigator.DROIDBIONIC.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaceMsgShareTest {

    /**
     * Sending to this number loops the message back into the inbox once a sync runs.
     */
    private static final String ME = "5550001";
    private final Application app = RuntimeEnvironment.getApplication();
    private final PlaceMessageStore store = AppCore.getInstance(app).getDataManager().getPlaceMessageStore();

    @Before
    public void setUp() throws Exception {
        RouteHistory.getInstance(app).setMdn(ME);
        // The reflection sets the static client field to null (the null receiver means a static
        // field), so no test sees a client that an earlier test created.
        Field client = FacebookClientProvider.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
    }

    private PlaceMsgShareActivity hub(Intent intent) {
        return Robolectric.buildActivity(PlaceMsgShareActivity.class, intent).setup().get();
    }

    private static void idle() {
        // Moves the looper clock ahead by 100 ms and runs every task due by then, which includes
        // short delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void click(PlaceMsgShareActivity a, int row) {
        shadowOf(a.listView).performItemClick(row);
        idle();
    }

    private void menu(PlaceMsgShareActivity a, int id) {
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    private Intent started(Class<?> screen) {
        // Takes the next started screen from the queue, so successive calls check the screens in
        // the order they were started. A null here fails with a NullPointerException rather than
        // an assertion.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static AlertDialog dialog(String message) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(message, shadowOf(d).getMessage().toString());
        return d;
    }

    private static void yes(String question) {
        dialog(question).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String row(PlaceMsgShareActivity a, int i) {
        // The hub rows are plain strings such as "Inbox (1)".
        return (String) a.listView.getAdapter().getItem(i);
    }

    @Test
    public void hubRowsOpenTheirScreens() {
        PlaceMsgShareActivity a = hub(new Intent().putExtra("msg_content", "Meet here").putExtra("LOC_WIZARD_TYPE", "share"));
        // Row 0 opens a new message with clean_wizard set, and carries the message text and wizard
        // key through. Row 3 opens the box of type 1 (Sent), and row 2 opens the box of type 0
        // (Inbox).
        click(a, 0);
        Intent i = started(PlaceMsgNewActivity.class);
        assertTrue(i.getBooleanExtra("clean_wizard", false));
        assertEquals("Meet here", i.getStringExtra("msg_content"));
        assertEquals("share", i.getStringExtra("LOC_WIZARD_TYPE"));
        click(a, 3);
        assertEquals(1, started(MsgBoxActivity.class).getIntExtra("type", -1));
        click(a, 2);
        assertEquals(0, started(MsgBoxActivity.class).getIntExtra("type", -1));

        store.send(ME, "hi", "", 0, 0);
        assertTrue(RouteHistory.getInstance(app).hasPendingMessages());
        // With a message pending, opening the inbox also fetches it: the box title is "Inbox", the
        // row count goes up to 1, and the pending flag clears.
        click(a, 2);
        assertEquals("Inbox", started(MsgBoxActivity.class).getStringExtra("box_title"));
        assertEquals("Inbox (1)", row(a, 2));
        assertFalse(RouteHistory.getInstance(app).hasPendingMessages());

        // Row 1 logs in to Facebook. The login ends at dialog 8 with the progress dialog hidden.
        click(a, 1);
        assertTrue(a.facebookSession.isLoggedIn());
        assertEquals(8, a.dialogId);
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void sentMessageArrivesAfterInboxSync() {
        PlaceMsgShareActivity a = hub(new Intent());
        Place cafe = new Place();
        cafe.setName("Cafe");
        cafe.setLocation(new Location(1, 40.5, -74.25, "1 Main St", "Springfield"));
        // The new-message screen reads its place from the "msgwiz" wizard entry, and clean_wizard
        // false leaves that entry in place.
        BookmarkManager.getInstance(app).setType("msgwiz", 1).setPlace("msgwiz", cafe);
        PlaceMsgNewActivity n = Robolectric.buildActivity(PlaceMsgNewActivity.class, new Intent()
                .putExtra("msg_content", "Lunch?").putExtra("LOC_WIZARD_TYPE", "msgwiz").putExtra("clean_wizard", false))
                .setup().get();
        ((TextView) n.findViewById(R.id.msg_to)).setText(ME);
        n.findViewById(R.id.send).performClick();
        assertTrue(n.isFinishing());
        menu(a, R.id.sync_inbox);
        assertEquals("Inbox (1)", row(a, 2));
        assertEquals("Sent (1)", row(a, 3));
        MsgBoxActivity box = Robolectric.buildActivity(MsgBoxActivity.class, started(MsgBoxActivity.class)).setup().get();
        // A box row reads "sender: text @ place", and the latitude 40.5 survives the round trip
        // into the inbox.
        assertEquals(ME + ": Lunch? @ Cafe", ((android.widget.ListView) box.findViewById(R.id.msg_list)).getAdapter().getItem(0));
        assertEquals(40.5, store.getMessages(PlaceMessageStore.INBOX).get(0).lat, 0);
    }

    private void fill(PlaceMsgShareActivity a, int count) {
        for (int i = 0; i < count; i++) {
            store.send(ME, "m" + i, "", 0, 0);
        }
        menu(a, R.id.sync_inbox);
    }

    @Test
    public void clearsAskDeleteAndAreOfferedOnlyForFullBoxes() {
        PlaceMsgShareActivity a = hub(new Intent());
        // A fresh menu, filled and prepared by hand while both boxes are empty and no user is
        // logged in: every clear item is disabled and logout is hidden.
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        a.onPrepareOptionsMenu(m);
        assertFalse(m.findItem(R.id.clear_inbox).isEnabled() || m.findItem(R.id.clear_sentbox).isEnabled()
                || m.findItem(R.id.clear_all).isEnabled() || m.findItem(R.id.fb_logout).isVisible());

        fill(a, 2);
        a.onPrepareOptionsMenu(m);
        assertTrue(m.findItem(R.id.clear_inbox).isEnabled() && m.findItem(R.id.clear_sentbox).isEnabled());
        menu(a, R.id.clear_inbox);
        yes("Delete all messages in the inbox?");
        assertEquals("Messages erased", ShadowToast.getTextOfLatestToast());
        assertEquals(0, store.getInboxCount());
        menu(a, R.id.clear_sentbox);
        yes("Delete all sent messages?");
        assertEquals("Sent (0)", row(a, 3));

        fill(a, 1);
        // Resetting the toasts keeps the earlier "Messages erased" toast from satisfying the check
        // after Clear all.
        ShadowToast.reset();
        menu(a, R.id.clear_all);
        yes("Delete all messages?");
        assertEquals("Messages erased", ShadowToast.getTextOfLatestToast());
        assertEquals(0, store.getInboxCount() + store.getSentCount());
    }

    @Test
    public void facebookLogoutRestartAndFailure() {
        PlaceMsgShareActivity a = hub(new Intent());
        click(a, 1);
        menu(a, R.id.fb_logout);
        assertFalse(a.facebookSession.isLoggedIn());

        a.onNewIntent(new Intent().putExtra("fb_logout_flag", true));
        idle();
        dialog("Not logged in").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        click(a, 1);
        a.onNewIntent(new Intent().putExtra("fb_restart_flag", true));
        idle();
        assertTrue(a.facebookSession.isLoggedIn());
        assertEquals(8, a.dialogId); // the login's permission check came after the logout (6)
    }

    @Test
    public void syncNewMessageRunsOnceWhileSyncing() {
        store.send(ME, "first", "", 0, 0);
        Intent sync = new Intent().putExtra("sync_new_message", true);
        PlaceMsgShareActivity a = hub(sync);
        // Runs just the first posted task, so the sync has started but not finished when the
        // second intent arrives.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(a.syncing);
        a.onNewIntent(sync);
        shadowOf(Looper.getMainLooper()).idle();
        store.send(ME, "second", "", 0, 0);
        idle();
        // Only "first" was fetched. The repeated intent started no second sync, and "second" was
        // sent after the sync ran.
        assertEquals(1, store.getInboxCount());
        assertFalse(a.syncing);
    }

    @Test
    public void detailShowsMessageAndClosesIntoEmptyBox() {
        store.send(ME, "hello", "Cafe", 1, 2);
        // The test expects the inbox to hold the sent message once this request has run and the
        // looper has idled.
        AppCore.getInstance(app).sendRequest(20022, new Object[]{}, (id, status, data) -> { });
        idle();
        int id = store.getMessages(PlaceMessageStore.INBOX).get(0).id;
        MsgDetailActivity d = Robolectric.buildActivity(MsgDetailActivity.class,
                new Intent().putExtra("type", 0).putExtra("message_id", id)).setup().get();
        assertEquals("hello", ((TextView) d.findViewById(R.id.msg_text)).getText().toString());
        assertEquals("Cafe", ((TextView) d.findViewById(R.id.msg_place)).getText().toString());
        // Opening the detail marks the message as read, and deleting it finishes the screen and
        // opens the inbox box of type 0.
        assertFalse(store.getMessage(id).unread);
        shadowOf(d).clickMenuItem(R.id.msg_delete);
        assertTrue(d.isFinishing());
        assertEquals(0, started(MsgBoxActivity.class).getIntExtra("type", -1));
    }

    @Test
    public void permissionCheckNeedsEveryPermit() {
        // True only when both publish_stream and offline_access are 1. A 0, a missing key or an
        // empty data array each give false.
        assertTrue(PlaceMsgShareActivity.allPermissionsGranted("{\"data\":[{\"publish_stream\":1,\"offline_access\":1}]}"));
        assertFalse(PlaceMsgShareActivity.allPermissionsGranted("{\"data\":[{\"publish_stream\":1,\"offline_access\":0}]}"));
        assertFalse(PlaceMsgShareActivity.allPermissionsGranted("{\"data\":[{\"publish_stream\":1}]}"));
        assertFalse(PlaceMsgShareActivity.allPermissionsGranted("{\"data\":[]}"));
    }

    @Test
    public void deleteResultFlagsPluralCounts() {
        PlaceMsgShareActivity a = hub(new Intent());
        final List<Boolean> plural = new ArrayList<Boolean>();
        // Replaces the activity's handler so that each delete notice is captured, checked for the
        // code 5, and its PLURAL_DELETED flag recorded in order.
        a.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                assertEquals(5, msg.what);
                plural.add(msg.getData().getBoolean("PLURAL_DELETED"));
            }
        };
        // Counts of 1 and 2 give false and true, and a null result gives false.
        a.notifyDeleteResult(new Object[]{1});
        a.notifyDeleteResult(new Object[]{2});
        a.notifyDeleteResult(null);
        idle();
        assertEquals("[false, true, false]", plural.toString());
    }

    @Test
    public void syncErrorAndUndownloadedMessagesShowTheirDialogs() {
        PlaceMsgShareActivity a = hub(new Intent());
        // 101 messages go out but only 100 are fetched. A dialog reports the one left over, and
        // the pending flag stays set.
        fill(a, 101);
        dialog("1 messages could not be downloaded.");
        assertEquals("Inbox (100)", row(a, 2));
        assertTrue(RouteHistory.getInstance(app).hasPendingMessages());

        // With an empty device number, a sync asks for a phone number instead.
        RouteHistory.getInstance(app).setMdn("");
        menu(a, R.id.sync_inbox);
        dialog("Please enter a phone number.");
    }
}
