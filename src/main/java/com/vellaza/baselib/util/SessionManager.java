package com.vellaza.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session and the app's choices, kept in one preferences file.
 */
public class SessionManager {
    /**
     * One private file, so every instance reads and writes the same values.
     */
    private static final String PREFERENCES = "multinetwork_session";
    private static final String TOKEN = "token";
    private static final String MOBILE_NUMBER = "mobile_number";
    private static final String LANGUAGE = "language";
    private static final String LANGUAGE_SELECTED = "language_selected";
    private static final String OWNER = "is_owner";
    private static final String FIRST_TIME = "is_first_time";
    private static final String LOGGED_IN = "logged_in";
    private static final String NAME = "name";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        // The application context is kept rather than the caller's screen.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getToken() {
        return preferences.getString(TOKEN, null);
    }

    public void saveToken(String token) {
        // apply() writes to disk in the background, but a read straight after already sees the new
        // value.
        preferences.edit().putString(TOKEN, token).apply();
    }

    public String getMobileNumber() {
        return preferences.getString(MOBILE_NUMBER, null);
    }

    public void saveMobileNumber(String mobileNumber) {
        preferences.edit().putString(MOBILE_NUMBER, mobileNumber).apply();
    }

    /** The index of the chosen language among the app's languages, and whether it was chosen. */
    public void saveLanguage(boolean selected, String index) {
        preferences.edit().putBoolean(LANGUAGE_SELECTED, selected).putString(LANGUAGE, index).apply();
    }

    public int getLanguageIndex() {
        // The index is stored as a string. When none is saved it reads "0", the first listed
        // language.
        return Integer.parseInt(preferences.getString(LANGUAGE, "0"));
    }

    /** The user's name as the server last confirmed it. */
    public void updateName(String name) {
        preferences.edit().putString(NAME, name).apply();
    }

    /**
     * Raw key, also used for the guide flags, so a caller's key must not match a named key above.
     */
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setOwner(boolean owner) {
        putBoolean(OWNER, owner);
    }

    public void setFirstTime(boolean firstTime) {
        putBoolean(FIRST_TIME, firstTime);
    }

    /** Set once the number is known to the server, before its code is checked. */
    public void setLoggedIn(boolean loggedIn) {
        putBoolean(LOGGED_IN, loggedIn);
    }

    /** Whether empty lists show no empty-state panel (a setting of this install). */
    public boolean isEmptyStateHidden() {
        return preferences.getBoolean("empty_state_hidden", false);
    }

    /** Whether the guide of this screen is still to be shown: it is shown once. */
    public boolean shouldShowGuide(String screen) {
        // Keyed per screen name. A flag never set reads false, so each guide shows on the first
        // visit.
        return !preferences.getBoolean("guide_" + screen, false);
    }

    public void setGuideShown(String screen) {
        putBoolean("guide_" + screen, true);
    }

    /** Signs the user out: the session is dropped, the language choice stays. */
    public void clearSession() {
        // Owner, first-time, name and guide entries stay too. Only the token, the number and the
        // logged-in flag are removed.
        preferences.edit().remove(TOKEN).remove(MOBILE_NUMBER).remove(LOGGED_IN).apply();
    }
}
