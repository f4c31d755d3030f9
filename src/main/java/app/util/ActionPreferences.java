/*
 * Keeps every app setting in one private SharedPreferences file. Each key gets a typed getter with
 * its default, and the keys the app writes also get a setter that stores the change asynchronously
 * with apply. getPreferences, preferences and getAction all open that same file, so a value
 * written through one is read through the others. Settings wraps the same preferences for start-up
 * work, namely starting Firebase unless the firebase key is false.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.jalrivo.statussaver.App;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public abstract class ActionPreferences {
    /**
     * These key names are what the file stores; a value saved under one name is not found under
     * another, and the getter then falls back to its default.
     */
    public static final String THEME_MODE = "theme_mode";
    public static final String NIGHT_THEME = "night_theme";
    public static final String LONG_PRESS_ACTION = "long_press_action";
    public static final String CLIENT_ICON = "client_icon";
    public static final String MESSAGE_LOG = "message_log";
    public static final String PERMISSIONS_GRANTED = "permissions_granted";
    public static final String BLACKLISTED_SENDERS = "blacklisted_senders";
    public static final String SELECTED_COUNTRY = "selected_country";
    public static final String FIREBASE = "firebase";

    public static SharedPreferences getPreferences(Context context) {
        // packageName plus _preferences is the file name
        // PreferenceManager.getDefaultSharedPreferences uses, so preference screens backed by the
        // default file see these same values.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences preferences(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences preferences(Fragment fragment) {
        return getPreferences(fragment.requireContext());
    }

    public static SharedPreferences getAction(Context context) {
        return getPreferences(context);
    }

    /**
     * True while the permissions were never granted: the permission screen is then shown instead
     * of asking from the activity.
     */
    public static boolean requireAction(SharedPreferences preferences) {
        return !preferences.getBoolean(PERMISSIONS_GRANTED, false);
    }

    public static void setPermissionsGranted(SharedPreferences preferences, boolean granted) {
        preferences.edit().putBoolean(PERMISSIONS_GRANTED, granted).apply();
    }

    /** An AppCompatDelegate night mode; the system's by default. */
    public static int getThemeMode(SharedPreferences preferences) {
        // A fresh install follows the system's dark setting until a mode is stored.
        return preferences.getInt(THEME_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    public static boolean isNightThemeEnabled(SharedPreferences preferences) {
        return preferences.getBoolean(NIGHT_THEME, false);
    }

    /** One of preview, save, delete, share and multi-selection. */
    public static String getLongPressAction(SharedPreferences preferences) {
        // The stored string is not checked against the five actions; a missing key gives
        // multi-selection.
        return preferences.getString(LONG_PRESS_ACTION, "multi-selection");
    }

    public static boolean isClientIconEnabled(SharedPreferences preferences) {
        return preferences.getBoolean(CLIENT_ICON, true);
    }

    /** Whether received messages are logged. */
    public static boolean isEnabled(SharedPreferences preferences) {
        return preferences.getBoolean(MESSAGE_LOG, false);
    }

    public static void setEnabled(SharedPreferences preferences, boolean enabled) {
        preferences.edit().putBoolean(MESSAGE_LOG, enabled).apply();
    }

    public static Set<String> getBlacklistedSenders(SharedPreferences preferences) {
        // Copied into a new HashSet because the set getStringSet returns must not be modified;
        // editing a copy also hands putStringSet a different instance, which it needs in order to
        // store the change.
        return new HashSet<>(preferences.getStringSet(BLACKLISTED_SENDERS, new HashSet<>()));
    }

    public static boolean isBlacklisted(SharedPreferences preferences, String sender) {
        return getBlacklistedSenders(preferences).contains(sender);
    }

    public static void setBlacklisted(SharedPreferences preferences, String sender, boolean blacklisted) {
        // Read, edit, write back. Adding a sender already present, or removing one never added,
        // leaves the set unchanged but still writes it. For {"a"}, setBlacklisted(p, "b", true)
        // stores {"a", "b"}.
        Set<String> senders = getBlacklistedSenders(preferences);
        if (blacklisted) {
            senders.add(sender);
        } else {
            senders.remove(sender);
        }
        preferences.edit().putStringSet(BLACKLISTED_SENDERS, senders).apply();
    }

    public static String getSelectedCountry(SharedPreferences preferences) {
        // Null when no country was ever chosen.
        return preferences.getString(SELECTED_COUNTRY, null);
    }

    public static void setSelectedCountry(SharedPreferences preferences, String isoCode) {
        preferences.edit().putString(SELECTED_COUNTRY, isoCode).apply();
    }

    public static Settings getSettings(SharedPreferences preferences) {
        return new Settings(preferences);
    }

    public static final class Settings {
        private final SharedPreferences preferences;

        Settings(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /** Starts Firebase unless the user turned it off. */
        public void initializeFirebase() {
            // A missing key counts as true, so a fresh install starts Firebase before the user has
            // made any choice.
            if (preferences.getBoolean(FIREBASE, true)) {
                FirebaseApp.initializeApp(App.Companion.getInstance());
            }
        }
    }
}
