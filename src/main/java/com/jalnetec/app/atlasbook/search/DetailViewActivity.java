/*
 * Shows one search or saved result at a time as a full detail page, and lets the user swipe or tap
 * arrows through the rest of a cached result list and act on the current item. onCreate reads the
 * detail type and cache id from the intent. loadFromCache then copies the cached items and calls
 * setupMenuButtons, which picks a show method that builds the first page with a create...View
 * builder, wraps it in a DragableSpace and adds the ButtonBar. Paging runs through showNextPage,
 * replaceItemView and refreshNeighbors, which swap plain placeholder views for real pages as the
 * index moves; at the end of the loaded pages more results are asked for, and pendingScroll makes
 * a later loadFromCache advance. POI details and photos are fetched by tasks posted to the shared
 * handler, and finish and onDestroy release the cache, route option keys, bitmaps and cursors.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnetec.app.atlasbook.SearchGlobals;
import com.jalnetec.app.atlasbook.activities.ActivityRegistry;
import com.jalnetec.app.atlasbook.ShortcutCreateActivity;
import com.jalnetec.app.atlasbook.category.CategoryInfo;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.CachedPoiList;
import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.jalnetec.app.atlasbook.core.event.EventListing;
import com.jalnetec.app.atlasbook.core.favorites.FavoritePlace;
import com.jalnetec.app.atlasbook.core.favorites.FavoritePlaces;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.FuelSearchRequest;
import com.jalnetec.app.atlasbook.core.request.LocationSearchRequest;
import com.jalnetec.app.atlasbook.core.request.MovieSearchRequest;
import com.jalnetec.app.atlasbook.core.request.PoiSearchRequest;
import com.jalnetec.app.atlasbook.core.request.SearchRequest;
import com.jalnetec.app.atlasbook.core.request.UniversalSearchRequest;
import com.jalnetec.app.atlasbook.preference.RouteOption;
import com.jalnetec.app.atlasbook.search.helper.SearchHelper;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.ActivityLauncher;
import com.jalnetec.app.util.AnalyticsUtil;
import com.jalnetec.app.util.CustomLinkGroup;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.DialogUtil;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.app.util.ExitListener;
import com.jalnetec.app.util.GpsSettingsHelper;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Event;
import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.data.EventPerformance;
import com.jalnetec.nb.data.ExtappContent;
import com.jalnetec.nb.data.FormattedText;
import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.data.Fuel;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.FuelPlace;
import com.jalnetec.nb.data.FuelType;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.IconLocation;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.search.EnhancedPOIData;
import com.jalnetec.nb.search.POIDetailsData;
import com.jalnetec.nb.search.event.MovieSearchParameters;
import com.jalnetec.pal.gps.Position;
import com.jalnetec.util.DateTimeUtil;
import com.jalnetec.util.StringUtil;
import com.vznavigator.DROIDBIONIC.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Child i of dragSpace and key i of items refer to the same result, and cursorIndex names the
 * current one. The show methods and page builders read cursorIndex directly, so it has to hold the
 * cache's selected index before setupMenuButtons runs.
 */
public class DetailViewActivity extends AbsResultListActivity {

    /**
     * Appended to extension button labels cut by setupPoiExtensions and to premium descriptions
     * cut before the read-more link.
     */
    private static final String ELLIPSIS = "...";
    private static final int DETAIL_TYPE_PLACE_ALT = 2;
    /**
     * Map key under which addDetailItem stores the combined "label value" text; the
     * DetailListAdapter binds it to R.id.det_value.
     */
    private static final String KEY_VALUE = "key_value";
    /**
     * Key for the ellipsized opinion attribute in each row map built by fillOpinionScores, bound
     * to R.id.score_name.
     */
    private static final String KEY_ATTRIBUTE = "key_attribute";
    /**
     * Key for the opinion rating Float in each row map built by fillOpinionScores, bound to
     * R.id.score_rating.
     */
    private static final String KEY_RATING = "key_rating";
    private static final int DETAIL_TYPE_EVENT_ALT = 2;
    /**
     * Limit on the premium main text: when mainText is longer than this, the shown text is the
     * first 200 characters of the prefixed full text plus ELLIPSIS, a space and the read-more
     * label. For example a 260-character main text is cut inside its own body, because the 200
     * characters include the localized description prefix.
     */
    private static final int MAX_DESCRIPTION_LENGTH = 200;

    /**
     * Result items shared with the cache, keyed by Integer position. The value class depends on
     * detailType: POI for 0 and 12, FuelPOI for 1, EventPOI for 2, EventListing for 3, Location or
     * an Integer location-store id for 4 and 5, EventContent for 6, and Place or FavoritePlace for
     * 9 and 10.
     */
    Hashtable items;
    private LinearLayout container;
    private LayoutInflater inflater;
    /**
     * Holds one child per item; built pages carry their item index as view id, while placeholders
     * are plain Views without one.
     */
    DragableSpace dragSpace;
    /**
     * GPS position from the cache's fix, or null when the cache has none; refreshDistance draws a
     * static map only when it is set.
     */
    private Position userPosition;
    private ImageView leftArrow;
    ImageView rightArrow;
    private TextView countText;
    private TextView directionText;
    private ImageView directionImage;
    /**
     * Static map currently shown in directionImage; recycleBitmap frees it before each replacement
     * and onDestroy frees it at the end.
     */
    private Bitmap mapBitmap;
    private ButtonBar buttonBar;
    /**
     * True when the cache has pending or further results; updateNavButtons keeps the right arrow
     * active on the last loaded page only while this is set.
     */
    private boolean hasMoreResults;
    /**
     * Name view of the most recently filled business page; loadDetailImage changes its layout rule
     * in landscape so it sits left of the photo.
     */
    private TextView nameView;
    /**
     * Set as a side effect of createEventView from the category store entry of the event place's
     * first category; left unchanged when no entry is found.
     */
    String categoryName;
    /**
     * Selects the page builder, the next-page request, the analytics call and the menu entries for
     * every item; read once from the SEARCH_DETAIL_TYPE extra.
     */
    int detailType;
    /**
     * Labels for the button bar; setupButtonBar writes the edit label into the second-last slot of
     * this same array for favorites.
     */
    private String[] buttonLabels;
    // contact info if the location comes from a contact
    ContactInfo contactInfo;
    /**
     * At most one details task is pending: requestDetailsIfNeeded and onStop cancel it and remove
     * it from the handler before dropping it.
     */
    private PoiDetailsTask poiDetailsTask;
    /**
     * At most one image task is pending; downloadImages removes the earlier one from the handler
     * before posting a new one.
     */
    private ImageLoadTask imageLoadTask;
    /**
     * Option looked up for the key given to registerRouteOption; the last call wins.
     */
    private RouteOption routeOption;
    /**
     * Source of the error, progress and timeout dialogs in onCreateDialog; it stays null until
     * startMovieSearch sets it, and those dialog ids then yield no dialog.
     */
    RequestDialogs dialogHelper;
    protected SearchHelper resultAdapter;
    boolean enableByBing = false;
    private final int initialIndex = 0;
    /**
     * Index of the current item; -1 until onCreate reads the cache's selected index, and onResume
     * re-reads it each time the activity comes back.
     */
    int cursorIndex = -1;
    /**
     * Decoded photos keyed by item index, so a page rebuilt for an index it already showed reuses
     * its bitmap instead of decoding again; destroyPoiImages recycles them all.
     */
    private Hashtable poiImages = new Hashtable<>(5);
    /**
     * Tag set on the button bar created by setupButtonBar.
     */
    private final String buttonTag = "BUTTONTAG";
    private final int TYPE_GAS_DETAIL = 1;
    private final int TYPE_THEATER_DETAIL = 2;
    private final int TYPE_EVENT_DETAIL = 3;
    private final int DIRECTION_NEXT = 2;
    private final int TYPE_LOCATION_DETAIL = 5;
    private final int NEIGHBOR_RANGE = 2;
    /**
     * Set from the location_from_theatre extra, which the movie-details menu action passes as
     * true; it hides the showtimes bar, the navigation row and play time, and stops dragging.
     */
    private boolean isTheatreLocation = false;
    /**
     * Set when request 5002 returns RESULT_OK; finish then re-enables route history, but only when
     * shareEnabled is also true.
     */
    private boolean needsRefresh = false;
    /**
     * Runs the details, image and load-more tasks on the thread that created the activity, one
     * after another.
     */
    Handler handler = new Handler();
    Object lock = new Object();
    /**
     * Shared params that make each page fill the drag space; used for every page added or replaced
     * in it.
     */
    ViewGroup.LayoutParams fillParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);
    LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    // text info of the play time for a movie
    private String playTime = "";
    /**
     * Key returned by the most recent registerRouteOption call; every key is also kept in
     * routeOptionKeys.
     */
    int routeOptionKey = -1;
    /**
     * Every key from registerRouteOption, released together in finish.
     */
    private Vector routeOptionKeys = new Vector<>();
    /**
     * Created in onCreate; showNextPage shows it while more results are still loading, and
     * onMenuClosed cancels it.
     */
    Toast loadingToast = null;
    // whether the detail view has to move on once more results are loaded
    boolean pendingScroll = false;
    /**
     * Initial state of the route-setting checkbox, read from the cache for cursorIndex; it keeps
     * its last value when the cache is missing.
     */
    boolean routeSettingEnabled = false;
    /**
     * When true, finish leaves the cached list unreleased; finish resets it, so it only affects
     * one call.
     */
    boolean skipCacheRelease = false;
    private ButtonBarListener buttonBarListener = new ButtonBarHandler(this);
    boolean isRecycling = false;
    /**
     * Receives the replies to next-page requests sent by requestNextPage; it is built with the
     * handler so it can hand work back to it.
     */
    MoreResultsCallback requestCallback = new MoreResultsCallback(this, handler);
    /**
     * Extension labels longer than this are cut to 10 characters plus ELLIPSIS, giving exactly 13
     * characters.
     */
    private int maxTitleLength = 13;
    /**
     * Dialog provider that startMovieSearch installs as dialogHelper before its search starts.
     */
    final DialogProvider defaultDialogHelper = new DialogProvider(this);
    private View.OnClickListener showtimesClickListener = new ShowtimesClickListener(this);
    /**
     * Cursors registered through startManagingCursor, held until onDestroy closes them; every
     * access locks on the list itself.
     */
    private ArrayList managedCursors = new ArrayList<>();

    /**
     * Leaves the field pointing at the recycled bitmap; callers either assign a new map right
     * after or, as onDestroy does, clear the field themselves.
     */
    private void recycleBitmap() {
        if (mapBitmap != null && !mapBitmap.isRecycled()) {
            mapBitmap.recycle();
        }
    }

    /**
     * Iterates under the same lock as startManagingCursor and stopManagingCursor so the list can't
     * change mid-loop; the list is not emptied afterwards.
     */
    private void closeCursors() {
        synchronized (managedCursors) {
            for (Object curs : managedCursors) {
                ((Cursor) curs).close();
            }
        }
    }

    /**
     * Advances one page. On the last loaded page it either moves on while a load is running,
     * showing the toast, or flags pendingUpdate and pendingScroll and asks the drag space for
     * more, so that loadFromCache moves forward once new pages exist. Elsewhere it moves directly
     * and saves the new position so back navigation resumes there.
     */
    final void showNextPage() {
        if (dragSpace.isAtLast()) {
            // When the list has no further results the right arrow is disabled before any move is
            // tried.
            if (isAtEnd()) {
                rightArrow.setEnabled(false);
            }
            if (isLoadingMore()) {
                loadingToast.show();
                dragSpace.moveNext();
            } else {
                pendingUpdate = true;
                pendingScroll = true;
                dragSpace.requestMore();
            }
        } else {
            dragSpace.moveNext();
            // The arrow goes off only when this move landed on the final child and nothing more
            // can be loaded.
            if (isAtEnd() && cursorIndex == dragSpace.getChildCount() - 1) {
                rightArrow.setEnabled(false);
            }
            saveCursorPosition(cacheId, cursorIndex);
        }
    }

    /**
     * Forces cursorIndex into 0 through items.size() - 1. With 5 items an index of 7 becomes 4 and
     * -3 becomes 0; with no items the first step gives -1 and the second raises it to 0.
     */
    final void clampIndex() {
        int size = items.size();
        cursorIndex = (cursorIndex > (size - 1)) ? (size - 1) : cursorIndex;
        cursorIndex = cursorIndex < 0 ? 0 : cursorIndex;
    }

    /**
     * Joins the block's texts into one HTML string and parses it: new-line entries become br tags,
     * style 1 wraps the text in b tags, and the two-character sequence of a backslash and n inside
     * a text also turns into a line break. A null block yields an empty Spanned.
     */
    private Spanned blockToSpanned(FormattedTextBlock block) {
        String s = "";
        if (block != null) {
            int textnumber = block.getFormattedTextCount();
            for (int i = 0; i < textnumber; i++) {
                FormattedText ft = block.getFormattedText(i);
                if (ft.isNewLine()) {
                    s += "<br>";
                } else {
                    if (ft.getFontStyle() == 1) {
                        s += "<b>";
                    }
                    s += ft.getText().replaceAll("\\\\n", "<br>");
                    if (ft.getFontStyle() == 1) {
                        s += "</b>";
                    }
                }
            }
        }

        return Html.fromHtml(s);
    }

    /**
     * Builds one description line. A new-line entry returns the inflated view with no text, which
     * just adds an empty line. A color of 0 means the theme's light color; style 1 is bold and 3
     * italic, other styles keep the layout's typeface.
     */
    private TextView createFormattedTextView(FormattedText formattedText) {
        TextView textview = (TextView) View.inflate(this, R.layout.detail_desc_text, null);
        if (!formattedText.isNewLine()) {
            textview.setText(formattedText.getText().trim());
            if (formattedText.getColor() != 0) {
                textview.setTextColor(formattedText.getColor());
            } else {
                textview.setTextColor(getResources().getColor(R.color.eden_light));
            }

            if (formattedText.getFontStyle() == 1) {
                textview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else if (formattedText.getFontStyle() == 3) {
                textview.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            }
            // Size 1 is small, 2 is a fixed 20 and 3 is large; every other value uses the content
            // font size.
            switch (formattedText.getFontSize()) {
                case 1:
                    textview.setTextSize(getResources().getDimension(R.dimen.font_size_small_fnt));
                    break;
                case 2:
                    textview.setTextSize(20);
                    break;
                case 3:
                    textview.setTextSize(getResources().getDimension(R.dimen.font_size_large_bold_fnt));
                    break;
                default:
                    textview.setTextSize(getResources().getDimension(R.dimen.font_size_content_fnt));
                    break;
            }
        }

        return textview;
    }

    /**
     * Uses the localized name that loadFuelTypeNames stored for the type code, and the
     * server-provided type name for codes not in that map.
     */
    private String fuelTypeName(FuelType fuel) {
        if (SearchGlobals.fuelTypeNames.containsKey(fuel.getTypeCode())) {
            return (String) SearchGlobals.fuelTypeNames.get(fuel.getTypeCode());
        } else {
            return fuel.getTypeName();
        }
    }

    /**
     * Joins the area name and the airport code in parentheses; for an area of "Springfield" and
     * code "SPI" the result is "Springfield (SPI)". Without an area name the result starts with
     * the space, and with neither part it is empty.
     */
    private String airportLocationName(Location location) {
        StringBuilder sb = new StringBuilder();

        String areaName = location.getAreaName();

        if ((areaName != null) && (areaName.length() > 0)) {
            sb.append(areaName);
        }

        String airport = location.getAirport();

        if ((airport != null) && (airport.length() > 0)) {
            sb.append(" ").append("(").append(airport).append(")");
        }

        return sb.toString();
    }

    /**
     * Same format as airportLocationName, except that a missing or empty area name is replaced by
     * defaultAddressName, so the label is never blank when that name is set.
     */
    private String locationLabel(Location location, String defaultAddressName) {
        StringBuilder sb = new StringBuilder();

        String areaName = location.getAreaName();

        if ((areaName != null) && (areaName.length() > 0)) {
            sb.append(areaName);
        } else {
            sb.append(defaultAddressName);
        }

        String airport = location.getAirport();

        if ((airport != null) && (airport.length() > 0)) {
            sb.append(" ").append("(").append(airport).append(")");
        }

        return sb.toString();
    }

    /**
     * Adds the localized colon unless the label already ends with its first character: with a
     * colon string of ":" "Price" becomes "Price:" while "Price:" stays as it is. Null becomes an
     * empty string without a colon.
     */
    private String appendColon(String orgStr) {

        if (orgStr == null) {
            orgStr = "";
        } else if (this.getResources().getString(R.string.IDS_COLON).charAt(0) != orgStr.charAt(orgStr.length() - 1)) {
            orgStr += this.getResources().getString(R.string.IDS_COLON);
        }
        return orgStr;
    }

    /**
     * Replaces any earlier drag space, so a rebuild after a configuration change doesn't stack a
     * second one. refreshDistance needs the new dragSpace field, which is why it runs before the
     * add. The space goes in at child index 3 of the container with weight 1 and zero height, so
     * it takes whatever height the other rows leave.
     */
    private void setupDragSpace(int pageCount, View view) {
        if (dragSpace != null) {
            container.removeView(dragSpace);
        }
        dragSpace = new DragableSpace(this, cursorIndex,
                new DragSpaceListener(this), pageCount, fillParams, view);
        refreshDistance(cursorIndex, detailType);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 0, 1);
        container.addView(dragSpace, 3, params);
    }

    /**
     * Rewrites the shared code-to-name map on every onCreate, so the names follow the current
     * language; fuelTypeName reads it for every price line.
     */
    private void loadFuelTypeNames(Context context) {
        SearchGlobals.fuelTypeNames.put("r", context.getString(R.string.IDS_REGULAR));
        SearchGlobals.fuelTypeNames.put("m", context.getString(R.string.IDS_MIDGRADE));
        SearchGlobals.fuelTypeNames.put("p", context.getString(R.string.IDS_PREMIUM));
        SearchGlobals.fuelTypeNames.put("d", context.getString(R.string.IDS_DIESEL));
        SearchGlobals.fuelTypeNames.put("e", context.getString(R.string.IDS_ETHANOL));
    }

    /**
     * Shows the route-setting row and primes the checkbox from the cache. The listener is attached
     * after setChecked, so priming it does not fire the listener. The state comes from
     * cursorIndex, not from the page being built.
     */
    private void setupRouteSettings(View layout) {
        LinearLayout routeSettingLayout = (LinearLayout) layout.findViewById(R.id.nav_rts_setting);
        routeSettingLayout.setVisibility(View.VISIBLE);

        CheckBox routeSettingCheckBox = (CheckBox) layout.findViewById(R.id.nav_rts_enable);

        if (getCachedPois() != null) {
            routeSettingEnabled = getCachedPois().isRouteSettingEnabled(cursorIndex, this);
        }
        routeSettingCheckBox.setChecked(routeSettingEnabled);

        routeSettingCheckBox.setOnCheckedChangeListener(new RouteSettingCheckListener(this));
    }

    /**
     * Adds a button per extension of the item's place. It needs completed metadata and a Place or
     * a POI with a place at index; any other item, or a place without extensions, leaves the
     * layout unchanged. Portrait puts the buttons in poi_ext_layout, landscape in btn_parent.
     */
    private void setupPoiExtensions(View layout, int index) {
        Logger.info(this, "setupPOIExtensions");

        if (AppCore.getInstance().getMetaData() == null) {
            Logger.error(this,
                    "MetaData not completed. Return without any POI Extension setup");
            return;
        }

        Place place = null;

        Object tmpSelectedObj = items.get(index);

        if (tmpSelectedObj instanceof Place) {
            place = (Place) tmpSelectedObj;
        } else if (tmpSelectedObj instanceof POI) {
            place = ((POI) tmpSelectedObj).getPlace();
        }

        boolean hasPoiExtensions = ((place != null)
                && (place.getExtappContents() != null) && (place
                .getExtappContents().size() > 0));

        if (!hasPoiExtensions) {
            Logger.info(this, "No Extensions availaible for this POI");
            return;
        }

        LayoutInflater layoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout poiExtendBtnLayout = null;

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            poiExtendBtnLayout = (LinearLayout) layout
                    .findViewById(R.id.poi_ext_layout);
        } else {
            poiExtendBtnLayout = (LinearLayout) layout
                    .findViewById(R.id.btn_parent);
        }

        if (poiExtendBtnLayout == null) {
            Logger.error(this, "POI Extension layout not found ");
            return;
        }

        for (ExtappContent ec : place.getExtappContents()) {

            // The extension name is both the metadata lookup key and the value given to the click
            // listener.
            String fcId = ec.getFcName();

            // the button image, if any
            IconLocation il = AppCore.getInstance().getMetaData()
                    .getIconLocation(fcId);

            // Extensions without an icon location in the metadata get no button.
            if (il != null) {
                Button extensionButton = (Button) layoutInflater.inflate(
                        R.layout.button_poiext, null);
                String label = il.getIconDescription();
                // For a 20-character description the label becomes its first 10 characters plus
                // ELLIPSIS.
                if (label.length() > this.maxTitleLength) {
                    label = label.substring(0, 10) + ELLIPSIS;
                }
                extensionButton.setText(label);
                extensionButton.setBackgroundResource(R.drawable.poi_ext_btn);
                Bitmap extBitmap = AppCore.getInstance().getIconCache()
                        .loadBitmap(il.getIconLocation());

                BitmapDrawable extBitmapDrawable = null;

                if (extBitmap != null) {
                    extBitmapDrawable = new BitmapDrawable(extBitmap);
                    extensionButton
                            .setCompoundDrawablesWithIntrinsicBounds(null,
                                    null, extBitmapDrawable, null);
                }

                // With an icon, only 5 dp of right padding keeps the drawable off the edge (5 ×
                // density + 0.5 rounds dp to whole pixels); without one, 5 dp of top and bottom
                // padding takes its place.
                if (extBitmapDrawable != null) {
                    extensionButton.setPadding(0, 0, (int) (5 * this
                            .getResources().getDisplayMetrics().density + 0.5f),
                            0);
                } else {
                    extensionButton.setPadding(0, DisplayUtil.dpToPixels(this, 5), 0,
                            DisplayUtil.dpToPixels(this, 5));
                }

                LinearLayout.LayoutParams extLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Bottom margin of 10 raw pixels between stacked extension buttons.
                extLayoutParams.setMargins(0, 0, 0, 10);
                extensionButton.setOnClickListener(new PoiExtensionClickListener(this, ec, tmpSelectedObj, fcId));
                poiExtendBtnLayout.addView(extensionButton, extLayoutParams);
            }
        }
        poiExtendBtnLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the item's thumbnail when its enhanced data has a thumbnail URL. A bitmap already in
     * poiImages for this index wins; otherwise the picture given, then the photo cache, then a
     * download is tried. A freshly downloaded picture is always decoded, but a given or cached one
     * only when idstring equals the item's enhanced-data ID; on a mismatch the method returns and
     * leaves the view as it is.
     */
    final void loadDetailImage(View view, int index, byte[] picture,
                               String idstring) {
        POI item = (POI) items.get(index);
        if (item.getEnhancedData() == null) {
            return;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.poi_pic);
        Bitmap photo = null;

        if (item.getEnhancedData().getDataValue("thumbnail-photo-url") != null) {
            if (poiImages.containsKey(index)) {
                photo = (Bitmap) poiImages.get(index);
                Logger.debug(this, " get detail image from cache at : "
                        + index);
            } else {
                // Callers such as fillBusinessData pass null, so the photo cache is asked first
                // and a download only happens on a cache miss.
                if (picture == null) {
                    picture = (AppCore.getInstance().getPhotoCache()
                            .getCachedPhoto(item));
                }
                boolean isNewPhoto = false;
                if (picture == null) {
                    picture = AppCore.getInstance().getPhotoCache()
                            .downloadPhoto(item);
                    isNewPhoto = true;
                }
                if (picture != null) {
                    if (isNewPhoto
                            || item.getEnhancedData().getID().equals(idstring)) {
                        // The decode options come from the detail image width and height, so the
                        // bitmap is sampled for that slot instead of being decoded at full size.
                        BitmapFactory.Options options = DialogUtil
                                .getSampleOptions(
                                        picture,
                                        getResources()
                                                .getDimensionPixelSize(
                                                        R.dimen.poi_image_detail_width),
                                        getResources()
                                                .getDimensionPixelSize(
                                                        R.dimen.poi_image_detail_height));
                        photo = BitmapFactory.decodeByteArray(picture, 0,
                                picture.length, options);
                        Logger.debug(this,
                                " put image into poiImages with key " + index);
                        if (photo != null) {
                            Logger.debug(this, "SIZETEST " + photo.getHeight());
                            // Only a successful decode is cached; a failed one is retried the next
                            // time this index is filled.
                            poiImages.put(index, photo);
                        }
                    } else {
                        return;
                    }
                }
            }
            if (photo != null) {
                imageView.setImageBitmap(photo);
                // The height is set from the dimension so the slot has room before layout, as the
                // photo can arrive after the page exists.
                imageView
                        .getLayoutParams()
                        .height = getResources()
                        .getDimensionPixelSize(R.dimen.poi_image_detail_height);
                imageView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the slot, so the landscape rule placing the
                // name left of poi_pic still has an anchor.
                imageView.setVisibility(View.INVISIBLE);
            }

            if (DisplayUtil.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE) {
                RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) nameView
                        .getLayoutParams();
                nameParams.addRule(RelativeLayout.LEFT_OF, R.id.poi_pic);
                nameView.setLayoutParams(nameParams);
            }
        }
    }

    /**
     * Coordinates are formatted by DisplayUtil; the boolean tells it whether the value is a
     * latitude.
     */
    private void setLatLon(View view, Location location) {
        ((TextView) view.findViewById(R.id.loc_detail_lat)).setText(getString(R.string.IDS_LAT) + ": "
                + DisplayUtil.formatCoordinate(this, location.getLatitude(), true));
        ((TextView) view.findViewById(R.id.loc_detail_lon)).setText(getString(R.string.IDS_LON) + ": "
                + DisplayUtil.formatCoordinate(this, location.getLongitude(), false));
    }

    /**
     * Collects label-value rows from the enhanced data and then from the details data and shows
     * them in a list sized to fit all rows. A label can appear twice, as atmosphere and payment
     * method are read from both sources. With no rows the details section stays as the layout made
     * it.
     */
    private void fillPoiDetails(View view, POI curbusinessData) {

        ListView poiDetails = (ListView) view.findViewById(R.id.poi_details_list);

        ArrayList detailsList = new ArrayList();
        View poiDetailsItemView = inflater.inflate(
                R.layout.poi_details_item, null);

        // A first measure of the throwaway row view before its text views are filled in the loop
        // below.
        poiDetailsItemView.measure(0, 0);

        if (curbusinessData.getEnhancedData() != null) {
            EnhancedPOIData detail = curbusinessData.getEnhancedData();

            String data = detail.getDataValue("parking");
            if (!StringUtil.stringEmpty(data)) {
                addDetailItem(detailsList,
                        data, appendColon(getResources().getString(R.string.IDS_POI_PARKING)));
            }

            data = detail.getDataValue("price");
            if (!StringUtil.stringEmpty(data)) {
                addDetailItem(detailsList, data,
                        appendColon(getResources().getString(R.string.IDS_PRICE)));
            }

            data = detail.getDataValue("cuisines");
            if (!StringUtil.stringEmpty(data)) {
                addDetailItem(detailsList, data, appendColon(getResources().getString(R.string.IDS_CUISINE)));
            }

            data = detail.getDataValue("neighborhoods");
            if (!StringUtil.stringEmpty(data)) {
                addDetailItem(detailsList, data, appendColon(getResources().getString(R.string.IDS_NEIGHBORHOODS_COLON)));
            }

            data = detail.getDataValue("atmosphere");
            if (!StringUtil.stringEmpty(data)) {
                addDetailItem(detailsList,
                        data, appendColon(getResources().getString(R.string.IDS_ATMOSPHERE)));
            }

            data = detail.getDataValue("age");
            if (!StringUtil.stringEmpty(data)) {
                addDetailItem(detailsList, data,
                        appendColon(getResources().getString(R.string.IDS_AGE_DEMOGRAPHIC_COLON)));
            }

            data = detail.getDataValue("hotel-class");
            if (!StringUtil.stringEmpty(data)) {
                addDetailItem(detailsList,
                        data, appendColon(getResources().getString(R.string.IDS_HOTEL_CLASS)));
            }

            data = detail.getDataValue("amenities");
            if (!StringUtil.stringEmpty(data)) {
                addDetailItem(detailsList,
                        data, appendColon(getResources().getString(R.string.IDS_AMENITIES)));
            }

            data = detail.getDataValue("hotel-rate");
            if (!StringUtil.stringEmpty(data)) {
                addDetailItem(detailsList,
                        data, appendColon(getResources().getString(R.string.IDS_HOTEL_RATE)));
            }

            data = detail.getDataValue("payment-method");
            if (!StringUtil.stringEmpty(data)) {
                addDetailItem(detailsList, data, appendColon(getResources().getString(R.string.IDS_PAYMENT)));
            }

            data = detail.getDataValue("special-features");
            if (!StringUtil.stringEmpty(data)) {
                addDetailItem(detailsList, data, appendColon(getResources().getString(R.string.IDS_SPECIAL_FEATURES_COLON)));
            }

            data = detail.getDataValue("tips");
            if (!StringUtil.stringEmpty(data)) {
                addDetailItem(detailsList,
                        data, appendColon(getResources().getString(R.string.IDS_TIPS_COLON)));
            }

        }

        if (curbusinessData.getDetails() != null) {
            POIDetailsData details = curbusinessData.getDetails();
            if (details.getContentByKey("atmosphere") != null) {
                addDetailItem(detailsList, details.getContentByKey("atmosphere"),
                        appendColon(getResources().getString(R.string.IDS_ATMOSPHERE)));
            }
            if (details.getContentByKey("features") != null) {
                addDetailItem(detailsList, details.getContentByKey("features"),
                        appendColon(getResources().getString(R.string.IDS_FEATURES)));
            }
            if (details.getContentByKey("payment-method") != null) {
                addDetailItem(detailsList, details.getContentByKey("payment-method"),
                        appendColon(getResources().getString(R.string.IDS_PAYMENT)));
            }
            if (details.getContentByKey("reservation") != null) {
                addDetailItem(detailsList, details.getContentByKey("reservation"),
                        appendColon(getResources().getString(R.string.IDS_RESERVATION)));
            }

        }

        if (!detailsList.isEmpty()) {

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int totalDetailHeight = 0;
            // Each row is measured by filling the same throwaway view at the full screen width, so
            // wrapping matches what the list will show.
            for (Object item : detailsList) {
                Hashtable tmpData = (Hashtable) item;
                TextView detailTextTextView = (TextView) poiDetailsItemView
                        .findViewById(R.id.det_value);
                detailTextTextView.setText(tmpData.get(KEY_VALUE).toString());
                ViewGroup viewGroup = (ViewGroup) poiDetailsItemView
                        .findViewById(R.id.poi_item);
                viewGroup.measure(View.MeasureSpec.makeMeasureSpec(
                                dm.widthPixels, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.UNSPECIFIED);
                totalDetailHeight = viewGroup.getMeasuredHeight() + totalDetailHeight;
            }
            // One pixel is added per gap between rows; three rows measuring 40 pixels each give
            // 120 + 2 = 122.
            totalDetailHeight += (detailsList.size() - 1);
            DetailListAdapter detailsAdapter = new DetailListAdapter(
                    this,
                    this,
                    detailsList,
                    R.layout.poi_details_item,
                    new String[]{KEY_VALUE}, new int[]{R.id.det_value});

            // A fixed height lets the list show every row inside the scrolling page instead of
            // scrolling itself.
            ViewGroup.LayoutParams lp = poiDetails.getLayoutParams();
            lp.height = totalDetailHeight;
            poiDetails.setLayoutParams(lp);
            poiDetails.requestLayout();
            poiDetails.setAdapter(detailsAdapter);

            view.findViewById(R.id.details).setFocusable(false);
            poiDetails.setClickable(false);
            // Disabling the list and its focus keeps rows from reacting to taps or taking focus
            // from the page.
            poiDetails.setEnabled(false);
            poiDetails.setFocusable(false);
            poiDetails.setItemsCanFocus(false);
            poiDetails.setFocusableInTouchMode(false);
            poiDetails.setDividerHeight(0);
            view.findViewById(R.id.details).setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the registry counts at least one ShortcutCreateActivity, the page offers the shortcut
     * button for place and hides go and route settings; otherwise the layout is left alone.
     */
    private void setupShortcut(View layout, Place place) {
        if (ActivityRegistry.getCount(ShortcutCreateActivity.class) > 0) {
            if (layout.findViewById(R.id.shortcut_btn) != null) {
                Button shortcutButton = (Button) layout.findViewById(R.id.shortcut_btn);

                shortcutButton.setVisibility(View.VISIBLE);
                shortcutButton.setOnClickListener(new ShortcutClickListener(this, place));
            }
            // These two views are hidden even if the layout lacks a shortcut button.
            layout.findViewById(R.id.btn_detail_go).setVisibility(View.GONE);
            layout.findViewById(R.id.nav_rts_setting).setVisibility(View.GONE);
        }
    }

    /**
     * Adds one tappable row per contact phone label, each with the vertical margin on top; a null
     * or empty list adds nothing.
     */
    private void addPhoneLinks(TableLayout phoneBanner,
                               List phoneLinksArray) {

        if ((phoneLinksArray == null) || (phoneLinksArray.size() == 0)) {
            return;
        }

        int margin = (int) this.getResources().getDimension(
                R.dimen.rta_vertical_margin);

        // Each label's toString supplies the shown text; link type 0 is passed as is.
        for (PhoneLabel pl : (List<PhoneLabel>) phoneLinksArray) {
            CustomLinkGroup link = new CustomLinkGroup(this, null);
            link.setText(pl.toString());

            link.setLinkType(0);

            link.setPadding(0, margin, 0, 0);

            phoneBanner.addView(link);
        }
    }

    /**
     * Each row is its own table with the single KEY_VALUE entry, holding the label, a space and
     * the value.
     */
    private void addDetailItem(ArrayList detailsList, String detailStr,
                               String label) {
        Hashtable row = new Hashtable();

        row.put(KEY_VALUE, label + " " + detailStr);
        detailsList.add(row);
    }

    /**
     * Maps each button position to its icon id and builds the bar only if none exists yet, found
     * through R.id.btnFirst. For favorites the second-last label is replaced with the edit label
     * in the caller's array itself, so the change stays for later calls.
     */
    private void setupButtonBar(int[] buttons, String[] desc,
                                ButtonBarListener listener) {

        Hashtable buttonStyleMap = new Hashtable();
        for (int i = 0; i < buttons.length; i++) {
            buttonStyleMap.put(i, buttons[i]);
        }
        if (detailType == 9 && desc.length > 1) {
            desc[desc.length - 2] = getString(R.string.IDS_EDIT);
        }
        // onConfigurationChanged removes the old bar first, which makes this lookup fail and lets
        // a fresh bar be added.
        if (container.findViewById(R.id.btnFirst) == null) {
            ButtonBar newBbar = new ButtonBar(this,
                    buttonStyleMap, desc, 0);
            newBbar.setTag(buttonTag);
            newBbar.setButtonBarEventListener(listener);

            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            barParams.gravity = Gravity.BOTTOM;

            container.addView(newBbar, barParams);
            buttonBar = newBbar;
        }
    }

    /**
     * Joins the city, state and postal code with comma separators, skipping empty parts; a full
     * location reads like "Austin, TX, 78701", and a missing city leaves the result starting with
     * ", ".
     */
    private String cityStateZip(Location loc) {
        StringBuilder sb = new StringBuilder();
        String city = loc.getCity();
        String state = loc.getState();
        String postalCode = loc.getPostalCode();

        if ((city != null) && (city.length() > 0)) {
            sb.append(city);
        }

        if ((state != null) && (state.length() > 0)) {
            sb.append(", ").append(state);
        }

        if ((postalCode != null) && (postalCode.length() > 0)) {
            sb.append(", ").append(postalCode);
        }

        return sb.toString();
    }

    /**
     * Looks up the option for fromKey, which is -1 when the intent lacks the extra, registers it
     * under a new key and remembers that key so finish can release it.
     */
    void registerRouteOption(int fromKey) {
        routeOption = AppCore.getInstance(this).getRouteOptionManager().getOption(fromKey);
        routeOptionKey = AppCore.getInstance(this).getRouteOptionManager().registerRouteOption(routeOption, false);
        routeOptionKeys.add(Integer.valueOf(routeOptionKey));
    }

    /**
     * Builds the real page at location when the child there is still a placeholder. Built pages
     * carry their index as view id while placeholders have none, so a page already built is kept.
     * The view is logged on every call, even when nothing is rebuilt. Type 12 picks its builder in
     * the same order as setupMenuButtons.
     */
    void replaceItemView(int location, int type) {
        View pageView = dragSpace.getChildAt(location);

        if (pageView != null) {

            logViewed(location, type);

            if (pageView.getId() != location) {
                switch (type) {
                    case 0:
                        dragSpace.removeViewAt(location);
                        dragSpace.addView(createEatDrinkView(location), location, fillParams);
                        // List-level selection analytics only for plain POIs; the other types send
                        // their own analytics or request below.
                        AnalyticsUtil.trackSelected("list", (POI) items.get(Integer.valueOf(location)));
                        break;
                    case 1:
                        dragSpace.removeViewAt(location);
                        dragSpace.addView(createGasView(location), location, fillParams);
                        AnalyticsUtil.trackSelected("detail", (POI) items.get(Integer.valueOf(location)));
                        break;
                    case 2:
                        dragSpace.removeViewAt(location);
                        dragSpace.addView(createTheaterView(location), location, fillParams);
                        AppCore.getInstance()
                                .sendRequest(50006, new Object[]{Byte.valueOf((byte) 2),
                                        (POI) items.get(Integer.valueOf(location)), "detail"}, null);
                        break;
                    case 3: {
                        dragSpace.removeViewAt(location);
                        dragSpace.addView(createEventView(location), location, fillParams);
                        EventListing record = (EventListing) items.get(location);
                        AppCore.getInstance()
                                .sendRequest(50006, new Object[]{Byte.valueOf((byte) 2),
                                        new POI(record.place, record.distance), "detail"}, null);
                        break;
                    }
                    case 4:
                        dragSpace.removeViewAt(location);
                        dragSpace.addView(createLocationView(location), location, fillParams);
                        break;
                    case 5:
                        dragSpace.removeViewAt(location);
                        dragSpace.addView(createLocationView(location), location, fillParams);
                        break;
                    case 6:
                        dragSpace.removeViewAt(location);
                        dragSpace.addView(createMovieView(location), location, fillParams);
                        break;
                    // Favorites and recents share one builder, as both hold Place items.
                    case 9:
                    case 10:
                        dragSpace.removeViewAt(location);
                        dragSpace.addView(createPlaceView(location), location, fillParams);
                        break;
                    case 12: {
                        dragSpace.removeViewAt(location);
                        POI tmpPoi = (POI) items.get(location);

                        // An airport POI counts as a business page even if its name would
                        // otherwise select the address page.
                        if (DisplayUtil.isAirport(tmpPoi)) {
                            dragSpace.addView(createEatDrinkView(location), location, fillParams);
                        } else if (DisplayUtil.isNameEmpty(tmpPoi)) {
                            dragSpace.addView(createLocationView(location), location, fillParams);
                        } else if (tmpPoi instanceof FuelPOI) {
                            dragSpace.addView(createGasView(location), location, fillParams);
                        } else {
                            dragSpace.addView(createEatDrinkView(location), location, fillParams);
                        }
                        AppCore.getInstance()
                                .sendRequest(50006, new Object[]{Byte.valueOf((byte) 2),
                                        (POI) items.get(Integer.valueOf(location)), "detail"}, null);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Wires the go button's click and touch handling and its background; each builder except the
     * movie page calls this once per page.
     */
    private void setupGoButton(View layout) {
        View btnGo = layout.findViewById(R.id.btn_detail_go);
        btnGo.setOnClickListener(new GoClickListener(this));
        btnGo.setOnTouchListener(new GoTouchListener(this, btnGo));
        btnGo.setBackgroundResource(R.drawable.go_btn);
    }

    /**
     * Fills an eat-and-drink layout for the POI at location. Name, address, phone, photo, website,
     * hours, reviews, description, category, coordinates, tag line, rating, formatted text and
     * attribution are each shown only when the data has them. Premium POIs take a separate path
     * that moves payment method into the description and hides the category.
     */
    void fillBusinessData(View layout, int location) {
        Logger.debug(this, "getProperBusinessData: " + location);
        // The id marks this page as built for the index, which replaceItemView checks before
        // replacing a child.
        layout.setId(location);
        layout.findViewById(R.id.banner).setVisibility(View.GONE);
        POI curbusinessData = (POI) this.items.get(location);

        AnalyticsUtil.trackViewed(curbusinessData, "detail");

        Place place = curbusinessData.getPlace();

        setupShortcut(layout, place);

        ((TextView) layout.findViewById(R.id.eat_detail_distance))
                .setText(DisplayUtil.formatDistance(this, curbusinessData.getDistance()));

        // True only when premium display is on, the POI is premium and it isn't an airport; it
        // decides between the premium layout and the plain details list.
        boolean isPremiumDisplayable;

        // handle premium data
        if (DisplayUtil.isPremiumEnabled(getApplicationContext()) && curbusinessData.getEnhancedData() != null
                && curbusinessData.getEnhancedData().isPremiumPOI()) {
            // premium airport POIs are shown like regular ones
            nameView = (TextView) layout.findViewById(R.id.poi_name);
            if (DisplayUtil.isAirport(curbusinessData)) {
                nameView.setText(locationLabel(place.getLocation(), place.getName()));
                isPremiumDisplayable = false;
            } else {
                isPremiumDisplayable = true;
            }
        } else {
            // Without premium display, or for a non-premium POI, the ad area is removed from the
            // page.
            layout.findViewById(R.id.eat_drink_detail_ad_container)
                    .setVisibility(View.GONE);
            isPremiumDisplayable = false;
        }
        nameView = (TextView) layout.findViewById(R.id.poi_name);
        if (curbusinessData.getEnhancedData() != null && curbusinessData.getEnhancedData().isPremiumPOI()) {

            String adName = curbusinessData.getEnhancedData().getDataValue("ad-name");
            Logger.info(this, "[DetailViewActivity][fillViewWithProperBusinessData]adName:" + adName);
            // A missing or empty ad name falls back to the place name.
            String name = adName == null || adName.equals("") ? place.getName() : adName;

            // A premium airport keeps the area label that it was given above.
            if (!DisplayUtil.isAirport(curbusinessData) || !DisplayUtil.isPremiumEnabled(getApplicationContext())) {
                nameView.setText(name);
            }

            // An unmappable premium POI can't be routed to, so go and route settings are disabled.
            if (curbusinessData.isUnMappable()) {
                layout.findViewById(R.id.btn_detail_go).setEnabled(false);
                layout.findViewById(R.id.nav_rts_enable).setEnabled(false);
            }

        } else {
            nameView.setText(place.getName());
        }

        setAddressLines(layout, place.getLocation());

        CustomLinkGroup curPhoneBanner = (CustomLinkGroup) layout
                .findViewById(R.id.phone_group);

        if (place.getPhoneNumberCount() > 0) {
            String phone = DisplayUtil.formatPhone(place.getPhoneNumber(0));

            if ((phone != null) && (phone.length() > 0)) {

                // When a display phone is given it is shown as the text while the formatted number
                // stays the link value, so tapping still dials the real number.
                if (curbusinessData.getEnhancedData() != null && curbusinessData.getEnhancedData().getDataValue("d-phone") != null) {
                    curPhoneBanner.setText(curbusinessData.getEnhancedData()
                            .getDataValue("d-phone"));
                    curPhoneBanner.setValue(phone);
                } else {
                    curPhoneBanner.setText(phone);
                }

                curPhoneBanner.setVisibility(View.VISIBLE);
            }
        }
        if (curbusinessData.getEnhancedData() != null) {

            // The POI's own ID is passed so a photo from the photo cache is accepted for this
            // item.
            loadDetailImage(layout, location, null, curbusinessData
                    .getEnhancedData().getID());

            if (curbusinessData.getEnhancedData()
                    .getDataValue("site-url") != null) {

                CustomLinkGroup poiWebsiteBanner = (CustomLinkGroup) layout
                        .findViewById(R.id.poi_website);
                poiWebsiteBanner.setSingleLine(true);
                poiWebsiteBanner.setSaveEnabled(false);
                poiWebsiteBanner.setEllipsize(TextUtils.TruncateAt.END);
                poiWebsiteBanner.setVisibility(View.VISIBLE);

                if (curbusinessData.getEnhancedData()
                        .getDataValue("site-name") != null) {
                    poiWebsiteBanner.setText(curbusinessData
                            .getEnhancedData().getDataValue("site-name"));
                    poiWebsiteBanner.setValue(curbusinessData
                            .getEnhancedData().getDataValue("site-url"));
                } else {
                    poiWebsiteBanner.setText(curbusinessData
                            .getEnhancedData().getDataValue("site-url"));
                }
            }

            TextView hours = (TextView) layout.findViewById(R.id.hours);

            if (curbusinessData.getEnhancedData()
                    .getDataValue("hours-of-operation") != null) {
                hours.setText(curbusinessData.getEnhancedData()
                        .getDataValue("hours-of-operation"));
                layout.findViewById(R.id.operation_hours).setVisibility(
                        View.VISIBLE);
            }

            TextView scoreCardCount = (TextView) layout
                    .findViewById(R.id.value_count);

            if (curbusinessData.getEnhancedData()
                    .getDataValue("review-count") != null) {

                scoreCardCount.setText(curbusinessData.getEnhancedData()
                        .getDataValue("review-count"));
                layout.findViewById(R.id.review_count).setVisibility(
                        View.VISIBLE);
            }

            // Non-premium pages get the details list; premium pages instead show payment method in
            // the description area, under a payment-methods title.
            if (!isPremiumDisplayable) {
                fillPoiDetails(layout, curbusinessData);
            } else if (!StringUtil.stringEmpty(curbusinessData.getEnhancedData()
                    .getDataValue("payment-method"))) {

                TextView textView = (TextView) layout
                        .findViewById(R.id.description_content);
                TextView tv = (TextView) layout
                        .findViewById(R.id.title_description);
                textView.setText(curbusinessData.getEnhancedData()
                        .getDataValue("payment-method"));
                tv.setText(getResources().getString(
                        R.string.IDS_PAYMENT_METHODS));
                layout.findViewById(R.id.description).setVisibility(
                        View.VISIBLE);
            }

        }
        // The description text view has three possible writers: payment method above, this
        // enhanced description, then the details description below; each later non-empty one
        // replaces the text, so the details description wins.
        if (curbusinessData.getEnhancedData() != null) {
            String enhanceData = curbusinessData.getEnhancedData()
                    .getDataValue("description");
            if (!StringUtil.stringEmpty(enhanceData)) {
                ((TextView) layout.findViewById(R.id.description_content)).setText(enhanceData);
                layout.findViewById(R.id.description).setVisibility(
                        View.VISIBLE);
            }

        }
        if (curbusinessData.getDetails() != null) {

            POIDetailsData details = curbusinessData.getDetails();

            if (details.getContentByKey("description") != null) {
                TextView textView = (TextView) layout
                        .findViewById(R.id.description_content);
                if (!"".equals(details.getContentByKey("description"))) {
                    textView.setText(details.getContentByKey("description"));
                    layout.findViewById(R.id.description).setVisibility(
                            View.VISIBLE);
                }
            }

            fillOpinionScores(layout, curbusinessData);

        }

        TextView categoryTextView = (TextView) layout
                .findViewById(R.id.eat_detail_category);

        CharSequence categoryStr = DisplayUtil.getCategoryText(this, place);

        // An airport replaces any category text; with no category text the store's default
        // category name is shown.
        if (categoryStr != null && categoryStr.length() != 0) {
            if (DisplayUtil.isAirport(curbusinessData)) {
                categoryStr = getString(R.string.IDS_CATEGORY) + " "
                        + getString(R.string.IDS_AIRPORTS);
            }
        } else {
            categoryStr = getString(R.string.IDS_CATEGORY) + " "
                    + AppCore.getInstance(this).getCategoryStore().getDefaults().getDefaultName();
        }

        categoryTextView.setText(categoryStr);

        categoryTextView.setVisibility(View.VISIBLE);

        // Premium pages hide the category and give the address block a title; other pages drop
        // that title.
        if (isPremiumDisplayable) {

            categoryTextView.setVisibility(View.GONE);

            TextView address = (TextView) layout.findViewById(R.id.detail_view_address_title);
            if (address != null) {
                address.setText(new StringBuilder(
                        getResources().getString(R.string.IDS_ADDRESS))
                        .append(":").toString());
            }

        } else {
            View adAddress = layout
                    .findViewById(R.id.detail_view_address_title);
            if (adAddress != null) {
                adAddress.setVisibility(View.GONE);
            }
        }

        // Unmappable POIs have no coordinates to show, so the lat/lon rows keep their layout
        // defaults.
        if (!curbusinessData.isUnMappable()) {
            setLatLon(layout, place.getLocation());
        }

        setupGoButton(layout);

        if (curbusinessData.getEnhancedData() != null) {

            String tagLine = curbusinessData.getEnhancedData().getTagline();

            // the tag line is hidden when it is empty or equal to the name
            if ((tagLine != null) && (!tagLine.trim().equals(""))
                    && (!tagLine.toLowerCase().equals(place.getName()
                    .toLowerCase()))) {

                TextView tagLineView = (TextView) layout
                        .findViewById(R.id.tag_line);

                tagLineView.setText(tagLine);
                tagLineView.setVisibility(View.VISIBLE);

                layout.findViewById(R.id.details).setVisibility(
                        View.VISIBLE);

                ImageView enhancedIcon = (ImageView) layout
                        .findViewById(R.id.premium_icon);

                byte[] imageData = curbusinessData.getEnhancedData()
                        .getPremiumIcon();

                Bitmap enhancedIconBitmap = null;

                // The premium icon is shown only when its bytes decode; missing or undecodable
                // data hides it.
                if (imageData != null) {
                    enhancedIconBitmap = BitmapFactory.decodeByteArray(
                            imageData, 0, imageData.length);
                }

                if (enhancedIconBitmap != null) {
                    enhancedIcon.setImageBitmap(enhancedIconBitmap);
                    enhancedIcon.setVisibility(View.VISIBLE);
                } else {
                    enhancedIcon.setVisibility(View.GONE);
                }
            }

            String mainText = curbusinessData.getEnhancedData().getDataValue(
                    "main-text");

            if ((mainText != null) && (!mainText.trim().equals(""))) {
                TextView mainTextView = (TextView) layout
                        .findViewById(R.id.main_text);
                mainTextView.setVisibility(View.VISIBLE);

                String descStartTextStr = getResources().getString(
                        R.string.IDS_DESCRIPTION_COLON);
                String fullText = descStartTextStr + " " + mainText;

                // long premium descriptions are cut and get a "read more" link
                if (mainText.length() > MAX_DESCRIPTION_LENGTH
                        && AnalyticsUtil.isAdEligible(curbusinessData)
                        && curbusinessData.getEnhancedData().isPremiumPOI()) {

                    String readMoreText = getResources().getString(
                            R.string.IDS_READ_MORE);

                    // The read-more span covers the last readMoreText.length() characters of
                    // shortText, which has length 200 + 3 + 1 + that length; the bold span covers
                    // the description prefix at the start.
                    String shortText = fullText.substring(0, MAX_DESCRIPTION_LENGTH)
                            + ELLIPSIS
                            + " "
                            + readMoreText;

                    mainTextView.setText(shortText, TextView.BufferType.SPANNABLE);

                    Spannable textSpan = (Spannable) mainTextView.getText();

                    textSpan.setSpan(new ReadMoreSpan(this, fullText,
                                    descStartTextStr),
                            shortText.length() - readMoreText.length(),
                            shortText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    textSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, descStartTextStr.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    mainTextView.setLinkTextColor(Color.RED);
                    // LinkMovementMethod delivers taps to clickable spans in the text; without it
                    // spans in a plain TextView don't react to touches.
                    mainTextView.setMovementMethod(LinkMovementMethod.getInstance());

                } else {
                    // Short or ineligible text is shown whole with only the prefix in bold.
                    mainTextView.setText(fullText, TextView.BufferType.SPANNABLE);
                    ((Spannable) mainTextView.getText()).setSpan(new StyleSpan(Typeface.BOLD), 0,
                            descStartTextStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

            }

            RatingBar ratingBar = (RatingBar) layout.findViewById(R.id.rating);

            // The count is shown in parentheses after the stars, so a count of 12 reads " (12)".
            if (curbusinessData.getEnhancedData().hasRating()) {

                ratingBar.setRating(curbusinessData.getEnhancedData()
                        .getAverageRating());
                ((TextView) layout.findViewById(R.id.rating_count)).setText(" ("
                        + curbusinessData.getEnhancedData()
                        .getRatingsCount() + ")");
                layout.findViewById(R.id.rating_layout).setVisibility(
                        View.VISIBLE);
            }

            FormattedTextBlock formattedContent = curbusinessData
                    .getEnhancedData().getFormattedContent();
            LinearLayout ll = (LinearLayout) layout
                    .findViewById(R.id.poi_description_parent);
            // The layout is newly inflated for each page, so the parent starts empty and lines are
            // not added twice.
            if (formattedContent != null) {
                ll.setVisibility(View.VISIBLE);

                int textnumber = formattedContent.getFormattedTextCount();
                for (int i = 0; i < textnumber; i++) {
                    FormattedText ft = formattedContent.getFormattedText(i);
                    ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll.addView(createFormattedTextView(ft), p);
                }
            }

            if (curbusinessData.getEnhancedData()
                    .getDataValue("attribution") != null) {
                TextView attr = (TextView) layout
                        .findViewById(R.id.attribute);
                attr.setVisibility(View.VISIBLE);
                attr.setText(curbusinessData.getEnhancedData()
                        .getDataValue("attribution"));
            }
        }
    }

    /**
     * Splits the formatted address at its first line break into two rows. The split happens only
     * when the break is neither the first nor the last character: "1 Main St\nAustin, TX" fills
     * both rows, while "1 Main St\n" stays whole in the first row and the second row keeps its
     * layout visibility.
     */
    private void setAddressLines(View layout, Location location) {
        String addressLines = DisplayUtil.formatAddress(location, false);

        TextView tv1 = (TextView) layout.findViewById(R.id.detail_view_address_line1);
        TextView tv2 = (TextView) layout.findViewById(R.id.detail_view_address_line2);

        int pos = addressLines.indexOf("\n");

        if (pos >= 1 && pos < addressLines.length() - 1) {
            tv1.setText(addressLines.substring(0, pos));
            tv2.setText(addressLines.substring(pos + 1));
            tv2.setVisibility(View.VISIBLE);
        } else {
            tv1.setText(addressLines);
        }
    }

    /**
     * Lists the POI's opinion indices with stars, sizing the list to fit every row as
     * fillPoiDetails does, but with no gap pixels since the divider is zero. Does nothing without
     * details or opinion indices.
     */
    private void fillOpinionScores(View layout, POI contentData) {
        if (contentData.getDetails() != null) {

            POIDetailsData details = contentData.getDetails();

            int num = details.getOpinionIndicesCount();
            if (num > 0) {
                ListView poiDetails = (ListView) layout.findViewById(R.id.poi_scores_list);

                Vector opinionIndices = details.getOpinionIndices();
                ArrayList scoresList = new ArrayList();

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                View tempView = inflater.inflate(R.layout.poi_score_item, null);

                TextView tv = (TextView) tempView
                        .findViewById(R.id.score_name);
                RatingBar rb = (RatingBar) tempView
                        .findViewById(R.id.score_rating);

                // This first measure sets the label's width, which the loop uses to fit each
                // attribute into two lines before measuring the row.
                tempView.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels,
                        View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);

                int totalDetailHeight = 0;
                for (int i = 0; i < num; i++) {
                    POIDetailsData.OpinionIndex tmpOpinionIndex = (POIDetailsData.OpinionIndex) opinionIndices
                            .get(i);

                    Hashtable h = new Hashtable();
                    String tmpOpinionAttribute = tmpOpinionIndex.attribute;
                    Float tmpOpinionRating = tmpOpinionIndex.rating;
                    tmpOpinionAttribute = DialogUtil.ellipsize(tv,
                            tmpOpinionAttribute, tv.getMeasuredWidth(), 2);
                    tv.setText(tmpOpinionAttribute);
                    rb.setRating(tmpOpinionRating);
                    // Remeasuring after setting the text and rating gives each row's own height;
                    // the sum becomes the list height.
                    tempView.measure(
                            View.MeasureSpec.makeMeasureSpec(dm.widthPixels,
                                    View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.UNSPECIFIED);
                    totalDetailHeight = tempView.getMeasuredHeight() + totalDetailHeight;

                    h.put(KEY_ATTRIBUTE, tmpOpinionAttribute);
                    h.put(KEY_RATING, tmpOpinionRating);
                    scoresList.add(h);
                }
                SimpleAdapter scoresAdapter = new SimpleAdapter(this,
                        scoresList, R.layout.poi_score_item, new String[]{
                        KEY_ATTRIBUTE, KEY_RATING}, new int[]{
                        R.id.score_name, R.id.score_rating});

                ViewGroup.LayoutParams lp = poiDetails.getLayoutParams();
                lp.height = totalDetailHeight;
                poiDetails.setLayoutParams(lp);
                poiDetails.requestLayout();

                // The binder handles the row values for the adapter, including the Float rating
                // bound to the rating bar.
                scoresAdapter.setViewBinder(new IncidentViewBinder());
                poiDetails.setAdapter(scoresAdapter);
                layout.findViewById(R.id.scorecard).setFocusable(false);
                poiDetails.setClickable(false);
                poiDetails.setEnabled(false);
                poiDetails.setFocusable(false);
                poiDetails.setItemsCanFocus(false);
                poiDetails.setFocusableInTouchMode(false);
                poiDetails.setDividerHeight(0);
                layout.findViewById(R.id.scorecard).setVisibility(
                        View.VISIBLE);
            }
        }
    }

    /**
     * Shows or hides the navigation row, its line and the button bar together.
     */
    private void setNavVisible(boolean isVisible) {
        View navView = findViewById(R.id.resultview_linear_parent_nav);
        View navLine = findViewById(R.id.resultview_linear_parent_line);

        if (isVisible) {
            navView.setVisibility(View.VISIBLE);
            navLine.setVisibility(View.VISIBLE);
            if (buttonBar != null) {
                buttonBar.show();
            }
        } else {
            navView.setVisibility(View.GONE);
            navLine.setVisibility(View.GONE);
            if (buttonBar != null) {
                buttonBar.hide();
            }
        }
    }

    /**
     * Sends view analytics for types 0, 1, 2, 3 and 12 and nothing for the others. Events are sent
     * as a POI built from a new Place filled from the event place and the event distance.
     */
    private void logViewed(int location, int type) {
        switch (type) {
            case 0:
                AnalyticsUtil.trackViewed((POI) items.get(Integer.valueOf(location)), "detail");
                break;
            case 1:
                AnalyticsUtil.trackViewed((FuelPOI) items.get(Integer.valueOf(location)), "detail");
                break;
            case 2:
                AnalyticsUtil.trackViewed((EventPOI) items.get(Integer.valueOf(location)), "detail");
                break;
            case 3: {
                Place place = new Place();
                place.copy(((EventListing) items.get(location)).place);
                AnalyticsUtil.trackViewed(new POI(place,
                        ((EventListing) items.get(Integer.valueOf(location))).distance), "detail");
                break;
            }
            case 12:
                AnalyticsUtil.trackViewed((POI) items.get(Integer.valueOf(location)), "detail");
                break;
            default:
                break;
        }
    }

    /**
     * Puts plain placeholder views at location - 1 and location + 1 where those indices exist;
     * having no id, they are rebuilt by replaceItemView when reached.
     */
    final void refreshNeighbors(int location, int index) {
        if ((location - 1) >= 0) {
            dragSpace.removeViewAt(location - 1);
            dragSpace.addView(new View(this), location - 1, fillParams);
        }
        if ((location + 1) < items.size()) {
            dragSpace.removeViewAt(location + 1);
            dragSpace.addView(new View(this), location + 1, fillParams);
        }
    }

    /**
     * Copies the page's distance text into the navigation row and, with a known user position,
     * draws a static map from the user to the current item. Types without a distance view hide
     * both; for movies the text is left to updateResultCount. With a single result the arrows and
     * count are hidden, and the whole row too when there is no distance text.
     */
    final void refreshDistance(int location, int type) {
        View v = dragSpace.getChildAt(location);
        TextView distanceView = null;
        switch (type) {
            case 0:
            case 12: {
                // The map uses the item at cursorIndex while the distance text comes from the
                // child at location; setupDragSpace passes cursorIndex for both.
                POI poi = (POI) items.get(cursorIndex);
                if (userPosition != null) {
                    recycleBitmap();
                    mapBitmap = DisplayUtil.getStaticMap(poi.getPlace().getLocation(), userPosition);
                    directionImage.setImageBitmap(mapBitmap);
                }
                // Universal results holding a fuel POI are shown with the gas layout, so the
                // distance sits in the gas view.
                if (poi instanceof FuelPOI) {
                    distanceView = (TextView) v.findViewById(R.id.gas_detail_distance);
                    break;
                }
                distanceView = (TextView) v.findViewById(R.id.eat_detail_distance);
                break;
            }
            case 1:
                if (userPosition != null) {
                    recycleBitmap();
                    mapBitmap = DisplayUtil.getStaticMap(
                            ((POI) items.get(Integer.valueOf(cursorIndex))).getPlace().getLocation(), userPosition);
                    directionImage.setImageBitmap(mapBitmap);
                }
                distanceView = (TextView) v.findViewById(R.id.gas_detail_distance);
                break;
            case 2:
                if (userPosition != null) {
                    recycleBitmap();
                    mapBitmap = DisplayUtil.getStaticMap(
                            ((POI) items.get(Integer.valueOf(cursorIndex))).getPlace().getLocation(), userPosition);
                    directionImage.setImageBitmap(mapBitmap);
                }
                distanceView = (TextView) v.findViewById(R.id.tht_detail_distance);
                break;
            case 3:
                if (userPosition != null) {
                    recycleBitmap();
                    mapBitmap = DisplayUtil.getStaticMap(
                            ((EventListing) items.get(Integer.valueOf(cursorIndex))).place.getLocation(), userPosition);
                    directionImage.setImageBitmap(mapBitmap);
                }
                distanceView = (TextView) v.findViewById(R.id.evt_detail_distance);
                break;
            default:
                break;
        }
        if (distanceView != null) {
            directionText.setText(distanceView.getText());
            directionText.setVisibility(View.VISIBLE);
            directionImage.setVisibility(View.VISIBLE);
        } else {
            if (type != 6) {
                directionText.setVisibility(View.INVISIBLE);
            }
            directionImage.setVisibility(View.INVISIBLE);
        }

        // Being on the last page at index 0 means the list holds only one loaded item.
        if (dragSpace.isAtLast() && cursorIndex == 0) {
            View navView = findViewById(R.id.resultview_linear_parent_nav);
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
            if ((directionText.getText() == null || directionText.getText()
                    .toString().length() == 0) && navView != null) {
                navView.setVisibility(View.GONE);
                findViewById(R.id.resultview_linear_parent_line).setVisibility(View.GONE);
            }
        } else {
            updateResultCount();
        }
    }

    /**
     * Sets the screen title from a string resource through DialogUtil.
     */
    private void setTitleInfo(int id) {
        DialogUtil.setTitleText(this, (TextView) findViewById(R.id.resultview_title_info), id);
    }

    /**
     * Asks for the next page of the type's search, sending its request with action 6 through
     * requestCallback. Types without a request here are only logged.
     */
    final synchronized void requestNextPage(int type) {
        switch (type) {
            case 0: {
                PoiSearchRequest poiRequest = new PoiSearchRequest();
                poiRequest.setAction(SearchRequest.ACTION_NEXT_PAGE);
                AppCore.getInstance(this).sendRequest(8043, new Object[]{poiRequest}, requestCallback);
                break;
            }
            case 1: {
                FuelSearchRequest gasRequest = new FuelSearchRequest();
                gasRequest.setAction(SearchRequest.ACTION_NEXT_PAGE);
                AppCore.getInstance(this).sendRequest(8039, new Object[]{gasRequest}, requestCallback);
                break;
            }
            case 2: {
                EventSearchRequest theaterRequest = new EventSearchRequest(1008);
                theaterRequest.setAction(SearchRequest.ACTION_NEXT_PAGE);
                AppCore.getInstance(this).sendRequest(8042, new Object[]{theaterRequest}, requestCallback);
                break;
            }
            case 5: {
                LocationSearchRequest locationRequest = new LocationSearchRequest();
                locationRequest.setAction(SearchRequest.ACTION_NEXT_PAGE);
                AppCore.getInstance(this).sendRequest(8045, new Object[]{locationRequest}, requestCallback);
                break;
            }
            case 6: {
                EventSearchRequest movieRequest = new EventSearchRequest(1009);
                movieRequest.setAction(SearchRequest.ACTION_NEXT_PAGE);
                AppCore.getInstance(this).sendRequest(8040, new Object[]{movieRequest}, requestCallback);
                break;
            }
            case 12: {
                UniversalSearchRequest usRequest = new UniversalSearchRequest();
                usRequest.setAction(SearchRequest.ACTION_NEXT_PAGE);
                AppCore.getInstance(this).sendRequest(8065, new Object[]{usRequest}, requestCallback);
                break;
            }
            default:
                Logger.error(this, "requestNextPage(int type).wrong type.");
                break;
        }
    }

    /**
     * Builds a favorite or recent place page. Home and work names are shown with their localized
     * labels, the address is hidden when it equals the name, favorites show their stored phone and
     * other places their first number. A place with no categories hides the category row.
     */
    private View createPlaceView(int location) {

        View layout = inflater.inflate(R.layout.place_detail_layout, null);

        setupRouteSettings(layout);

        layout.setId(location);
        layout.findViewById(R.id.banner).setVisibility(View.GONE);

        setupPoiExtensions(layout, location);

        Place place = (Place) items.get(location);

        TextView name = (TextView) layout.findViewById(R.id.eat_detail_name);

        if ((place.getName() != null)
                && (place.getName().trim().length() != 0)) {

            if (FavoritePlaces.isHomeName(place.getName())) {
                name.setText(R.string.IDS_MY_HOME);
            } else if (FavoritePlaces.isWorkName(place.getName())) {
                name.setText(R.string.IDS_MY_WORK);
            } else {
                name.setText(place.getName());
            }

        } else {
            name.setVisibility(View.GONE);
        }

        // When the address text equals the name, showing both would repeat the same line.
        if (!DisplayUtil.getAddressText(place.getLocation()).equals(place.getName())) {
            setAddressLines(layout, place.getLocation());
        } else {
            layout.findViewById(R.id.eat_detail_address).setVisibility(
                    View.GONE);
        }

        CustomLinkGroup phoneBanner = (CustomLinkGroup) layout
                .findViewById(R.id.eat_detail_phone);

        if (place instanceof FavoritePlace) {
            String phone = ((FavoritePlace) place).getPhone();

            if ((phone != null) && (phone.length() > 0)) {
                phoneBanner.setText(phone);
                phoneBanner.setVisibility(View.VISIBLE);
            }

        } else if (place.getPhoneNumberCount() > 0) {
            String phone = DisplayUtil.formatPhone(place.getPhoneNumber(0));

            if ((phone != null) && (phone.length() > 0)) {
                phoneBanner.setText(phone);
                phoneBanner.setVisibility(View.VISIBLE);
            }
        }

        TextView category = (TextView) layout.findViewById(R.id.place_detail_category);

        if (place.getCategoriesCount() > 0) {
            CharSequence poiCat = DisplayUtil.getCategoryText(this, place);

            // Empty category text is replaced: a blank first category name gives the store's
            // default name, code MOV shows the raw name, and anything else shows the category
            // label and name.
            if (poiCat.length() == 0) {

                if (place.getCategory(0).getName().trim().equals("")) {
                    poiCat = getString(R.string.IDS_CATEGORY) + " "
                            + AppCore.getInstance(this).getCategoryStore().getDefaults().getDefaultName();
                } else if (place.getCategory(0).getCode().equals("MOV")) {
                    poiCat = place.getCategory(0).getName();
                } else {
                    poiCat = Html.fromHtml(getString(R.string.IDS_CATEGORY) + " "
                            + place.getCategory(0).getName().trim() + "<br>");
                }

            }

            category.setText(poiCat);

        } else {
            layout.findViewById(R.id.bus_detail_cate_parent).setVisibility(View.GONE);
        }

        setLatLon(layout, place.getLocation());

        setupGoButton(layout);

        return layout;
    }

    /**
     * Builds an address page. An Integer item is looked up in the location store, a Location is
     * used directly, and a POI also shows its distance. Type 3 locations get the airport title,
     * name, city line and category. When opened for a contact, the contact's name, address and
     * phones replace the defaults and contactInfo is kept for dialing and getCurrentPlace.
     */
    private View createLocationView(int location) {
        Location contactLocation = null;
        View layout = inflater.inflate(R.layout.location_detail, null);

        layout.setId(location);
        layout.findViewById(R.id.banner).setVisibility(View.GONE);

        setupRouteSettings(layout);

        setupPoiExtensions(layout, location);

        Object tmpLoc = items.get(location);

        if (tmpLoc instanceof Integer) {
            contactLocation = AppCore.getInstance(this).getLocationManager().getLocationStore()
                    .getLocation(((Integer) tmpLoc).intValue());
        } else if (tmpLoc instanceof Location) {
            contactLocation = (Location) items.get(location);
        } else if (tmpLoc instanceof POI) {
            contactLocation = ((POI) items.get(location)).getPlace().getLocation();
            ((TextView) layout.findViewById(R.id.eat_detail_distance))
                    .setText(DisplayUtil.formatDistance(this,
                            ((POI) items.get(Integer.valueOf(location))).getDistance()));
        }

        // Any other item class, or a store lookup that gives no location, stops the build here.
        if (contactLocation == null) {
            throw new NullPointerException("location object is NULL");
        }

        if (contactLocation.getType() != 3) {
            this.setTitleInfo(R.string.IDS_ADDRESS_DETAILS);
            TextView name1 = (TextView) layout
                    .findViewById(R.id.loc_detail_name);
            // For non-airport locations the full formatted address goes into the name row in the
            // default typeface.
            name1.setText(DisplayUtil.formatAddress(contactLocation, true));
            name1.setTypeface(Typeface.DEFAULT);

        } else {

            this.setTitleInfo(R.string.IDS_AIRPORT_DETAILS);
            TextView name = (TextView) layout.findViewById(R.id.loc_detail_name);

            name.setText(airportLocationName(contactLocation));
            name.setVisibility(View.VISIBLE);

            TextView address = (TextView) layout.findViewById(R.id.detail_view_address_line1);

            address.setSingleLine(false);
            address.setText(cityStateZip(contactLocation));

            TextView category = (TextView) layout.findViewById(R.id.loc_detail_cate);

            category.setText(getString(R.string.IDS_CATEGORY) + " "
                    + getString(R.string.IDS_AIRPORTS));

            category.setVisibility(View.VISIBLE);
        }

        // The shortcut gets an unnamed place wrapping this location.
        setupShortcut(layout, new Place("", contactLocation));

        if (getIntent().getBooleanExtra("location_from_contact", false)) {
            this.setTitleInfo(R.string.IDS_CONTACT_DETAILS);
            int personId = getIntent().getIntExtra("contact_person_id", -1);
            int addressType = getIntent().getIntExtra("contact_address_type",
                    -1);
            Logger.info(this, "[DetailViewActivity][getProperLocationData]personID:"
                    + personId + ",addressType:" + addressType);
            this.contactInfo = DialogUtil.getContactInfo(this, personId,
                    addressType);
            TextView name = (TextView) layout
                    .findViewById(R.id.loc_contact_name);
            Logger.info(this, "[DetailViewActivity][getProperLocationData]personName:"
                    + contactInfo.getName());
            name.setText(contactInfo.getName());
            name.setVisibility(View.VISIBLE);

            TextView address = (TextView) layout
                    .findViewById(R.id.detail_view_address_line1);
            Logger.info(this, "[DetailViewActivity][getProperLocationData]addressType:"
                    + contactInfo.getAddress());
            address.setSingleLine(false);
            address.setText(contactInfo.getAddress());

            // An empty contact address falls back to the location's own address lines.
            if (((TextView) layout
                    .findViewById(R.id.detail_view_address_line1)).getText()
                    .length() == 0) {
                setAddressLines(layout, contactLocation);
            }

            TableLayout phoneBanner = (TableLayout) layout
                    .findViewById(R.id.phone_detail);

            phoneBanner.setVisibility(View.VISIBLE);

            addPhoneLinks(phoneBanner, contactInfo.getPhoneLabels());

        }

        setLatLon(layout, contactLocation);

        setupGoButton(layout);

        return layout;
    }

    /**
     * Builds an event page from an EventListing: event name, venue, address, category, first
     * phone, formatted description and coordinates. As a side effect categoryName takes the
     * category store's name for the venue's first category.
     */
    private View createEventView(int location) {
        EventListing eventRecord = (EventListing) items.get(location);

        View layout = inflater.inflate(R.layout.event_detail, null);
        setupRouteSettings(layout);
        layout.setId(location);
        layout.findViewById(R.id.banner).setVisibility(View.GONE);

        setupPoiExtensions(layout, location);

        String distance = DisplayUtil.formatDistance(this, eventRecord.distance);

        ((TextView) layout.findViewById(R.id.evt_detail_distance)).setText(distance);

        // Name
        ((TextView) layout.findViewById(R.id.evt_detail_name)).setText(eventRecord.content.getName());

        // Venue Name
        String venue = eventRecord.place.getName();
        ((TextView) layout.findViewById(R.id.evt_detail_venue)).setText(venue);

        // Address
        setAddressLines(layout, eventRecord.place.getLocation());

        // Category
        TextView tmpCat = (TextView) layout.findViewById(R.id.evt_detail_category);

        CharSequence eventCate = DisplayUtil.getCategoryText(this, eventRecord.place);

        if (eventRecord.place.getCategoriesCount() > 0) {
            CategoryInfo mapCat = AppCore.getInstance(this).getCategoryStore()
                    .getCategory(eventRecord.place.getCategory(0).getCode());
            if (mapCat != null) {
                categoryName = mapCat.getName();
            }
        }

        // Empty category text falls back to the label followed by the events string.
        tmpCat.setText(eventCate.length() == 0
                ? getString(R.string.IDS_CATEGORY) + " " + getString(R.string.IDS_EVENTS)
                : eventCate);

        // Phone
        if (eventRecord.place.getPhoneNumberCount() > 0) {
            CustomLinkGroup phoneBanner = (CustomLinkGroup) layout
                    .findViewById(R.id.evt_detail_phone);

            String phone = DisplayUtil.formatPhone(eventRecord.place.getPhoneNumber(0));

            if ((phone != null) && (phone.length() > 0)) {
                phoneBanner.setText(phone);
                phoneBanner.setVisibility(View.VISIBLE);
            }

        }

        // Event Description
        FormattedTextBlock event_desp = eventRecord.content.getFormattedTextBlock();
        ((TextView) layout.findViewById(R.id.evt_detail_descript)).setText(blockToSpanned(event_desp));

        setLatLon(layout, eventRecord.place.getLocation());

        setupGoButton(layout);

        return layout;

    }

    /**
     * Builds a theater page. Movie name, level and star rating come from the cache's extras, and
     * empty values are used when there is no cache. All performances of all events are listed as
     * showtimes, and the showtimes row is hidden when the theater has no events.
     */
    private View createTheaterView(int location) {
        View layout = inflater.inflate(R.layout.theater_detail, null);
        setupRouteSettings(layout);
        layout.setId(location);
        layout.findViewById(R.id.banner).setVisibility(View.GONE);

        setupPoiExtensions(layout, location);

        EventPOI eventRecord = (EventPOI) items.get(location);

        String distance = DisplayUtil.formatDistance(this, eventRecord.getDistance());

        ((TextView) layout.findViewById(R.id.tht_detail_distance)).setText(distance);

        String movieName;
        String movieLevel;
        float movieRating;
        CachedPoiList cache = getCachedPois();
        if (cache != null) {
            movieName = (String) cache.getExtra("MOVIE_NAME");
            movieRating = DisplayUtil.toStarRating(((Integer) cache.getExtra("MOVIE_RATING_STAR")).intValue());
            movieLevel = (String) cache.getExtra("MOVIE_LEVEL");
        } else {
            movieLevel = "";
            movieName = "";
            movieRating = 0.0f;
        }

        ((TextView) layout.findViewById(R.id.tht_detail_mvname)).setText(movieName);
        ((TextView) layout.findViewById(R.id.tht_detail_mvlevel)).setText(movieLevel + " ");

        ((RatingBar) layout.findViewById(R.id.tht_detail_mvratingbar)).setRating(movieRating);

        String venue = eventRecord.getEventPlace().getName();

        ((TextView) layout.findViewById(R.id.tht_detail_thtname)).setText(venue);
        setAddressLines(layout, eventRecord.getEventPlace().getLocation());

        ((TextView) layout.findViewById(R.id.tht_detail_cate))
                .setText(getString(R.string.IDS_CATEGORY)
                        + " "
                        + getString(R.string.IDS_MOVIE_THEATERS));

        CustomLinkGroup phoneBanner = (CustomLinkGroup) layout
                .findViewById(R.id.tht_phone_banner);

        if (eventRecord.getEventPlace().getPhoneNumberCount() > 0) {
            String phone = DisplayUtil.formatPhone(eventRecord.getEventPlace().getPhoneNumber(0));

            if ((phone != null) && (phone.length() > 0)) {
                phoneBanner.setText(phone);
                phoneBanner.setVisibility(View.VISIBLE);
            }
        }

        TextView showtimes = (TextView) layout.findViewById(R.id.tht_detail_showtime);

        int n_events = eventRecord.getEventPlace().getEventsCount();

        if (n_events > 0) {

            StringBuffer showtimesText = new StringBuffer();
            showtimesText.append("<b>").append(getString(R.string.IDS_SHOWTIMES))
                    .append(getString(R.string.IDS_COLON))
                    .append("</b><br>");

            for (int i = 0; i < n_events; i++) {
                Event event = eventRecord.getEventPlace().getEvent(i);
                int n_show = event.getEventPerformancesCount();
                for (int j = 0; j < n_show; j++) {
                    EventPerformance ep = event.getEventPerformance(j);

                    long timePlay = ep.getStartTime();
                    int uo = ep.getUtcOffset();

                    // The device zone offset is taken at the performance's own instant, so a
                    // daylight-saving change between now and the show is applied.
                    int defaultOffsets = TimeZone.getDefault().getOffset(
                            DateTimeUtil.getJavaTimeFromGPSTime(timePlay, uo));

                    long time = DateTimeUtil.getJavaTimeFromGPSTime(timePlay);
                    String timeStr = DisplayUtil
                            .formatTime(DateTimeUtil.getJavaTimeFromGPSTime(timePlay, uo, defaultOffsets));

                    // past showtimes are shown in parentheses
                    if (System.currentTimeMillis() > time) {
                        showtimesText.append("(").append(timeStr).append(")  ");
                    } else {
                        showtimesText.append(timeStr).append("  ");
                    }
                }
            }

            showtimes.setText(Html.fromHtml(showtimesText.toString()));

        } else {
            showtimes.setVisibility(View.GONE);
        }

        setLatLon(layout, eventRecord.getEventPlace().getLocation());

        setupGoButton(layout);

        return layout;
    }

    /**
     * Builds a movie page from an EventContent: name, MPAA rating, star rating, formatted text and
     * the play time that showMovieView stored. It has no route settings, shortcut or go button.
     */
    private View createMovieView(int location) {
        View layout = inflater.inflate(R.layout.movie_detail, null);
        layout.setId(location);
        layout.findViewById(R.id.banner).setVisibility(View.GONE);

        setupPoiExtensions(layout, location);

        EventContent record = (EventContent) items.get(location);
        String name = record.getName();
        String mpaa = record.getMPAARating();
        float mp = DisplayUtil.toStarRating(record.getRatingStar());
        TextView playTimeText = (TextView) layout.findViewById(R.id.play_time);
        playTimeText.setVisibility(View.VISIBLE);
        playTimeText.setText(this.playTime);

        ((RatingBar) layout.findViewById(R.id.mv_detail_ratingbar)).setRating(mp);

        ((TextView) layout.findViewById(R.id.mv_detail_name)).setText(name);
        ((TextView) layout.findViewById(R.id.mv_detail_rating)).setText(mpaa + " ");

        ((TextView) layout.findViewById(R.id.mv_detail_text))
                .setText(blockToSpanned(record.getFormattedTextBlock()));

        return layout;

    }

    /**
     * Builds a gas station page from a FuelPOI: name, address, first phone, category, one price
     * line per fuel, coordinates and the shortcut setup. With no fuels the price row is hidden.
     */
    private View createGasView(int location) {
        View layout = inflater.inflate(R.layout.gas_detail, null);
        setupRouteSettings(layout);
        layout.setId(location);
        layout.findViewById(R.id.banner).setVisibility(View.GONE);

        setupPoiExtensions(layout, location);

        FuelPOI gasData = (FuelPOI) items.get(location);
        FuelPlace record = gasData.getFuelPlace();

        setupShortcut(layout, record);

        ((TextView) layout.findViewById(R.id.gas_detail_distance))
                .setText(DisplayUtil.formatDistance(this, gasData.getDistance()));

        // Name
        ((TextView) layout.findViewById(R.id.gas_detail_name)).setText(record.getName());

        setAddressLines(layout, record.getLocation());

        // Phone
        CustomLinkGroup phoneBanner = (CustomLinkGroup) layout
                .findViewById(R.id.gas_detail_phone);

        if (record.getPhoneNumberCount() > 0) {
            String phone = DisplayUtil.formatPhone(record.getPhoneNumber(0));

            if ((phone != null) && (phone.length() > 0)) {
                phoneBanner.setText(phone);
                phoneBanner.setVisibility(View.VISIBLE);
            }
        }

        // Category
        TextView category = (TextView) layout
                .findViewById(R.id.gas_cate);

        CharSequence cate = DisplayUtil
                .getCategoryText(this, record);

        category.setText(cate == null || cate.length() == 0
                ? getString(R.string.IDS_CATEGORY) + " "
                + AppCore.getInstance(this).getCategoryStore().getDefaults().getDefaultName()
                : cate);

        // all fuel prices
        TextView gasPrice = (TextView) layout.findViewById(R.id.gas_detail_price);
        int n_prices = record.getFuelCount();

        if (n_prices > 0) {
            String prices = "";
            for (int i = 0; i < n_prices; i++) {
                Fuel fuelItem = record.getFuel(i);
                String fuelString = fuelTypeName(fuelItem.getFuelType());

                String fuelPrice = DisplayUtil.formatPrice(fuelItem.getFuelPrice().getValue());

                // Each line is the currency symbol, the formatted price, "/", the gallon label, a
                // space and the localized type name, ending in a line break.
                prices += DisplayUtil.getCurrencySymbol(fuelItem.getFuelPrice().getCurrency())
                        + fuelPrice + "/" + getString(R.string.IDS_GAL) + " " + fuelString
                        + "\n";
            }
            gasPrice.setText(prices);

        } else {
            gasPrice.setVisibility(View.GONE);
        }

        setLatLon(layout, record.getLocation());

        setupGoButton(layout);

        return layout;
    }

    /**
     * Route settings and extensions are set up before fillBusinessData fills the rest of the
     * layout.
     */
    private View createEatDrinkView(int location) {
        View layout = inflater.inflate(R.layout.eat_drink_detail, null);
        setupRouteSettings(layout);
        setupPoiExtensions(layout, location);
        fillBusinessData(layout, location);

        return layout;
    }

    /**
     * Turns the item at the drag space's current index into a Place for the actions and menus,
     * based on detailType. Each call also logs a view for that index. Theaters get a single MOV
     * category, airports and locations of type 3 get the airport label as name, and contact
     * locations get the contact's name and first phone. Unknown types return an empty Place.
     */
    final Place getCurrentPlace() {
        Place place = new Place();
        int idx = dragSpace.getCurrentIndex();
        this.logViewed(idx, detailType);
        switch (detailType) {
            case 0:
                place.copy(((POI) items.get(idx)).getPlace());
                break;
            case 1:
                place.copy(((FuelPOI) items.get(idx)).getFuelPlace());
                break;
            case 2:
                place.copy(((EventPOI) items.get(idx)).getEventPlace());
                place.clearCategories();
                place.addCategory(new Category("MOV", this
                        .getString(R.string.IDS_MOVIE_THEATERS)));
                break;
            case 3:
                place.copy(((EventListing) items.get(idx)).place);
                break;
            case 4: {
                place.clearCategories();
                place.addCategory(new Category("AIRPORTS", this
                        .getString(R.string.IDS_AIRPORTS)));

                Object tmpLoc = items.get(idx);
                Location location;

                if (tmpLoc instanceof Location) {
                    location = (Location) tmpLoc;
                } else {
                    location = AppCore.getInstance(this).getLocationManager().getLocationStore()
                            .getLocation(((Integer) items.get(Integer.valueOf(idx))).intValue());
                }

                place.setLocation(location);

                // Only type 3 locations are renamed; others keep the new Place's default name.
                if (location.getType() == 3) {
                    place.setName(airportLocationName(location));
                }

                if (getIntent().getBooleanExtra("location_from_contact", false) && contactInfo != null
                        && contactInfo.getPhoneNumbers().size() > 0) {
                    place.addPhoneNumber(new PhoneNumber(0, null, null,
                            contactInfo.getPhoneNumbers().get(0)));
                }

                break;
            }
            case 5: {
                Location curLoc = ((Location) items.get(idx)).copy();

                place.setLocation(curLoc);

                if (curLoc.getType() == 3) {
                    place.setName(airportLocationName(curLoc));
                }
                if (getIntent().getBooleanExtra("location_from_contact", false) && contactInfo != null) {
                    if (contactInfo.getPhoneNumbers().size() > 0) {
                        String contactPhone = contactInfo.getPhoneNumbers().get(0);
                        // A leading "+1" is dropped, so "+1" followed by ten digits leaves just
                        // the ten digits.
                        String phone = contactPhone.startsWith("+1") ? contactPhone.substring(2) : contactPhone;
                        place.addPhoneNumber(new PhoneNumber(0, null,
                                null, phone));
                    }
                    place.setName(contactInfo.getName());
                }

                break;
            }
            case 9: {
                FavoritePlace sp = new FavoritePlace();
                // A FavoritePlace copy keeps the favorite subclass, which dialPhone and the open
                // action check for.
                FavoritePlace favoriteRecord = (FavoritePlace) items.get(idx);

                sp.copy(favoriteRecord);

                sp.setPhone(favoriteRecord.getPhone());
                sp.setType(favoriteRecord.getType());

                place = sp;

                break;
            }
            case 10:
                place.copy((Place) items.get(idx));
                break;
            case 12: {
                POI poi = (POI) items.get(idx);
                if (poi instanceof FuelPOI) {
                    place.copy(((FuelPOI) poi).getFuelPlace());
                } else {
                    place.copy(((POI) items.get(idx)).getPlace());
                }
                // In universal results a type 3 location is labelled with its area name and
                // airport code, falling back to the place name.
                if (place.getLocation().getType() == 3) {
                    place.setName(locationLabel(place.getLocation(), place
                            .getName()));
                }
                break;
            }
            default:
                break;
        }
        return place;
    }

    /**
     * Dials the current place's number: a favorite's stored phone, else the first phone number,
     * else an empty string. Only a null favorite phone skips the dial call.
     */
    private void dialPhone(int location) {
        Place place = getCurrentPlace();

        AnalyticsUtil.trackAction((byte) 5);

        String phone;

        if (place instanceof FavoritePlace) {
            phone = ((FavoritePlace) place).getPhone();
        } else if (place.getPhoneNumberCount() > 0) {
            phone = place.getPhoneNumber(0).toString();
        } else {
            phone = "";
        }

        if (phone != null) {
            DialogUtil.dialNumber(this, phone);
        }
    }

    /**
     * Only universal results change title per item, because they mix address-only and named
     * places.
     */
    private void updateTitle() {
        if (detailType == 12) {
            if (DisplayUtil.isNameEmpty((POI) items.get(Integer.valueOf(cursorIndex)))) {
                setTitleInfo(R.string.IDS_ADDRESS_DETAILS);
            } else {
                setTitleInfo(R.string.IDS_PLACE_DETAILS);
            }
        }
    }

    /**
     * Posts a photo load for the cached item at index, for POI and universal types only and not
     * for address-only results. A load still waiting in the handler is removed first, so only the
     * latest index is fetched.
     */
    final void downloadImages(int index) {
        Logger.debug(this, "downloadImages: cacheIndex " + index);
        Logger.debug(this, "mType: " + detailType);

        if (detailType == 0 || detailType == 12) {
            POI tmpdata = (POI) getCachedPois().getItems().get(index);
            if (!DisplayUtil.isNameEmpty(tmpdata)) {

                if (imageLoadTask != null) {
                    handler.removeCallbacks(imageLoadTask);
                    imageLoadTask = null;
                }

                imageLoadTask = new ImageLoadTask(this, tmpdata, index);
                handler.post(imageLoadTask);
            }
        }
    }

    /**
     * Resets the shared icon list, with favorites swapping the add icon for edit, and builds the
     * first page through the show method of the type. Universal results choose their show method
     * in the same order as replaceItemView. Ends by updating the arrows and title.
     */
    private void setupMenuButtons() {
        SearchGlobals.buttonIcons = new int[]{R.drawable.ls_map,
                R.drawable.plan_trip, R.drawable.ls_share, R.drawable.ls_add,
                R.drawable.options};

        switch (detailType) {
            case 0:
                showEatView();
                break;
            case 1:
                showGasView();
                break;
            case 2:
                showTheatreBrowserView();
                break;
            case 3:
                showEventView();
                break;
            case 4:
                showLocationView();
                break;
            case 5:
                showLocationView();
                break;
            case 6:
                showMovieView();
                break;
            case 9:
                SearchGlobals.buttonIcons = new int[]{R.drawable.ls_map,
                        R.drawable.plan_trip, R.drawable.ls_share,
                        R.drawable.edit_fav, R.drawable.options};
                setTitleInfo(R.string.IDS_FAVORITE_DETAILS);
                showSavedPlaceView();
                break;
            case 10:
                setTitleInfo(R.string.IDS_RECENT_DETAILS);
                showSavedPlaceView();
                break;
            case 12: {
                POI poi = (POI) items.get(cursorIndex);
                if (DisplayUtil.isAirport(poi)) {
                    showEatView();
                    break;
                }
                if (DisplayUtil.isNameEmpty(poi)) {
                    showLocationView();
                    break;
                }
                if (poi instanceof FuelPOI) {
                    showGasView();
                    break;
                }
                showEatView();
                break;
            }
            default:
                break;
        }
        updateNavButtons();
    }

    /**
     * Posts a details fetch for the POI at poiIndex when its details are missing, for POI and
     * universal types only; address-only results are skipped. An earlier fetch is cancelled and
     * removed first, so only one runs at a time.
     */
    final void requestDetailsIfNeeded(int poiIndex) {
        Logger.debug(this, "askForDetailsDataIfNeeded(" + poiIndex + ")");
        if (detailType == 0 || detailType == 12) {
            POI poi = (POI) items.get(poiIndex);
            if (DisplayUtil.isNameEmpty(poi)) {
                return;
            }

            if (poi.getDetails() == null) {
                Logger.debug(this, "poiDetails has not been downloaded yet for (" + poiIndex + "). Post request");
                if (poiDetailsTask != null) {
                    poiDetailsTask.cancel();
                    handler.removeCallbacks(poiDetailsTask);
                    poiDetailsTask = null;
                }
                poiDetailsTask = new PoiDetailsTask(this, poiIndex);
                handler.post(poiDetailsTask);
            } else {
                Logger.debug(this, "poiDetails is available for (" + poiIndex + ")");
            }
        }
    }

    /**
     * A location of type 5 gets the My Location title, loses go and route settings, and has
     * buttons 2 and 5 disabled.
     */
    private void showSavedPlaceView() {
        setupDragSpace(items.size(), createPlaceView(cursorIndex));
        setupButtonBar(SearchGlobals.buttonIcons, buttonLabels, buttonBarListener);

        if (getCurrentPlace().getLocation().getType() == 5) {
            DialogUtil.setTitleText(this, (TextView) findViewById(R.id.resultview_title_info),
                    R.string.IDS_MY_LOCATION);
            findViewById(R.id.btn_detail_go).setVisibility(View.GONE);
            findViewById(R.id.nav_rts_setting).setVisibility(View.GONE);
            buttonBar.setButtonDisable(2);
            buttonBar.setButtonDisable(5);
        }
    }

    private void showLocationView() {
        setupDragSpace(items.size(), createLocationView(cursorIndex));
        setupButtonBar(SearchGlobals.buttonIcons, buttonLabels, buttonBarListener);

        if (getCurrentPlace().getLocation().getType() == 5) {
            DialogUtil.setTitleText(this, (TextView) findViewById(R.id.resultview_title_info),
                    R.string.IDS_MY_LOCATION);
            findViewById(R.id.btn_detail_go).setVisibility(View.GONE);
            findViewById(R.id.nav_rts_setting).setVisibility(View.GONE);
            buttonBar.setButtonDisable(2);
            buttonBar.setButtonDisable(5);
        }
    }

    private void showEventView() {
        setupDragSpace(items.size(), createEventView(cursorIndex));
        setTitleInfo(R.string.IDS_EVENTS);
        setupButtonBar(SearchGlobals.buttonIcons, buttonLabels, buttonBarListener);
    }

    private void showTheatreBrowserView() {
        setTitleInfo(R.string.IDS_MOVIE_DETAILS);
        setupDragSpace(items.size(), createTheaterView(cursorIndex));
        setupButtonBar(SearchGlobals.buttonIcons, buttonLabels, buttonBarListener);
    }

    /**
     * The play time from the cache falls back to the now-playing string. The showtimes bar only
     * appears when the play time isn't the coming-soon string and the page wasn't opened from a
     * theater.
     */
    private void showMovieView() {
        setTitleInfo(R.string.IDS_MOVIE_DETAILS);

        CachedPoiList cache = getCachedPois();
        if (cache != null) {
            this.playTime = (String) cache.getExtra("MOVIE_PLAY_TIME");
        }

        if (playTime == null) {
            this.playTime = this.getString(R.string.IDS_NOW_PLAYING);
        }

        setupDragSpace(items.size(), createMovieView(cursorIndex));

        if (!playTime.equals(getString(R.string.IDS_COMING_SOON))
                && !isTheatreLocation) {
            findViewById(R.id.mv_button_bar).setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.mv_btn_showtimes))
                    .setOnClickListener(showtimesClickListener);
        }
    }

    /**
     * Only favorites and recents have a delete dialog; other types get null, so showDialog(0)
     * shows nothing for them.
     */
    private ThemedDialog createDeleteDialog() {
        ThemedDialog dialog = null;
        if (detailType == 9) {
            dialog = DialogFactory.createAlertBuilder(this, false)
                    .setMessage(getString(R.string.IDS_DELETE_THIS_FAVORITE))
                    .setPositiveButton(R.string.IDS_YES, new DeleteFavoriteYesListener(this))
                    .setNegativeButton(R.string.IDS_NO, new DeleteFavoriteNoListener(this))
                    .create();
        } else if (detailType == 10) {
            dialog = DialogFactory.createAlertBuilder(this, false)
                    .setMessage(getString(R.string.IDS_DELETE_THIS_RECENT_SEARCH))
                    .setPositiveButton(R.string.IDS_YES, new DeleteRecentYesListener(this))
                    .setNegativeButton(R.string.IDS_NO, new DeleteRecentNoListener(this))
                    .create();
        }

        return dialog;
    }

    /**
     * During shortcut creation the button bar is left out.
     */
    private void showGasView() {
        setTitleInfo(R.string.IDS_PLACE_DETAILS);
        setupDragSpace(items.size(), createGasView(cursorIndex));

        if (ActivityRegistry.getCount(ShortcutCreateActivity.class) == 0) {
            setupButtonBar(SearchGlobals.buttonIcons, buttonLabels, buttonBarListener);
        }
    }

    /**
     * A premium POI that can't be mapped hides the bar it was just given.
     */
    private void showEatView() {
        setTitleInfo(R.string.IDS_PLACE_DETAILS);
        setupDragSpace(items.size(), createEatDrinkView(cursorIndex));

        if (ActivityRegistry.getCount(ShortcutCreateActivity.class) == 0) {
            setupButtonBar(SearchGlobals.buttonIcons, buttonLabels, buttonBarListener);

            POI poi = (POI) items.get(cursorIndex);
            if (poi.getEnhancedData() != null && poi.getEnhancedData().isPremiumPOI() && poi.isUnMappable()) {
                buttonBar.hide();
            }
        }
    }

    /**
     * Recycles every cached photo not already recycled and empties the map; called from onDestroy.
     */
    private void destroyPoiImages() {
        if (poiImages != null) {
            Logger.debug(this, " destroyPOIImages size: " + poiImages.size());

            for (Object value : poiImages.values()) {
                Bitmap itbmp = (Bitmap) value;
                if ((itbmp != null) && (!itbmp.isRecycled())) {
                    Logger.debug(this, "recycle poi image");
                    itbmp.recycle();
                }
            }
            poiImages.clear();
        }
    }

    /**
     * Menu ids: 3 for nearby, 1 for movie details on theaters, 0 for weather, 2 for feedback.
     * Nearby and weather are left out for movies and unmappable POIs, feedback only for movies,
     * and delete is offered for favorites and recents only when the intent has no type extra.
     */
    @Override
    public void prepareOptionsMenu(Menu menu) {
        Object tmpPOIObj = items.get(cursorIndex);

        if ((detailType != 6)
                && (!(tmpPOIObj instanceof POI) || !((POI) tmpPOIObj).isUnMappable())) {
            menu.add(Menu.NONE, 3, Menu.NONE, R.string.IDS_FINDING_NEARBY)
                    .setIcon(R.drawable.menu_find);
        }
        if (detailType == 2) {
            menu.add(Menu.NONE, 1, Menu.NONE, R.string.IDS_MOVIE_DETAILS)
                    .setIcon(R.drawable.movie);
        }
        if ((detailType != 6)
                && (!(tmpPOIObj instanceof POI) || !((POI) tmpPOIObj).isUnMappable())) {
            menu.add(Menu.NONE, 0, Menu.NONE, R.string.IDS_WEATHER)
                    .setIcon(R.drawable.menu_weather);
        }
        if (getIntent().getIntExtra("type", -1) == -1
                && (detailType == 9 || detailType == 10)) {
            menu.add(Menu.NONE, R.id.menu_clear_all, Menu.NONE,
                    R.string.IDS_DELETE).setIcon(R.drawable.menu_erase_all);
        }

        if (detailType != 6) {
            menu.add(Menu.NONE, 2, Menu.NONE,
                    getString(R.string.IDS_GIVE_FEEDBACK)).setIcon(R.drawable.report_error);
        }
        getMenuInflater().inflate(R.menu.basic_option_menu, menu);
    }

    /**
     * Takes the cache's items, result state and position, rebuilds the pages and starts the
     * details and image loads for the current index. A scroll requested by showNextPage is
     * performed here once pages exist after the current one.
     */
    @Override
    protected void loadFromCache(CachedPoiList cache) {
        this.items = cache.getItems();

        hasMoreResults = cache.hasPendingResults() || cache.hasMoreResults();
        if (cache.hasPosition()) {
            this.userPosition = cache.getGpsFix().getPosition();
        } else {
            this.userPosition = null;
        }

        this.setupMenuButtons();
        requestDetailsIfNeeded(cursorIndex);
        downloadImages(cursorIndex);

        // Consumes the scroll requested by showNextPage, once new pages exist after the
        // current one.
        if (pendingScroll && !dragSpace.isAtLast()) {
            dragSpace.moveNext();
            pendingScroll = false;
        }
    }

    /**
     * Hides the loading toast whenever a menu closes.
     */
    @Override
    public void onMenuClosed(Menu menu) {
        this.loadingToast.cancel();
    }

    /**
     * Posts the loader for the current type onto the handler; types 3, 4, 9 and 10 have no loader
     * and only log an error.
     */
    @Override
    protected void loadMoreData() {
        switch (this.detailType) {
            case 0:
                handler.post(new LoadPoiRunnable(this));
                break;
            case 1:
                handler.post(new LoadGasRunnable(this));
                break;
            case 2:
                handler.post(new LoadTheaterRunnable(this));
                break;
            case 5:
                handler.post(new LoadLocationRunnable(this));
                break;
            case 6:
                handler.post(new LoadMovieRunnable(this));
                break;
            case 12:
                handler.post(new LoadPlaceRunnable(this));
                break;
            default:
                Logger.error(this, "getMoreData(int type).wrong type:" + this.detailType);
                break;
        }
    }

    /**
     * Releases the cache unless skipCacheRelease is set and frees every registered route option
     * key before the activity closes. If sharing is on and a 5002 result came back, route history
     * is switched back on.
     */
    @Override
    public void finish() {
        CachedPoiList cache =
                AppCore.getInstance().getPoiListStore().getList(cacheId);

        if (!skipCacheRelease
                && (cache != null)) {
            cache.release();
        }

        skipCacheRelease = false;

        if (!this.routeOptionKeys.isEmpty()) {
            for (Object key : routeOptionKeys) AppCore.getInstance(this).getRouteOptionManager().release((Integer) key);
        }

        if (shareEnabled && needsRefresh) {
            RouteHistory history = RouteHistory.getInstance(this);
            history.setEnabled(true);
        }

        super.finish();
    }

    /**
     * Applies the language setting to the resources on every resource lookup, which happens many
     * times during layout.
     */
    @Override
    public Resources getResources() {
        GpsSettingsHelper.applyLocale(this.getBaseContext());
        return super.getResources();
    }

    /**
     * Also refreshes the title, which matters for universal results. The left arrow is off at
     * index 0; the right arrow is off only on the last loaded page with no more results to fetch.
     */
    protected void updateNavButtons() {
        updateTitle();
        if (cursorIndex == 0) {
            leftArrow.setEnabled(false);
            leftArrow.setClickable(false);
        } else {
            leftArrow.setClickable(true);
            leftArrow.setEnabled(true);
        }

        if (dragSpace.isAtLast()) {
            if (hasMoreResults) {
                rightArrow.setClickable(true);
                rightArrow.setEnabled(true);
            } else {
                rightArrow.setClickable(false);
                rightArrow.setEnabled(false);
            }
        } else {
            rightArrow.setClickable(true);
            rightArrow.setEnabled(true);
        }
    }

    /**
     * Shows "N of total", where N is the cache's result index for cursorIndex plus one, so a
     * result index of 0 reads "1 of" and the total. Movies show it in a separate view with the
     * distance row hidden. For POI and universal types the count is hidden for address-only items,
     * and the whole nav row too when such an item is unmappable.
     */
    protected void updateResultCount() {
        CachedPoiList cache = getCachedPois();
        if (cache != null) {

            if (this.detailType == 6) {
                String countStr = getString(R.string.IDS_RESULTS) + " "
                        + (cache.getResultIndex(cursorIndex) + 1) + " "
                        + getString(R.string.IDS_OF) + " " + cache.getTotalCount();
                TextView txtCount = (TextView) findViewById(R.id.nlr_text_count);
                txtCount.setVisibility(View.VISIBLE);
                txtCount.setText(countStr);
                directionText.setVisibility(View.GONE);
                countText.setText(" ");
                directionImage.setVisibility(View.GONE);
            } else {
                String countStr = cache.getResultIndex(cursorIndex) + 1 + " "
                        + getString(R.string.IDS_OF) + " " + cache.getTotalCount();
                countText.setText(countStr);
            }
            if (detailType == 0 || detailType == 12) {
                POI tmpPoi = (POI) items.get(cursorIndex);
                if (DisplayUtil.isNameEmpty(tmpPoi)) {
                    countText.setVisibility(View.INVISIBLE);
                    if (tmpPoi.isUnMappable()) {
                        this.setNavVisible(false);
                    } else {
                        this.setNavVisible(true);
                    }
                } else {
                    countText.setVisibility(View.VISIBLE);
                    this.setNavVisible(true);
                }
            }
            // A movie opened from a theater is a single fixed page: nav, play time and dragging
            // are turned off.
            if (detailType == 6 && isTheatreLocation) {
                findViewById(R.id.resultview_linear_parent_nav).setVisibility(View.GONE);
                findViewById(R.id.resultview_linear_parent_line).setVisibility(View.GONE);
                View playTimeView = findViewById(R.id.play_time);
                if (playTimeView != null) {
                    playTimeView.setVisibility(View.GONE);
                }
                dragSpace.setDragable(false);
            }
            // Address details from type 4 never show the navigation row.
            if (detailType == 4) {
                findViewById(R.id.resultview_linear_parent_nav).setVisibility(View.GONE);
                findViewById(R.id.resultview_linear_parent_line).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts a theater search for the current movie from the cached GPS fix, using the movie's own
     * filter and no genres. The provider byte depends on the cache's search kind, and the position
     * is used only when a user position is known. Error, progress and timeout dialogs come from
     * defaultDialogHelper.
     */
    protected void startMovieSearch() {
        dialogHelper = defaultDialogHelper;
        MovieSearchRequest request = new MovieSearchRequest();
        request.setSearchType(2);
        request.setLatitude(getCachedPois().getGpsFix().getPosition().getLatitude());
        request.setLongitude(getCachedPois().getGpsFix().getPosition().getLongitude());
        if (getCachedPois().getSearchKind() == 22) {
            request.setProvider((byte) 25);
        } else {
            request.setProvider((byte) 4);
        }
        EventContent contentDetail = (EventContent) items.get(cursorIndex);

        GPSPoint latlon = new GPSPoint(0.0, 0.0);

        MovieSearchParameters parameters = new MovieSearchParameters(latlon);
        parameters.getSearchFilter().clearAll();
        parameters.addFilter(contentDetail.getSearchFilter());
        parameters.clearAllGenres();

        request.setUsePosition(userPosition != null);

        request.setParameters(parameters);
        new MovieSearchThread(this, "FIND_THT_REQ", request).start();
    }

    /**
     * Request 2 is the contact phone picker from onKeyDown, whose result is dialed; 5002 only
     * marks needsRefresh for finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    DialogUtil.dialNumber(this, data.getStringExtra("PHONE_NUMBER"));
                    break;
                case 5002:
                    needsRefresh = true;
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the pages for the new configuration from the cache, removing the button bar first
     * so setupButtonBar adds a new one. With no cache or an empty list the activity finishes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        CachedPoiList cache = getCachedPois();
        if (cache != null && cache.getItems().size() != 0) {
            this.container.removeView(buttonBar);
            this.loadFromCache(cache);
            this.container.requestFocus();
        } else {
            this.finish();
            Logger.warn(this, "No cache for key when resume " + cacheId + ", finish.");
        }
    }

    /**
     * Reads the detail type and flags from the intent extras, which must be present. A missing
     * cache finishes the activity and skips all view setup, so no other field set here is ready on
     * that path. Fuel names are loaded first so later price lines are localized.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        DialogUtil.initWindow(this);

        this.loadFuelTypeNames(this);

        this.buttonLabels = this.getResources().getStringArray(
                R.array.local_search_detail_buttons);

        setContentView(R.layout.resultview_linear_parent);

        container = (LinearLayout) findViewById(R.id.resultview_linear_parent);

        enableByBing = this.getIntent().getExtras().getBoolean("ENABLE_BY_BING", false);

        Bundle extras = getIntent().getExtras();
        detailType = extras.getInt("SEARCH_DETAIL_TYPE");
        this.isTheatreLocation = extras.getBoolean("location_from_theatre", false);
        CachedPoiList cache = getCachedPois();
        if (cache == null) {
            Logger.error(this, "Cache not exist, need exit the detail view.");
            this.finish();
        } else {
            cursorIndex = cache.getSelectedIndex();
            inflater = LayoutInflater.from(this);
            leftArrow = (ImageView) findViewById(R.id.nb_left);
            rightArrow = (ImageView) findViewById(R.id.nb_right);
            leftArrow.setOnClickListener(new NbLeftClickListener(this));
            rightArrow.setOnClickListener(new NbRightClickListener(this));

            countText = (TextView) findViewById(R.id.nlr_count);
            directionText = (TextView) findViewById(R.id.nlr_text);
            directionImage = (ImageView) findViewById(R.id.nlr_direction);

            // The duration 1000 is passed to Toast.makeText as given.
            loadingToast = Toast.makeText(this,
                    R.string.IDS_GETTING_MORE_RESULTS, 1000);

            resultAdapter = new SearchHelper(this, getApplication());

            registerRouteOption(this.getIntent().getIntExtra("nav_route_option_key", -1));
        }
    }

    /**
     * Ids 3927450 to 3927453 map to the common, progress, timeout and error dialogs; the last
     * three need dialogHelper. Id 0 is the delete dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (id == 3927453) {
            if (dialogHelper != null) {
                dialog = dialogHelper.createErrorDialog();
            }
        } else if (id == 3927451) {
            if (dialogHelper != null) {
                dialog = dialogHelper.createProgressDialog();
            }
        } else if (id == 3927452) {
            if (dialogHelper != null) {
                dialog = dialogHelper.createTimeoutDialog();
            }
        } else if (id == 3927450) {
            dialog = DialogUtil.createCommonDialog(this);
        } else if (id == 0) {
            dialog = createDeleteDialog();
        }
        return dialog;
    }

    /**
     * Frees the photos, the static map and the tracked cursors before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        this.destroyPoiImages();
        recycleBitmap();
        mapBitmap = null;
        closeCursors();
        super.onDestroy();
    }

    /**
     * The call key dials the current place. For contact locations with phone numbers it first
     * opens a number picker, whose choice is dialed in onActivityResult. It returns false for the
     * call key. Back saves the cursor position before normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        if (keyCode == KeyEvent.KEYCODE_CALL) {

            if (getIntent().getBooleanExtra("location_from_contact", false)) {
                Intent intent = new Intent(this, PhoneNumberList.class);
                this.contactInfo = DialogUtil.getContactInfo(this,
                        getIntent().getIntExtra("contact_person_id", -1),
                        getIntent().getIntExtra("contact_address_type", -1));

                List phoneList = this.contactInfo.getPhoneNumbers();
                if ((phoneList != null) && (phoneList.size() != 0)) {
                    intent.putStringArrayListExtra(
                            ContactsContract.Contacts.CONTENT_URI.getEncodedPath(),
                            (ArrayList) phoneList);

                    startActivityForResult(intent, 2);
                } else {
                    dialPhone(dragSpace.getCurrentIndex());
                }
            } else {
                dialPhone(dragSpace.getCurrentIndex());
            }
            result = false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveCursorPosition(cacheId, cursorIndex);
            result = super.onKeyDown(keyCode, event);
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0: {
                Place place = getCurrentPlace();
                if (place instanceof FavoritePlace) {
                    DisplayUtil.addToFavorites(this, (FavoritePlace) place);
                }
                ActivityLauncher.openPlace(this, place);
                break;
            }
            case 1: {
                // A new list of kind 2 holds the cached movie at index 0, and a second detail
                // screen opens it as type 6 marked as coming from a theater.
                int newCacheKey = AppCore.getInstance().getPoiListStore().createList((byte) 2).getId();
                AppCore.getInstance().getPoiListStore().getList(newCacheKey).getItems()
                        .put(0, getCachedPois().getExtra("MOVIE"));
                Intent movieIntent = new Intent(this, DetailViewActivity.class);

                movieIntent.putExtra("SEARCH_DETAIL_TYPE", 6);
                movieIntent.putExtra("KEY_OF_CACHE", newCacheKey);
                movieIntent.putExtra("location_from_theatre", true);
                this.startActivity(movieIntent);
                break;
            }
            case 2: {
                // The feedback map uses integer keys: 14 is set false for airport categories or
                // event items, 13 holds the POI, 8 the place and 9 the provider id when a cookie
                // exists.
                Hashtable itemInfo = new Hashtable();
                Place place = getCurrentPlace();

                for (int i = 0; i < place.getCategoriesCount(); i++) {
                    if (getString(R.string.IDS_AIRPORTS).equals(place.getCategory(i).getName())
                            || (items.get(cursorIndex) instanceof EventListing)) {
                        itemInfo.put(14, false);
                    }
                }
                Object tmpPOIObj = items.get(cursorIndex);

                if (tmpPOIObj instanceof POI) {
                    POI currentPOI = (POI) tmpPOIObj;
                    itemInfo.put(13, currentPOI);
                    itemInfo.put(8, currentPOI.getPlace());

                    if ((currentPOI.getEnhancedData() != null)
                            && (currentPOI.getEnhancedData().getCookie() != null)) {
                        itemInfo.put(9, currentPOI.getEnhancedData().getCookie()
                                .getProviderID());
                    }

                } else if (tmpPOIObj instanceof Place) {
                    itemInfo.put(8, tmpPOIObj);
                } else if (tmpPOIObj instanceof Location) {
                    itemInfo.put(8, new Place("", (Location) tmpPOIObj));
                } else if (tmpPOIObj instanceof EventListing) {
                    itemInfo.put(8, ((EventListing) tmpPOIObj).place);
                } else {
                    itemInfo.put(8, getCurrentPlace());
                }

                // The source tag follows the detail type: recents, favorites, contact or address
                // for type 5, and poi_details for everything else.
                ActivityLauncher.openFeedback(this,
                        detailType == 10 ? "recents_details"
                                : detailType == 9 ? "favorites_details"
                                : detailType == 5
                                ? getIntent().getBooleanExtra("location_from_contact", false)
                                ? "contacts_details" : "address_details"
                                : "poi_details",
                        itemInfo);
                break;
            }
            case 3:
                ActivityLauncher.openNearby(this, getCurrentPlace(), shareEnabled);
                break;
            case R.id.menu_home:
                ActivityLauncher.goHome(this);
                break;
            case R.id.menu_exit:
                DialogUtil.confirmExit(this, new ExitListener(this));
                break;
            case R.id.menu_clear_all:
                showDialog(0);
                break;
            default:
                Logger.error(this, "Invaild option menu id");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-reading the selected index before super keeps the page in step with the cache after
     * returning from another screen.
     */
    @Override
    protected void onResume() {
        CachedPoiList cache = getCachedPois();
        if (cache != null) {
            cursorIndex = cache.getSelectedIndex();
        }
        super.onResume();
    }

    /**
     * Stops a details fetch still waiting in the handler so it doesn't run while the activity is
     * stopped.
     */
    @Override
    protected void onStop() {
        if (poiDetailsTask != null) {
            poiDetailsTask.cancel();
            handler.removeCallbacks(poiDetailsTask);
            poiDetailsTask = null;
        }
        super.onStop();
    }

    /**
     * Keeps cursors in this activity's own list instead of passing them to the Activity
     * implementation; duplicates are ignored, and they are closed only in onDestroy.
     */
    @Override
    public void startManagingCursor(Cursor c) {
        synchronized (managedCursors) {
            if (!managedCursors.contains(c)) {
                managedCursors.add(c);
            }
        }
    }

    /**
     * Drops the cursor from the list without closing it; the caller then owns it.
     */
    @Override
    public void stopManagingCursor(Cursor c) {
        synchronized (managedCursors) {
            managedCursors.remove(c);
        }
    }
}
