/*
 * Keeps one core per process, rebuilt when getInstance is called with a different application
 * context; it registers command handlers, tracks screens through the activity lifecycle callbacks
 * and creates most shared managers on first use. sendRequest looks up the handler by id at once
 * but runs it later on the main thread, and an unknown id yields STATUS_ERROR. Lifecycle events
 * update ActivityRegistry and currentActivity, which getCurrentContext uses to choose a context
 * for messages. getInstance() without an argument returns null until getInstance(Context) has run
 * once.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jalnetec.app.atlasbook.activities.ActivityRegistry;
import com.jalnetec.app.atlasbook.mainmenu.MainMenu;
import com.jalnetec.app.util.log.Logger;

import java.util.HashMap;
import java.util.Map;
import com.jalnetec.app.atlasbook.theme.ThemeManager;

/**
 * The app's core, one per process: it holds the application context and the shared managers,
 * tracks the screens, and runs the requests the screens send, each by the handler of its command
 * id, on the main thread.
 */
public class AppCore implements Application.ActivityLifecycleCallbacks {

    /** Runs one command; reports its statuses to the callback, which may be null. */
    public interface RequestHandler {
        /**
         * Handlers are run from a main-thread post, so long work inside one holds up the UI.
         */
        void handle(int id, Object[] params, RequestCallback callback);
    }

    private static AppCore instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, RequestHandler> handlers = new HashMap<Integer, RequestHandler>();
    private final StateManager stateManager = new StateManager();
    private final Account account;
    private final MainMenu mainMenu = new MainMenu();
    /**
     * The last resumed screen, cleared only when that same screen is destroyed; a screen that was
     * paused or stopped stays current.
     */
    private Activity currentActivity;

    /**
     * The registry is cleared before this core registers for lifecycle callbacks, so only events
     * from then on fill it; the 8036, 70004 and search handlers exist before any request can be
     * sent.
     */
    private AppCore(Context appContext) {
        context = appContext;
        account = new Account(appContext);
        addHandler(8036, new CurrentPositionHandler(appContext));
        ActivityRegistry.clear();
        addSubscriptionCheck();
        SearchHandler.register(this);
        // With a context that is not an Application, no screens are tracked and getCurrentContext
        // falls back to whatever the registry holds, or the application context.
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(this);
        }
    }

    /** The core of this process, created on first use. */
    public static synchronized AppCore getInstance(Context ctx) {
        Context app = ctx.getApplicationContext();
        // Compared by identity: the same application context returns the existing core, and a
        // different one builds a fresh core with its own handlers and managers.
        if (instance == null || instance.context != app) {
            instance = new AppCore(app);
        }
        return instance;
    }

    /** The core, once the application has created it. */
    public static synchronized AppCore getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** The screen in the foreground, or the newest one still open, or the application. */
    public Context getCurrentContext() {
        if (currentActivity != null) {
            return currentActivity;
        }
        // The fallback is the screen the registry saw last, which is not always the one in front;
        // with no screens open the application context is returned, so the result is non-null
        // whenever that context is.
        java.util.List<Activity> open = ActivityRegistry.getAll();
        return open.isEmpty() ? context : open.get(open.size() - 1);
    }

    public StateManager getStateManager() {
        return stateManager;
    }

    public Account getAccount() {
        return account;
    }

    public MainMenu getMainMenu() {
        return mainMenu;
    }

    void addHandler(int id, RequestHandler handler) {
        handlers.put(id, handler);
    }

    /**
     * Runs command id with params on the main thread; an id with no handler is reported as an
     * error.
     */
    public void sendRequest(final int id, final Object[] params, final RequestCallback callback) {
        // The handler is looked up when the request is sent, so a handler added afterwards is not
        // used for this request even though the handler runs later.
        final RequestHandler handler = handlers.get(id);
        // Posting, even from the main thread, means the handler never runs inside the caller's
        // call; the callback comes after sendRequest has returned.
        mainHandler.post(new Runnable() {
            public void run() {
                if (handler != null) {
                    handler.handle(id, params, callback);
                } else {
                    Logger.warn(AppCore.this, "no handler for command " + id);
                    if (callback != null) {
                        // Unknown ids get STATUS_ERROR with null data; SubscriptionCheckListener
                        // turns that into an NBException built from the id.
                        callback.onResult(id, RequestCallback.STATUS_ERROR, null);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // setState appends a screen it has not seen, so the registry keeps screens in the order
        // they were first seen.
        ActivityRegistry.setState(activity, ActivityRegistry.STATE_CREATED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set on resume only; onActivityPaused does not clear it.
        currentActivity = activity;
        ActivityRegistry.setState(activity, ActivityRegistry.STATE_RESUMED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityRegistry.setState(activity, ActivityRegistry.STATE_PAUSED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityRegistry.setState(activity, ActivityRegistry.STATE_STOPPED);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Dropping the screen from the registry and from currentActivity keeps getCurrentContext
        // from returning a destroyed screen.
        ActivityRegistry.remove(activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    private final com.jalnetec.nb.server.LicenseServer licenseServer = new com.jalnetec.nb.server.LicenseServer();
    /**
     * These managers are created on the first call to their getter and then reused for the life of
     * this core.
     */
    private FilesetManager filesetManager;
    private CustomCategoryManager customCategoryManager;
    private ThemeManager themeManager;
    private Downloader downloader;

    /** Asks the licence server about the key; the answer reaches the listener on the main thread. */
    public void validateLicense(final String key, final LicenseListener listener) {
        mainHandler.post(new Runnable() {
            public void run() {
                // A null answer counts as a pass and any other value is the refusal text; the
                // server call itself runs on the main thread, inside the posted task.
                String refusal = licenseServer.validateLicense(key);
                if (refusal == null) {
                    listener.success();
                } else {
                    listener.showError(refusal);
                }
            }
        });
    }

    /** Command 70004, the subscription check: start, then the server's refusal as an error. */
    private void addSubscriptionCheck() {
        addHandler(70004, new RequestHandler() {
            public void handle(int id, Object[] params, RequestCallback callback) {
                // The refusal is logged and sent as STATUS_ERROR right after STATUS_START, with
                // the text in data[0], so SubscriptionCheckListener shows the validating dialog
                // and then the error dialog.
                String refusal = licenseServer.checkSubscription(account.getMdn());
                Logger.info(AppCore.this, refusal);
                if (callback != null) {
                    callback.onResult(id, RequestCallback.STATUS_START, null);
                    callback.onResult(id, RequestCallback.STATUS_ERROR, new Object[] {refusal});
                }
            }
        });
    }

    public FilesetManager getFilesetManager() {
        if (filesetManager == null) {
            // Filesets live in the "filesets" folder of the app's private files directory;
            // getCustomCategoryManager builds on this same instance.
            filesetManager = new FilesetManager(new java.io.File(context.getFilesDir(), "filesets"));
        }
        return filesetManager;
    }

    public CustomCategoryManager getCustomCategoryManager() {
        if (customCategoryManager == null) {
            customCategoryManager = new CustomCategoryManager(getFilesetManager());
        }
        return customCategoryManager;
    }

    public ThemeManager getThemeManager() {
        if (themeManager == null) {
            themeManager = new ThemeManager();
        }
        return themeManager;
    }

    public FilesetCleaner getFilesetCleaner() {
        // Unlike the managers above, this returns a new FilesetCleaner on every call.
        return new FilesetCleaner();
    }

    public Downloader getDownloader() {
        if (downloader == null) {
            downloader = new Downloader(context);
        }
        return downloader;
    }

    private DataManager dataManager;
    private final PoiListStore poiListStore = new PoiListStore();

    /**
     * Synchronized, like getCategoryStore, so concurrent first calls still create a single
     * DataManager.
     */
    public synchronized DataManager getDataManager() {
        if (dataManager == null) {
            dataManager = new DataManager(context);
        }
        return dataManager;
    }

    public PoiListStore getPoiListStore() {
        return poiListStore;
    }

    private final TripHistory tripHistory = new TripHistory();
    private final RouteOptionManager routeOptionManager = new RouteOptionManager();

    public CoreListeners getListeners() {
        // Listeners belong to the NavSession singleton, not to this core, so a rebuilt core hands
        // out the same listeners.
        return NavSession.getInstance().getListeners();
    }

    public TripHistory getTripHistory() {
        return tripHistory;
    }

    public RouteOptionManager getRouteOptionManager() {
        return routeOptionManager;
    }

    /** The last GPS fix Android knows. */
    public LocationProvider getLocationProvider() {
        // Both location getters build a new LocationProvider on each call, so callers share no
        // provider state through the core.
        return new LocationProvider(context);
    }

    /** Restarts the GPS listening of a running trip. */
    public LocationProvider getGpsManager() {
        return new LocationProvider(context);
    }

    public RouteHistory getSettings() {
        // Settings come from the RouteHistory singleton for this context rather than from a field
        // of the core.
        return RouteHistory.getInstance(context);
    }

    /** The feature entitlements (billing). */
    public com.jalnetec.app.atlasbook.feature.FeatureManager getLicenseManager() {
        return com.jalnetec.app.atlasbook.feature.FeatureManager.getInstance();
    }

    private com.jalnetec.app.atlasbook.category.CategoryStore categoryStore;
    private final ExtensionIcons extensionIcons = new ExtensionIcons();
    private final PhotoCache photoCache = new PhotoCache();
    private final LocationStore locationStore = new LocationStore();

    public synchronized com.jalnetec.app.atlasbook.category.CategoryStore getCategoryStore() {
        if (categoryStore == null) {
            categoryStore = new com.jalnetec.app.atlasbook.category.CategoryStore(context);
        }
        return categoryStore;
    }

    /** The POI extensions' metadata: which extension has which icon. */
    public ExtensionIcons getMetaData() {
        return extensionIcons;
    }

    public ExtensionIcons getIconCache() {
        // The same ExtensionIcons object that getMetaData returns.
        return extensionIcons;
    }

    public PhotoCache getPhotoCache() {
        return photoCache;
    }

    public LocationStore getLocationManager() {
        return locationStore;
    }
}
