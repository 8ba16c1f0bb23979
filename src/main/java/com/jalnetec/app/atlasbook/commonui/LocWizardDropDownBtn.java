package com.jalnetec.app.atlasbook.commonui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jalnetec.app.atlasbook.search.FindAddressView;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.vznavigator.DROIDBIONIC.R;

/**
 * The location wizard button: shows the label of the place chosen under its key, and on a click
 * offers the choices: the current position (selection type 8), an address (FindAddressView) or a
 * favorite (LocWizardChooseListActivity). With no place chosen yet it starts on the current
 * position.
 */
public class LocWizardDropDownBtn extends Button implements View.OnClickListener, Runnable {

    public static final int SELECTION_CURRENT_POSITION = 8;

    /** Told when the user chose another place. */
    public interface OnContentChangedListener {
        void onContentChanged();
    }

    private static int lastKey;

    private final Activity activity;
    private String key;
    private boolean hasPrefix = true;
    private boolean contentChanged;
    private OnContentChangedListener listener;

    public LocWizardDropDownBtn(Activity activity) {
        super(activity);
        this.activity = activity;
        setOnClickListener(this);
    }

    public void setHasPrefix(boolean hasPrefix) {
        this.hasPrefix = hasPrefix;
        refresh();
    }

    /**
     * Shows the entry of wizardKey, or of a new key when it is null. The favorite type names the
     * caller's kind of place; every kind gets the same choices.
     */
    public void setType(String wizardKey, int favoriteType) {
        key = wizardKey != null ? wizardKey : "locwizard" + (++lastKey);
        BookmarkManager bookmarks = BookmarkManager.getInstance(activity);
        if (bookmarks.get(key) == null || bookmarks.get(key).getPlace() == null) {
            chooseCurrentPosition();
        }
        bookmarks.setListener(key, this);
        refresh();
    }

    private void chooseCurrentPosition() {
        Place here = new Place();
        here.setLocation(new Location(5, 0, 0, null, null));
        BookmarkManager.getInstance(activity).setType(key, SELECTION_CURRENT_POSITION)
                .setLabel(key, activity.getString(R.string.IDS_CURRENT_LOCATION)).setPlace(key, here);
    }

    public String getKey() {
        return key;
    }

    public void setOnContentChangedListener(OnContentChangedListener listener) {
        this.listener = listener;
    }

    public Place getPlace() {
        LocationEntry e = BookmarkManager.getInstance(activity).get(key);
        return e == null ? null : e.getPlace();
    }

    public int getSelectionType() {
        LocationEntry e = BookmarkManager.getInstance(activity).get(key);
        return e == null ? 0 : e.getType();
    }

    public void disableSelection() {
        setEnabled(false);
    }

    public boolean isContentChanged() {
        return contentChanged;
    }

    /** The entry's place was set: show it and tell the listener. */
    @Override
    public void run() {
        contentChanged = true;
        refresh();
        if (listener != null) {
            listener.onContentChanged();
        }
    }

    @Override
    public void onClick(View v) {
        String[] choices = {activity.getString(R.string.IDS_CURRENT_LOCATION),
                activity.getString(R.string.IDS_ADDRESS), activity.getString(R.string.IDS_FAVORITES)};
        new AlertDialog.Builder(activity).setItems(choices, (dialog, which) -> {
            if (which == 0) {
                chooseCurrentPosition();
            } else {
                Class<?> screen = which == 1 ? FindAddressView.class : LocWizardChooseListActivity.class;
                activity.startActivity(new Intent(activity, screen).putExtra("LOC_WIZARD_TYPE", key));
            }
        }).show();
    }

    public void refresh() {
        LocationEntry e = key == null ? null : BookmarkManager.getInstance(activity).get(key);
        String label = e == null || e.getLabel() == null ? "" : e.getLabel();
        setText(hasPrefix ? activity.getString(R.string.IDS_LOCATION) + ": " + label : label);
    }

    private static byte navigationStatus;

    /** The navigation indicator: 0 off, 1 planning, 2 navigating. */
    public static void setNavigationStatus(byte status) {
        navigationStatus = status;
    }

    public android.widget.TextView getTextView() {
        return this;
    }
}
