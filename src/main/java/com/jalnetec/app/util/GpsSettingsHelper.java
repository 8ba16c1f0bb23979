package com.jalnetec.app.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.jalnetec.app.atlasbook.core.RouteHistory;

import java.util.Locale;

/**
 * Device settings the app follows: the languages it speaks and the locale of its screens.
 */
public final class GpsSettingsHelper {

    private static final String[] LANGUAGES = {"en", "es"};

    private GpsSettingsHelper() {
    }

    public static String[] getLanguages() {
        return LANGUAGES.clone();
    }

    /** Each language code as the language calls itself: en is English, es is Español. */
    public static String[] translate(String[] codes) {
        String[] names = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            Locale locale = new Locale(codes[i]);
            String name = locale.getDisplayLanguage(locale);
            names[i] = name.substring(0, 1).toUpperCase(locale) + name.substring(1);
        }
        return names;
    }

    /**
     * Puts the language of the settings into the context's resources. It reads them through the
     * base context, as a screen may call this from its own getResources.
     */
    public static void applyLocale(Context context) {
        Context base = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : context;
        if (base == null) {
            return;
        }
        Locale locale = new Locale(RouteHistory.getInstance(base).getLanguage());
        Resources res = base.getResources();
        if (locale.equals(res.getConfiguration().getLocales().get(0))) {
            return;
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** Applies the language of the settings and asks for the GPS when it is off. */
    public static void checkSettings(android.app.Activity activity) {
        applyLocale(activity);
        android.location.LocationManager lm = (android.location.LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null && !lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            DisplayUtil.showToast(activity, com.vznavigator.DROIDBIONIC.R.string.IDS_NO_GPS);
        }
    }
}
