/*
 * Builds a Locale from the Language picked by the index saved in the session. It makes that locale
 * the process default and the locale that the given context's resources resolve with.
 */
package com.vellaza.language.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.vellaza.baselib.util.AppUtils;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.language.typeface.Language;

import java.util.Locale;

/**
 * Reads the saved language and applies it to the app's resources.
 */
public class LanguageAppUtils {

    public static Language getSavedLanguage() {
        // The saved index is a position in Language.values(), so it must lie within that range,
        // and the enum's constant order must match the order used when the index was saved.
        return Language.values()[new SessionManager(AppUtils.getContext()).getLanguageIndex()];
    }

    public static void applySavedLanguage(Context context) {
        Locale locale = new Locale(getSavedLanguage().getLocale());
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
