/*
 * Runs the screen for adding or editing a favorite place, made up of a name field, an optional
 * phone field and a location chosen through a LocWizardDropDownBtn. onCreate fills the fields from
 * the wizard's place and the intent extras, and picks the favorite type (8 home, 7 work, 9 other)
 * and whether the name may be edited. A save reaches trySave through refreshLocation or either
 * applyLocation overload. trySave either asks before replacing home or work, refuses on the cap or
 * a duplicate, or stores the favorite. A stored favorite reorders the cached favorites list, is
 * recorded in BookmarkManager under wizardKey, and then the screen finishes.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.BookmarkManager;
import com.jalnetec.app.atlasbook.commonui.LocWizardChooseListActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.CachedPoiList;
import com.jalnetec.app.atlasbook.core.PoiListStore;
import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.jalnetec.app.atlasbook.core.favorites.FavoritePlace;
import com.jalnetec.app.atlasbook.core.favorites.FavoritePlaces;
import com.jalnetec.app.atlasbook.activities.ActivityRegistry;
import com.jalnetec.app.atlasbook.theme.dialog.AlertDialogBuilder;
import com.jalnetec.app.util.ActivityLauncher;
import com.jalnetec.app.util.AnalyticsUtil;
import com.jalnetec.app.util.DataStoreException;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.DialogUtil;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.app.util.ExitListener;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Place;
import com.jalnetec.util.StringUtil;
import com.vznavigator.DROIDBIONIC.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

public class FavoriteDetailActivity extends BaseActivity {
    /**
     * onCreateDialog builds these two confirmation dialogs, and confirmHomeUpdate and
     * confirmWorkUpdate show them.
     */
    private static final int HOME_UPDATE_DIALOG_ID = 3927454;
    private static final int WORK_UPDATE_DIALOG_ID = 3927455;
    /**
     * These three ids are the results of mapDialogId and let the address helper's dialogs sit
     * apart from the position helper's ids.
     */
    private static final int ADDRESS_ERROR_DIALOG_ID = 4100001;
    private static final int ADDRESS_PROGRESS_DIALOG_ID = 4100002;
    private static final int ADDRESS_TIMEOUT_DIALOG_ID = 4100003;

    private EditText nameEdit;
    EditText phoneEdit;

    private TextView titleView;

    /**
     * Snapshots taken after all prefilling in onCreate, so that hasUnsavedChanges only reports
     * edits the user made.
     */
    private String originalName;
    private String originalPhone;

    LocWizardDropDownBtn locWizardDropDownBtn;

    /**
     * Read from the "favorite_place_edit" extra. It makes a successful save set resultChanged, and
     * it lets updateFavoriteOrder take its single-item shortcut.
     */
    private boolean editingFavorite = false;
    /**
     * -1 marks a new favorite. When editing it holds the "favorite_place_store_id" extra;
     * trySave's cap check and saveFavorite's update-or-add choice both read it.
     */
    private int storeId = -1;
    Handler handler = new Handler();
    /**
     * Starts true and is cleared at the end of onCreate, so onResume reloads the fields only if it
     * has been set true again since then.
     */
    boolean pendingLoad = true;
    /**
     * The intent value is used only in the setType call; onCreate then overwrites it with 8, 7 or
     * 9.
     */
    private byte favoriteType = 1;

    private boolean editable = false;
    Button saveButton = null;

    /**
     * Set only when an edit of a stored favorite saves; trySave turns it into RESULT_OK before
     * finishing.
     */
    private boolean resultChanged = false;
    /**
     * refreshLocation passes this helper as the listener for request 8036, and onCreateDialog uses
     * both helpers to build their error, progress and timeout dialogs.
     */
    private GpsRequestListener positionDialogs = new GpsRequestListener(this);
    LocationDialogHelper addressDialogs = new LocationDialogHelper(this);
    private String wizardKey;
    /**
     * Holds the place waiting to be saved. It is set just before trySave and cleared after a
     * successful save, so a second trySave does nothing.
     */
    Place place;

    /**
     * Starts a ReverseGeocodeThread for the device location under a fixed tag; the other overload
     * receives an already resolved location.
     */
    void applyLocation(Location location) {
        new ReverseGeocodeThread(this, "FavoriteDetailActivity:SEARCH_REVGEOCODE", location).start();
    }

    /**
     * Pushes the saved item to the favorite list display only while FindAddressView or
     * LocWizardChooseListActivity is in the resumed state.
     */
    private void refreshFavoriteLists(FavoritePlace item) {
        if (ActivityRegistry.getState(FindAddressView.class) == ActivityRegistry.STATE_RESUMED
                || ActivityRegistry
                        .getState(LocWizardChooseListActivity.class) == ActivityRegistry.STATE_RESUMED)
            DisplayUtil.refreshFavoriteList(item);

    }

    /**
     * Shows the saved toast, then rebuilds the cached list for type 9 when it exists, is non-empty
     * and holds FavoritePlace items. For example, if the cache holds ids 4 and 7, the store order
     * is 7, 9, 4 and rowid is 9, the new list is {0:7, 1:9, 2:4} with selected index 1.
     */
    private void updateFavoriteOrder(FavoritePlace item, long rowid) {
        DisplayUtil.showToast(this, R.string.IDS_SAVED_TO_FAVORITES);
        PoiListStore favoritesStore = AppCore.getInstance()
                .getPoiListStore();
        int listId = favoritesStore.getListId((byte) 9);
        if (listId != PoiListStore.NO_LIST) {
            CachedPoiList cachedList = favoritesStore.getList(listId);
            if (cachedList != null) {
                // Keys are 0-based positions, so get(0) is the first cached entry and size() is
                // the next free key.
                Hashtable<Integer, com.jalnetec.nb.data.Place> favCachedList = (Hashtable)cachedList.getItems();
                if (favCachedList != null && favCachedList.size() > 0
                        && favCachedList.get(0) instanceof FavoritePlace) {
                    Hashtable<Integer, com.jalnetec.nb.data.Place> newFavcachedList = new Hashtable<Integer, com.jalnetec.nb.data.Place>();
                    // When editing the only cached favorite, the saved item simply replaces it.
                    if (editingFavorite && favCachedList.size() == 1) {
                        newFavcachedList.put(0, item);
                    } else {
                        ArrayList<FavoritePlace> list;
                        // Sort mode 1 fetches by "favname" and re-sorts with NAME_COMPARATOR; any
                        // other mode uses "clientModTime" with the false flag.
                        if (RouteHistory.getInstance(this).getFavoriteSortMode() == 1) {
                            list = AppCore.getInstance(this).getDataManager()
                                    .getFavoriteStore().getFavorites("favname", true);
                            Collections.sort(
                                    list,
                                    LocWizardChooseListActivity.NAME_COMPARATOR);
                        } else {
                            list = AppCore.getInstance(this).getDataManager()
                                    .getFavoriteStore().getFavorites("clientModTime", false);
                        }
                        // keep only the cached favorites (plus the saved one), in the store's order
                        for (int i = 0; i < list.size(); i++) {
                            // The break stops at the first match, so each store favorite is added
                            // at most once even if it both matches a cached id and equals rowid.
                            for (int j = 0; j < favCachedList.size(); j++) {
                                if (list.get(i)
                                        .getId() == ((FavoritePlace) favCachedList
                                        .get(j)).getId()
                                        || list.get(i).getId() == rowid) {
                                    // The saved row is selected at the position it is about to
                                    // take.
                                    if (list.get(i).getId() == rowid) {
                                        cachedList
                                                .setSelectedIndex(newFavcachedList.size());
                                    }
                                    newFavcachedList.put(
                                            newFavcachedList.size(),
                                            list.get(i));
                                    break;
                                }
                            }
                        }
                    }
                    cachedList.setItems(newFavcachedList);
                }
            }
        }
        // The analytics event is logged whether or not a cached list was rebuilt.
        notifyFavoritesChanged();
    }

    /**
     * Writes the resolved location into the wizard's place and drops its categories, then runs the
     * usual save checks.
     */
    void applyLocation(com.jalnetec.nb.data.Location location) {
        place = locWizardDropDownBtn.getPlace();
        place.setLocation(location);
        place.clearCategories();
        trySave();
    }

    /**
     * Updates the stored row in place when storeId names an existing favorite; otherwise adds a
     * new row and takes the id the store returns. False when the store fails; the screen then stays.
     */
    private boolean saveFavorite(com.jalnetec.nb.data.Place fav) {
        // The trimmed name is written to the passed place before copying, so both the copy and the
        // caller's place carry it.
        fav.setName(nameEdit.getText().toString().trim());
        FavoritePlace placeToUse = new FavoritePlace(fav);
        placeToUse.setType((byte) 0);
        String phoneText = phoneEdit.getText().toString().trim();
        placeToUse.setPhone(phoneText);
        placeToUse.setClientModTime(System.currentTimeMillis());
        try {
            long rowid;
            FavoritePlace previousFav;

            // The existing row is looked up so the code can choose between updating and adding.
            previousFav = AppCore
                    .getInstance(this).getDataManager().getFavoriteStore().getFavorite(storeId);

            if (storeId > -1 && previousFav != null) {
                rowid = storeId;
                placeToUse.setId((int) rowid);
                // The update is told whether the stored location changed, by comparing it with the
                // previous row's location.
                boolean locationUnchanged = placeToUse.getLocation().equals(previousFav.getLocation());
                AppCore.getInstance(this).getDataManager().getFavoriteStore().updateFavorite(placeToUse, rowid, locationUnchanged);
            } else {
                rowid = AppCore.getInstance(this).getDataManager().getFavoriteStore().addFavorite(placeToUse);
                placeToUse.setId((int) rowid);
            }

            if (editingFavorite) {
                resultChanged = true;
            }
            updateFavoriteOrder(placeToUse, rowid);
            DisplayUtil.onFavoritesChanged(this);
        } catch (DataStoreException e) {
            Logger.error(this, e.getMessage());
            DisplayUtil.showToast(this, R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST);
            saveButton.setEnabled(true);
            return false;
        }
        // Runs only after the store succeeded. It refreshes open lists and records the favorite
        // under wizardKey with state 3 and its display label.
        refreshFavoriteLists(placeToUse);
        BookmarkManager.getInstance(this)
                .setState(wizardKey, 3)
                .setLabel(wizardKey, DisplayUtil.getDisplayText(placeToUse))
                .setPlace(wizardKey, placeToUse);
        return true;
    }

    /**
     * Saves through the home/work store instead of the favorite store; the confirm methods pass 1
     * for home and 2 for work. The store's returned id becomes the favorite's id before the cached
     * list is reordered.
     */
    void saveNewFavorite(com.jalnetec.nb.data.Place fav, byte type) {
        FavoritePlace placeToUse = new FavoritePlace(fav);
        String phoneText = phoneEdit.getText().toString().trim();
        placeToUse.setPhone(phoneText);
        placeToUse.setClientModTime(System.currentTimeMillis());
        int rowid = AppCore.getInstance(this).getDataManager().getHomeWorkStore()
                .saveFavorite(placeToUse, type);
        placeToUse.setId(rowid);
        updateFavoriteOrder(placeToUse, rowid);
        refreshFavoriteLists(placeToUse);
        BookmarkManager.getInstance(this)
                .setState(wizardKey, 3)
                .setLabel(wizardKey, DisplayUtil.getDisplayText(placeToUse))
                .setPlace(wizardKey, placeToUse);
    }

    /**
     * Re-enables Save before showing the alert, so each refusal in trySave leaves the screen ready
     * to try again.
     */
    private void showErrorDialog(int messageCode) {
        saveButton.setEnabled(true);
        AlertDialogBuilder alertDialogBuilder = DialogFactory.createAlertBuilder(this,
                true);
        alertDialogBuilder.setMessage(messageCode);
        alertDialogBuilder.setPositiveButton(R.string.IDS_OK,
                new ErrorDialogOkListener(this));
        alertDialogBuilder
                .setOnCancelListener(new ErrorDialogCancelListener(this));
        alertDialogBuilder.create().show();
    }

    @Override
    public void createOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.favorite_detail_menu, menu);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DialogUtil.initWindow(this);
        this.setContentView(R.layout.favorite_detail_layout);
        // The extra is read only when present, so the field default of 1 holds otherwise.
        if (getIntent().hasExtra("favorite_type")) {
            favoriteType = this.getIntent().getByteExtra(
                    "favorite_type", (byte) 1);
        }
        String boxType = this.getIntent().getStringExtra("LOC_WIZARD_TYPE");

        // Save is bound before any other views are set up.
        this.bindSaveButton();

        nameEdit = (EditText) this.findViewById(R.id.name_edit);
        nameEdit.setHint(R.string.IDS_ENTER_NAME);
        this.titleView = (TextView) this.findViewById(R.id.title);
        DialogUtil.setTitleText(this, this.titleView,
                R.string.IDS_ADD_FAVORITE);

        LinearLayout container = (LinearLayout) this
                .findViewById(R.id.locWizardDropDownBtn_container);
        locWizardDropDownBtn = new LocWizardDropDownBtn(this);
        locWizardDropDownBtn.setHasPrefix(false);
        locWizardDropDownBtn.setType(boxType, favoriteType);
        // The key is read after setType, and it names this screen's slot in BookmarkManager until
        // releaseListeners frees it.
        wizardKey = locWizardDropDownBtn.getKey();
        locWizardDropDownBtn
                .setOnContentChangedListener(new WizardContentChangedListener(this));

        container.addView(locWizardDropDownBtn, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        phoneEdit = (EditText) this.findViewById(R.id.phone_edit);
        phoneEdit.setHint(R.string.IDS_PHONE_NUMBER_OPTIONAL);

        Place data = locWizardDropDownBtn.getPlace();

        String text = data.getName();
        if (text == null) {
            text = "";
        }

        // A type 3 location with no name takes its first display line as the name.
        if (data.getLocation().getType() == 3
                && text.length() == 0) {
            String[] strings = DisplayUtil
                    .getDisplayLines(data.getLocation());
            if (strings.length > 0) {
                text = strings[0];
            }
        }

        // A stored home or work place keeps its role. Otherwise a home or work name claims that
        // role only while no such favorite exists yet; for example, with no stored home and a home
        // name the result is 8.
        if (FavoritePlaces.isHomePlace(data, this)
                || DisplayUtil.getHomeFavorite(getApplicationContext()) == null
                && FavoritePlaces.isHomeName(text)) {
            favoriteType = 8;
        } else if (FavoritePlaces.isWorkPlace(data, this)
                || DisplayUtil.getWorkFavorite(getApplicationContext()) == null
                && FavoritePlaces.isWorkName(text)) {
            favoriteType = 7;
        } else {
            favoriteType = 9;
        }

        nameEdit.setText(text);
        nameEdit.setSelection(text.length());

        Bundle extras = getIntent().getExtras();
        // The name starts editable; with extras it is locked for stored home or work places.
        editable = true;
        if (extras != null) {
            editingFavorite = extras
                    .getBoolean("favorite_place_edit");
            editable = !(FavoritePlaces.isHomePlace(data, this)
                    || FavoritePlaces.isWorkPlace(data, this));
            // When editing, the phone comes from the extra; otherwise it is the first formatted
            // number of the place.
            if (editingFavorite) {
                storeId = extras
                        .getInt("favorite_place_store_id");
                String phone = extras
                        .getString("favorite_place_phonenumber");
                if (phone != null) {
                    phoneEdit.setText(phone);
                    phoneEdit.setSelection(phone.length());
                }
                DialogUtil.setTitleText(this, titleView,
                        R.string.IDS_EDIT_FAVORITE);
            } else if (data.getPhoneNumberCount() > 0) {
                String phone = DisplayUtil.formatPhone(data
                        .getPhoneNumber(0));
                if (phone != null) {
                    phoneEdit.setText(phone);
                    phoneEdit.setSelection(phone.length());
                }
            }
        } else if (data.getPhoneNumberCount() > 0) {
            String phone = DisplayUtil.formatPhone(data
                    .getPhoneNumber(0));
            if (phone != null) {
                phoneEdit.setText(phone);
                phoneEdit.setSelection(phone.length());
            }
        }

        if (storeId < -1)
            editable = false;
        // A home or work name whose slot is still empty, on a type 0 location, locks both the name
        // and the wizard selection.
        if (((DisplayUtil
                .getWorkFavorite(getApplicationContext()) == null && FavoritePlaces
                .isWorkName(text)) || (DisplayUtil
                .getHomeFavorite(getApplicationContext()) == null && FavoritePlaces
                .isHomeName(text)))
                && data.getLocation().getType() == 0) {
            editable = false;
            locWizardDropDownBtn.disableSelection();
        }

        originalName = nameEdit.getText().toString();
        originalPhone = phoneEdit.getText().toString();

        nameEdit.setEnabled(editable);
        nameEdit.setFocusable(editable);
        nameEdit.setClickable(editable);
        // Cleared so onResume does not prefill the fields a second time.
        pendingLoad = false;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Ids 3927450-3927453 belong to the position helper. mapDialogId moves the error, progress
        // and timeout ids into 4100001-4100003 for the address helper. The error and timeout
        // dialogs re-enable Save so the user can retry.
        if (id == 3927453) {
            saveButton.setEnabled(true);
            dialog = this.positionDialogs.createErrorDialog();
        } else if (id == ADDRESS_ERROR_DIALOG_ID) {
            saveButton.setEnabled(true);
            dialog = this.addressDialogs.createErrorDialog();
        } else if (id == 3927451) {
            dialog = this.positionDialogs.createProgressDialog();
        } else if (id == ADDRESS_PROGRESS_DIALOG_ID) {
            dialog = this.addressDialogs.createProgressDialog();
        } else if (id == 3927452) {
            saveButton.setEnabled(true);
            dialog = this.positionDialogs.createTimeoutDialog();
        } else if (id == ADDRESS_TIMEOUT_DIALOG_ID) {
            saveButton.setEnabled(true);
            dialog = this.addressDialogs.createTimeoutDialog();
        } else if (id == DialogUtil.COMMON_DIALOG_ID) {
            dialog = DialogUtil.createCommonDialog(this);
        } else if (id == HOME_UPDATE_DIALOG_ID) {
            dialog = DialogFactory
                    .createAlertBuilder(this, false)
                    .setMessage(DisplayUtil
                            .getFormattedString(
                                    this,
                                    R.string.IDS_ARE_YOU_SURE_YOU_WANT_TO_UPDATE,
                                    new String[]{"'" + getString(R.string.IDS_MY_HOME)
                                            + "'"}))
                    .setPositiveButton(
                            R.string.IDS_YES,
                            new HomeUpdateYesListener(this))
                    .setNegativeButton(
                            R.string.IDS_NO,
                            new HomeUpdateNoListener(this))
                    .create();
        } else if (id == WORK_UPDATE_DIALOG_ID) {
            dialog = DialogFactory
                    .createAlertBuilder(this, false)
                    .setMessage(DisplayUtil
                            .getFormattedString(
                                    this,
                                    R.string.IDS_ARE_YOU_SURE_YOU_WANT_TO_UPDATE,
                                    new String[]{"'" + getString(R.string.IDS_MY_WORK)
                                            + "'"}))
                    .setPositiveButton(
                            R.string.IDS_YES,
                            new WorkUpdateYesListener(this))
                    .setNegativeButton(
                            R.string.IDS_NO,
                            new WorkUpdateNoListener(this))
                    .create();
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * The click listener receives this activity; save then goes through refreshLocation or
     * applyLocation into trySave.
     */
    private void bindSaveButton() {
        saveButton = (Button) this.findViewById(R.id.save);

        saveButton.setOnClickListener(new SaveClickListener(this));
    }

    /**
     * Maps position-helper dialog ids to the matching address-helper ids, for example 3927452 to
     * 4100003. Any other id is returned unchanged.
     */
    final int mapDialogId(int id) {
        if (id == 3927453)
            id = ADDRESS_ERROR_DIALOG_ID;
        else if (id == 3927451)
            id = ADDRESS_PROGRESS_DIALOG_ID;
        else if (id == 3927452)
            id = ADDRESS_TIMEOUT_DIALOG_ID;

        return id;
    }

    /**
     * The current-position selection needs a fresh position first, so request 8036 goes out with
     * positionDialogs as the listener. Any other selection saves straight away with the wizard's
     * place.
     */
    final void refreshLocation() {
        if (locWizardDropDownBtn.getSelectionType() == LocWizardDropDownBtn.SELECTION_CURRENT_POSITION) {
            AppCore.getInstance(this).sendRequest(8036, null, this.positionDialogs);
        } else {
            place = locWizardDropDownBtn.getPlace();
            trySave();
        }
    }

    /**
     * Home and work names are checked before the 200-favorite cap, so they are never refused by
     * it. An edit of a stored favorite updates its row in place, so the cap does not apply to it.
     */
    private void trySave() {
        // Does nothing when no place is waiting, for example after a save has already finished.
        if (place != null) {
            String name = nameEdit.getText().toString();
            if (FavoritePlaces.isHomeName(name)) {
                confirmHomeUpdate();
            } else if (FavoritePlaces.isWorkName(name)) {
                confirmWorkUpdate();
            } else if (storeId < 0 && AppCore.getInstance(this).getDataManager()
                    .getFavoriteStore().getFavoriteCount() >= 200)
                showErrorDialog(R.string.IDS_FAVORITE_COULD_NOT_BE_SAVED);
            else {
                // The lookup uses the trimmed name and the place's location, and -1 means no
                // match. A match is allowed only when it is the row being edited: with storeId 12,
                // a result of 12 saves, while a result of 5 shows the exists error.
                int favoriteId = AppCore.getInstance(getApplicationContext())
                        .getDataManager().getFavoriteStore()
                        .findFavorite(nameEdit.getText().toString().trim(), place.getLocation());
                if (favoriteId != -1 && favoriteId != storeId) {
                    showErrorDialog(R.string.IDS_FAVORITE_EXISTS);
                } else {
                    // On failure place stays set and the screen stays open for a retry.
                    if (!saveFavorite(place)) {
                        return;
                    }
                    place = null;
                    if (resultChanged) {
                        setResult(RESULT_OK);
                    }
                    finish();
                }
            }
        }
    }

    /**
     * Logs analytics event 6 after each favorites reorder.
     */
    private void notifyFavoritesChanged() {
        AnalyticsUtil.logEvent((byte) 6);
    }

    /**
     * With a stored home favorite, it confirms when the fields changed or the place is a different
     * one; an unchanged home needs no save, so the screen just closes. Without one, it saves
     * directly as type 1.
     */
    private void confirmHomeUpdate() {
        if (DisplayUtil.getHomeFavorite(this) != null) {
            // a home favorite exists: ask before replacing it
            if (hasUnsavedChanges()
                    || !FavoritePlaces.isHomePlace(place,
                    this)) {
                // Save is re-enabled before the confirmation dialog opens.
                saveButton.setEnabled(true);
                showDialog(HOME_UPDATE_DIALOG_ID);
            } else {
                finish();
            }
        } else {
            // no home favorite yet, so save it directly
            saveNewFavorite(place, (byte) 1);
            place = null;
            finish();
        }
    }

    /**
     * Mirrors confirmHomeUpdate for work, using the work dialog and type 2.
     */
    private void confirmWorkUpdate() {
        if (DisplayUtil.getWorkFavorite(this) != null) {
            // a work favorite exists: ask before replacing it
            if (hasUnsavedChanges()
                    || !FavoritePlaces
                    .isWorkPlace(place,
                            this)) {
                saveButton.setEnabled(true);
                showDialog(WORK_UPDATE_DIALOG_ID);
            } else {
                finish();
            }
        } else {
            // no work favorite yet, so save it directly
            saveNewFavorite(place, (byte) 2);
            place = null;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the bookmark slot and detaches the wizard listener before the base class tears
        // down.
        releaseListeners();
        super.onDestroy();
    }

    private void releaseListeners() {
        BookmarkManager.getInstance(this).release(wizardKey);
        locWizardDropDownBtn.setOnContentChangedListener(null);
    }
    
    /**
     * True when the name, the phone or the wizard content differ from what the screen opened with.
     */
    private boolean hasUnsavedChanges() {
        return !nameEdit.getText().toString().equals(originalName)
                || !phoneEdit.getText().toString().equals(originalPhone)
                || locWizardDropDownBtn.isContentChanged();
    }

    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no changes is handled by the base class. With changes a confirm dialog is
        // shown and the key is consumed, and any other key returns false without reaching the base
        // class.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (!hasUnsavedChanges()) {
                return super.onKeyDown(keyCode, event);
            } else {
                DialogUtil
                        .showConfirmDialog(this,
                                R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
                                R.string.IDS_YES,
                                R.string.IDS_NO);
            }
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home asks for confirmation only when there are unsaved changes, and exit always asks.
        // Every item reports itself as handled.
        switch (item.getItemId()) {
        case R.id.menu_home:
            if (hasUnsavedChanges()) {
                DialogUtil
                        .showConfirmDialog(this,
                                R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
                                R.string.IDS_YES,
                                R.string.IDS_NO,
                                new HomeMenuConfirmListener(this),
                                null);
            } else {
                ActivityLauncher.goHome(this);
            }

            break;

        case R.id.menu_exit:
            DialogUtil
                    .confirmExit(
                            this,
                            new ExitListener(this));
            break;
        }

        return true;
    }

    protected void onResume() {
        super.onResume();

        // Reloads the fields from the wizard's place; it returns early while the place is null,
        // which leaves pendingLoad set.
        if (pendingLoad) {
            Place data = locWizardDropDownBtn.getPlace();

            if (data == null) {
                return;
            }

            if (this.nameEdit.isEnabled()) {
                String text = data.getName();
                // Unlike onCreate, a type 3 location's first display line replaces the name here
                // even when the name is not empty.
                if (data.getLocation().getType() == 3) {
                    String[] strings = DisplayUtil
                            .getDisplayLines(data.getLocation());
                    if (strings.length > 0) {
                        text = strings[0];
                    }
                }
                // An empty result leaves the current name in place.
                if (!StringUtil.stringEmpty(text)) {
                    this.nameEdit.setText(text);
                    this.nameEdit.setSelection(text.length());
                }
            }
            // The first phone number overwrites the phone field whenever the place has one.
            if (data.getPhoneNumberCount() > 0) {
                String phone = DisplayUtil.formatPhone(data
                        .getPhoneNumber(0));
                phoneEdit.setText(phone);
                phoneEdit.setSelection(phone.length());
            }
            pendingLoad = false;
        }
    }
}
