package com.jalnetec.app.atlasbook.activities;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live screens, oldest first, with the lifecycle state of each. AppCore feeds it through
 * Application.ActivityLifecycleCallbacks.
 */
public final class ActivityRegistry {

    public static final int STATE_NONE = -1;
    public static final int STATE_CREATED = 0;
    public static final int STATE_RESUMED = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;

    private static final List<Activity> activities = new ArrayList<Activity>();
    private static final List<Integer> states = new ArrayList<Integer>();

    private ActivityRegistry() {
    }

    public static synchronized void setState(Activity activity, int state) {
        int i = activities.indexOf(activity);
        if (i < 0) {
            activities.add(activity);
            states.add(state);
        } else {
            states.set(i, state);
        }
    }

    /** Forgets every screen: a new core starts with none open. */
    public static synchronized void clear() {
        activities.clear();
        states.clear();
    }

    public static synchronized void remove(Activity activity) {
        int i = activities.indexOf(activity);
        if (i >= 0) {
            activities.remove(i);
            states.remove(i);
        }
    }

    /** The live screens, oldest first. */
    public static synchronized List<Activity> getAll() {
        return new ArrayList<Activity>(activities);
    }

    public static synchronized int getCount(Class<? extends Activity> type) {
        int count = 0;
        for (Activity a : activities) {
            if (type.isInstance(a)) {
                count++;
            }
        }
        return count;
    }

    /** The state of the newest screen of that type, or STATE_NONE when none is open. */
    public static synchronized int getState(Class<? extends Activity> type) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (type.isInstance(activities.get(i))) {
                return states.get(i);
            }
        }
        return STATE_NONE;
    }

    /** The newest open screen of that type, or null. */
    public static synchronized Activity find(Class<? extends Activity> type) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (type.isInstance(activities.get(i))) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** The ids of the open screens of that type. */
    public static synchronized Integer[] getIdsFor(Class<? extends Activity> type) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Activity a : activities) {
            if (type.isInstance(a)) {
                ids.add(System.identityHashCode(a));
            }
        }
        return ids.toArray(new Integer[0]);
    }

    /** The open screen with this id, or null. */
    public static synchronized Activity get(Integer id) {
        for (Activity a : activities) {
            if (System.identityHashCode(a) == id) {
                return a;
            }
        }
        return null;
    }

    /** Closes the screens of type from and goes back to the screen of type to. */
    public static void returnTo(Class<? extends Activity> from, Class<? extends Activity> to) {
        for (Activity a : getAll()) {
            if (from.isInstance(a)) {
                a.startActivity(new Intent(a, to).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                a.finish();
            }
        }
    }

    /** Brings the open screen of that type to the front. */
    public static void bringToFront(Class<? extends Activity> type) {
        Activity open = find(type);
        if (open != null) {
            open.startActivity(new android.content.Intent(open, type)
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }
}
