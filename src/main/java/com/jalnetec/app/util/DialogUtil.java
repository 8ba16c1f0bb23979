package com.jalnetec.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.vznavigator.DROIDBIONIC.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's common dialogs. The common dialog (COMMON_DIALOG_ID) of a screen shows what was last
 * recorded for that screen; confirmExit records the exit prompt and shows it.
 */
public final class DialogUtil {

    public static final int COMMON_DIALOG_ID = 3927450;

    /** What a screen's common dialog shows: a question, and what Yes runs. */
    private static final class Prompt {
        final String message;
        final Runnable onYes;

        Prompt(String message, Runnable onYes) {
            this.message = message;
            this.onYes = onYes;
        }
    }

    private static final Map<Activity, Prompt> prompts = new WeakHashMap<Activity, Prompt>();

    private DialogUtil() {
    }

    /** Asks whether to exit the app; Yes runs onYes. */
    public static void confirmExit(Activity activity, Runnable onYes) {
        synchronized (prompts) {
            prompts.put(activity, new Prompt(activity.getString(R.string.IDS_EXIT_PRODNAME), onYes));
        }
        activity.removeDialog(COMMON_DIALOG_ID);
        activity.showDialog(COMMON_DIALOG_ID);
        com.jalnetec.app.atlasbook.commonui.BaseActivity.markAnswered(activity);
    }

    /** Builds the screen's common dialog from what was last recorded; by default the exit prompt. */
    public static Dialog createCommonDialog(final Activity activity) {
        Prompt prompt;
        synchronized (prompts) {
            prompt = prompts.get(activity);
        }
        if (prompt == null) {
            prompt = new Prompt(activity.getString(R.string.IDS_EXIT_PRODNAME), new ExitListener(activity));
        }
        final Runnable onYes = prompt.onYes;
        return new AlertDialog.Builder(activity).setMessage(prompt.message)
                .setPositiveButton(R.string.IDS_YES, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onYes.run();
                    }
                }).setNegativeButton(R.string.IDS_NO, null).create();
    }

    /** A Yes/No question; without a Yes listener, Yes leaves the screen. */
    public static void showConfirmDialog(Activity activity, int msgId, int yesId, int noId) {
        showConfirmDialog(activity, msgId, yesId, noId, null, null);
    }

    public static void showConfirmDialog(final Activity activity, int msgId, int yesId, int noId,
            DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        if (yesListener == null) {
            yesListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            };
        }
        new AlertDialog.Builder(activity).setMessage(msgId).setPositiveButton(yesId, yesListener)
                .setNegativeButton(noId, noListener).show();
    }

    /** Window setup before the content: no system title bar, the screen shows its own title. */
    public static void initWindow(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Puts the text resId in the screen's own title view. */
    public static void setTitleText(Activity activity, TextView title, int resId) {
        title.setText(activity.getString(resId));
    }

    /** A message with OK. */
    public static void showMessage(Activity activity, int msgId) {
        new AlertDialog.Builder(activity).setMessage(msgId).setPositiveButton(R.string.IDS_OK, null).show();
    }

    /** Plays the notification sound, when the device has one. */
    public static void playNotification(android.content.Context context) {
        android.media.Ringtone tone = android.media.RingtoneManager.getRingtone(context,
                android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION));
        if (tone != null) {
            tone.play();
        }
    }

    /** Lets the menu items' shortcut keys work without opening the menu first. */
    public static void setupMenu(Activity activity) {
        activity.setDefaultKeyMode(Activity.DEFAULT_KEYS_SHORTCUT);
    }

    /** A menu item the screen does not know: logged, nothing else. */
    public static void handleUnknownMenuItem(android.content.Context context) {
        com.jalnetec.app.util.log.Logger.warn(context, "unknown menu item");
    }

    /** text cut with "..." to fit lines lines of width px in view. */
    public static String ellipsize(TextView view, String text, int px, int lines) {
        if (px <= 0) {
            return text;
        }
        return android.text.TextUtils.ellipsize(text, view.getPaint(), px * lines,
                android.text.TextUtils.TruncateAt.END).toString();
    }

    /** Opens the dialler with the number. */
    public static void dialNumber(android.content.Context context, String number) {
        context.startActivity(new android.content.Intent(android.content.Intent.ACTION_DIAL,
                android.net.Uri.parse("tel:" + number)));
    }

    /** Decoding options that scale the picture down (by powers of two) to about width x height. */
    public static android.graphics.BitmapFactory.Options getSampleOptions(byte[] picture, int width, int height) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new android.graphics.BitmapFactory.Options();
        options.inSampleSize = sample;
        return options;
    }

    /** A contact's name, its postal address of addressType and its phone numbers. */
    public static com.jalnetec.app.atlasbook.search.ContactInfo getContactInfo(android.content.Context context,
            int personId, int addressType) {
        android.content.ContentResolver resolver = context.getContentResolver();
        String id = String.valueOf(personId);
        String name = "";
        String address = "";
        java.util.List<com.jalnetec.app.atlasbook.search.PhoneLabel> phones =
                new java.util.ArrayList<com.jalnetec.app.atlasbook.search.PhoneLabel>();
        android.database.Cursor c = resolver.query(android.provider.ContactsContract.Contacts.CONTENT_URI,
                new String[] {android.provider.ContactsContract.Contacts.DISPLAY_NAME}, "_id = ?", new String[] {id}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                name = c.getString(0);
            }
            c.close();
        }
        c = resolver.query(android.provider.ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                new String[] {android.provider.ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS},
                "contact_id = ? AND data2 = ?", new String[] {id, String.valueOf(addressType)}, null);
        if (c != null) {
            if (c.moveToFirst() && c.getString(0) != null) {
                address = c.getString(0);
            }
            c.close();
        }
        c = resolver.query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,
                        android.provider.ContactsContract.CommonDataKinds.Phone.TYPE,
                        android.provider.ContactsContract.CommonDataKinds.Phone.LABEL},
                "contact_id = ?", new String[] {id}, null);
        if (c != null) {
            while (c.moveToNext()) {
                phones.add(new com.jalnetec.app.atlasbook.search.PhoneLabel(
                        android.provider.ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                                context.getResources(), c.getInt(1), c.getString(2)).toString(), c.getString(0)));
            }
            c.close();
        }
        return new com.jalnetec.app.atlasbook.search.ContactInfo(name, address, phones);
    }

    /** Whether a network is connected. */
    public static boolean isNetworkAvailable(android.content.Context context) {
        android.net.NetworkInfo info = ((android.net.ConnectivityManager) context
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
