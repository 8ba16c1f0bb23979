/*
 * Resolves the activity class, builds an intent from system properties, optionally adds a search
 * result, runs the activity's full setup, drains the main looper, then prints the visible view
 * tree, any showing dialog, the latest toast and every started activity and broadcast. The search
 * runs before the build, so the list id is already in the intent when the screen reads it. print
 * walks the views depth first and only goes into groups that are neither spinners nor adapter
 * views.
 */
package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.RequestCallback;
import com.jalnetec.app.atlasbook.core.request.PoiSearchRequest;
import com.jalnetec.app.atlasbook.core.request.SearchRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: not a test. Starts an activity under Robolectric the way Android does and prints what
 * the screen shows. By default the launcher from the manifest; -Dactivity=CLASS names another,
 * -Daction=ACTION, -Ddata=URI and -Dextras=key=value,key:int=5,key:bool=true fill the intent;
 * -Dsearch=CMD[:TEXT] runs that search command around -Dcentre=LAT,LON first and passes its cached
 * list as KEY_OF_CACHE (for the result screens).
 * Run: mvn -q test -Dtest=StartApp [-Dactivity=...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String activityName = System.getProperty("activity", "");
        Intent intent = new Intent();
        // With no activity property, the launcher is found by resolving MAIN and LAUNCHER inside
        // the app's package; for an activity-alias the target's class name is used, as the alias
        // has no class of its own. The package filter is cleared once resolving is done.
        if (activityName.isEmpty()) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            activityName = info.activityInfo.targetActivity != null ? info.activityInfo.targetActivity
                    : info.activityInfo.name;
            intent.setPackage(null);
        }
        // An action property replaces the MAIN action; without one the launcher intent keeps
        // ACTION_MAIN and its category.
        if (!System.getProperty("action", "").isEmpty()) {
            intent.setAction(System.getProperty("action"));
        }
        if (!System.getProperty("data", "").isEmpty()) {
            intent.setData(Uri.parse(System.getProperty("data")));
        }
        // The extras are comma-separated key=value pairs, and a key suffix picks the type:
        // mode=a,count:int=5,on:bool=true puts the string a, the int 5 under count and true under
        // on. A pair with no '=' or starting with it, such as the one empty pair when the property
        // is absent, is skipped; values can't hold commas, and a non-number after :int throws
        // NumberFormatException.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                if (key.endsWith(":int")) {
                    intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                } else if (key.endsWith(":bool")) {
                    intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        if (!System.getProperty("search", "").isEmpty()) {
            // The search's list id goes in as an int and is -1 when the search did not complete.
            intent.putExtra("KEY_OF_CACHE", search(app, System.getProperty("search")));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(activityName);
        intent.setClass(app, type);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Drains work posted during setup so that what is printed is the screen once settled,
        // dialogs and hand-overs included.
        ShadowLooper.idleMainLooper();

        System.out.println("== " + activityName + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println("title: " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent started;
        // getNextStartedActivity removes each intent it returns, so the loop prints each started
        // activity once and ends on null.
        while ((started = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("started: " + started);
        }
        for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
            System.out.println("broadcast: " + sent + " extras " + sent.getExtras());
        }
    }

    /** Runs the search "CMD[:TEXT]" around -Dcentre=LAT,LON and gives the id of its cached list. */
    private static int search(Application app, String search) {
        // The limit of 2 keeps any colon in the text, so 5:a:b gives command 5 and text a:b;
        // without -Dcentre the search is centred on 33.64,-117.844.
        String[] cmd = search.split(":", 2);
        String[] centre = System.getProperty("centre", "33.64,-117.844").split(",");
        SearchRequest request = new PoiSearchRequest();
        request.setLatitude(Double.parseDouble(centre[0]));
        request.setLongitude(Double.parseDouble(centre[1]));
        request.setText(cmd.length > 1 ? cmd[1] : null);
        // A one-element array lets the anonymous callback write the result; it stays -1 unless the
        // callback gets STATUS_COMPLETE, and then data[0] is taken as the list id.
        final int[] list = {-1};
        AppCore.getInstance(app).sendRequest(Integer.parseInt(cmd[0]), new Object[] {request}, new RequestCallback() {
            public void onResult(int id, int status, Object[] data) {
                if (status == STATUS_COMPLETE) {
                    list[0] = (Integer) data[0];
                }
            }
        });
        // Draining the main looper lets queued work, the callback included if it is posted there,
        // run before list[0] is read.
        ShadowLooper.idleMainLooper();
        System.out.println("search " + search + ": list " + list[0]);
        return list[0];
    }

    private static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        // A spinner prints only its selected item; another adapter view prints every adapter row
        // through the item's text form, and the child views of both are not walked. The indent
        // never grows, so the tree prints flat.
        if (view instanceof Spinner) {
            System.out.println(indent + "spinner: " + ((Spinner) view).getSelectedItem());
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + "row " + i + ": " + list.getAdapter().getItem(i));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
