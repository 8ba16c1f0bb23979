/*
 * Decides where the app should go each time it is started, then closes itself without showing any
 * content. A master clear in progress only shows a toast. A fileset download hands over to the
 * main DROIDBIONIC activity and waits for the filesets, and with no network the app opens in
 * offline mode. With a network it brings an open ShortcutCreateActivity forward, or resumes
 * navigation if the main menu has a navigation entry, or else starts a subscription check whose
 * dialogs are declared here.
 */
package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.activities.ActivityRegistry;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.jalnetec.app.atlasbook.feature.Analytics;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.feature.FeatureAction;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.mainmenu.MainMenuEntry;
import com.jalnetec.app.atlasbook.mainmenu.ResumeNavigationEntry;
import com.jalnetec.app.atlasbook.mainmenu.entries.NavigationEntry;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.atlasbook.theme.alert.ErrorDialogFactory;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.DialogUtil;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.app.util.GpsSettingsHelper;
import com.jalnetec.nb.NBException;
import com.vznavigator.DROIDBIONIC.R;

import java.util.Iterator;
import java.util.List;

public class BlankIdleActivity extends Activity
{

    
    public BlankIdleActivity()
    {
    }
  
    /**
     * Acts only when Analytics holds a pending destination or route, and otherwise returns without
     * requesting anything. The same FeatureAction is passed both as the action and as the last
     * argument, and NavFeatureListener receives the outcome.
     */
    final void startNavFeature(FeatureAction featureaction)
    {
        if ((Analytics.getPendingDestination() != null) || (Analytics.getPendingRoute() != null)) 
        {
            FeatureManager.getInstance().activateFeature("NAVITRF", featureaction, null, new NavFeatureListener(this), true, featureaction, null);
        }
    }

    /**
     * Walks the main menu entries until one is a NavigationEntry. An empty menu, or one without
     * such an entry, yields false.
     */
    private boolean hasNavMenuItem()
    {
        boolean found = false;
        List list = AppCore.getInstance(getApplicationContext()).getMainMenu().getEntries();
        Iterator iter = list.iterator();
        MainMenuEntry entry;
        do
        {
            if (iter.hasNext())
            {
                entry = (MainMenuEntry)iter.next();
            } else {
                return found;
            }

        } while (!(entry instanceof NavigationEntry));

        found = true;
        return found;
    }

    /**
     * Finishes this blank activity before starting the main launcher activity through the
     * application context. It then registers the ready and failed listeners with the state
     * manager's waitForFilesets and tells the user by toast to wait.
     */
    private void launchMainActivity()
    {
        finish();
        Intent intent = new Intent();
        intent.setClassName(this, getPackageName().concat(".").concat("DROIDBIONIC"));
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setAction("android.intent.action.MAIN");
        intent.setFlags(0x10000000);
        intent.addFlags(0x100000);
        getApplicationContext().startActivity(intent);
        AppCore.getInstance(getApplicationContext()).getStateManager().waitForFilesets(new FilesetReadyListener(this), new FilesetFailedListener(this));
        DisplayUtil.showToast(getApplicationContext(), getString(R.string.IDS_FILESET_DOWNLOAD_WAIT));
    }

    /**
     * Read by onCreateDialog when it builds the error dialog, so it must be set before
     * showDialog(errorDialogId).
     */
    NBException pendingError;
    /**
     * These ids are matched in onCreateDialog, and any other id falls through to the Activity
     * default.
     */
    int errorDialogId = 0;
    int validatingDialogId = 1;

    @Override
    protected void onCreate(Bundle bundle)
    {
        boolean flag = false;
        super.onCreate(bundle);
        requestWindowFeature(1);
        // A master clear is checked first. While it runs, nothing else happens and the activity
        // finishes after the toast.
        if (AppCore.getInstance(getApplicationContext()).getStateManager().isMasterClearInProgress())
        {
            DisplayUtil.showToast(getApplicationContext(), getString(R.string.IDS_MASTER_CLEAR_IN_PROGRESS_PLEASE_WAIT));
            finish();
        } else if (AppCore.getInstance(this).getStateManager().isFilesetDownloading())
        {
            // While filesets are still downloading, control passes to the main activity and this
            // one finishes.
            launchMainActivity();
        } else
        {
            Context context = getApplicationContext();
            // Both calls run before the network check. The result of the bare
            // AppCore.getInstance(context) is discarded.
            GpsSettingsHelper.checkSettings(this);
            AppCore.getInstance(context);
            if (isNetworkAvailable())
            {
                // A registered ShortcutCreateActivity is brought to the front instead of running
                // any navigation or subscription logic.
                if (ActivityRegistry.getCount(ShortcutCreateActivity.class) > 0)
                {
                    ActivityRegistry.bringToFront(com.jalnetec.app.atlasbook.ShortcutCreateActivity.class);
                    finish();
                } else
                {
                    // With a navigation entry in the menu, selecting a ResumeNavigationEntry
                    // resumes navigation and this activity finishes. Without one, the subscription
                    // check starts and this activity stays open for its dialogs.
                    flag = hasNavMenuItem();
                    if (!flag)
                    {
                        checkSubscription();
                    } else
                    {
                        ResumeNavigationEntry resumeEntry = new ResumeNavigationEntry();
                        AppCore.getInstance(getApplicationContext()).getMainMenu().select(resumeEntry);
                        finish();
                    }
                }
            } else
            { 
                // In the offline branch, the offline-start flag is recorded in RouteHistory before
                // the main launcher activity opens, and this activity finishes without waiting.
                RouteHistory.getInstance(getApplicationContext()).setOfflineStart(true);
                Intent intent = new Intent();
                intent.setClassName(getApplicationContext(), getApplicationContext().getPackageName().concat(".").concat("DROIDBIONIC"));
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setAction("android.intent.action.MAIN");
                intent.setFlags(0x10000000);
                intent.addFlags(0x100000);
                startActivity(intent);
                finish();
            }

        }
    }

    /**
     * Resets the Analytics state to 0, then runs AppCore command 70004 with a
     * SubscriptionCheckListener bound to this activity.
     */
    private void checkSubscription()
    {
        Analytics.setState(0);
        AppCore.getInstance().sendRequest(70004, null, new SubscriptionCheckListener(this));
    }

    private boolean isNetworkAvailable()
    {
        return DialogUtil.isNetworkAvailable(getApplicationContext());
    }

    
    /**
     * Only the button value -1 removes the error dialog and finishes the activity, and every other
     * value is ignored. Removing the dialog instead of dismissing it makes the next
     * showDialog(errorDialogId) build a fresh one from the current pendingError.
     */
    class ErrorDialogClickListener
        implements android.content.DialogInterface.OnClickListener
    {

        public void onClick(DialogInterface dialoginterface, int i)
        {
            switch (i)
            {
            default:
                break;

            case -1: 
                removeDialog(errorDialogId);
                finish();
                break;
            }
        }
    }

    /**
     * Starts BundleListActivity from AppCore's current context, not from this activity, filtered
     * to feature NAVITRF with an empty country code, then finishes.
     */
    final void openBundleList()
    {
        Context context = AppCore.getInstance().getCurrentContext();
        Intent intent = new Intent(context, BundleListActivity.class);
        intent.putExtra("filter_featureId", "NAVITRF");
        intent.putExtra("filter_countrycode", "");
        AppCore.getInstance().getCurrentContext().startActivity(intent);
        finish();
    }

    /**
     * Builds the error dialog from pendingError through ErrorMessages. For the validating id it
     * builds a progress dialog whose cancel ends this activity. Any other id goes to the Activity
     * default.
     */
    @Override
    protected Dialog onCreateDialog(int i)
    {
        Dialog dialog;
        dialog = null;
        if (i == errorDialogId)
        {
            dialog = ErrorDialogFactory.getInstance().createErrorDialog(this, new ErrorDialogClickListener(), ErrorMessages.getMessage(pendingError));
        } else if (i == validatingDialogId)
        {
            ThemedProgressDialog progressDialog = DialogFactory.createProgressDialog(this, null);
            progressDialog.setMessage((new StringBuilder()).append(getString(R.string.IDS_VALIDATING_SUBSCRIPTION)).append(getString(R.string.IDS_ELLIPSIS)).toString());
            progressDialog.setOnCancelListener(new ValidatingCancelListener());
            dialog = progressDialog.getDialog();
        } else
        {
            dialog = super.onCreateDialog(i);
        }
        return dialog;
    }

    
    /**
     * Cancelling the validating progress dialog removes it and finishes the blank activity.
     */
    class ValidatingCancelListener
        implements android.content.DialogInterface.OnCancelListener
    {

        public void onCancel(DialogInterface dialoginterface)
        {
            removeDialog(validatingDialogId);
            finish();
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
