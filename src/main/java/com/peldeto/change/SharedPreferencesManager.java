package com.peldeto.change;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;

/**
 * The app's one preferences file: the user's name, the distance unit, the earn values, the admin
 * session and the recorded test steps.
 */
public class SharedPreferencesManager {
    private static final String PREFS = "change_prefs";
    private static final String KEY_UNIT = "unit";
    private static final String KEY_ADMIN = "admin";

    /**
     * Every key lives in this one private file. saveTestData accepts any key, so callers must not
     * reuse the names unit, admin, ads_amount or ads_distance.
     */
    public static SharedPreferences getAll(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** "Kilometers" unless "Miles" was saved. */
    public static String getUnit(Context context) {
        return getAll(context).getString(KEY_UNIT, "Kilometers");
    }

    public static void saveTestData(Context context, String key, String value) {
        getAll(context).edit().putString(key, value).apply();
    }

    /**
     * Stored as floats under the same names as the admin node's fields.
     */
    public static void adsAmount(Context context, float amount, float distance) {
        getAll(context).edit().putFloat("ads_amount", amount).putFloat("ads_distance", distance).apply();
    }

    public static void loginAdmin(Context context) {
        // apply() writes in the background, but isAdmin in the same process already sees the new
        // value.
        getAll(context).edit().putBoolean(KEY_ADMIN, true).apply();
    }

    public static boolean isAdmin(Context context) {
        return getAll(context).getBoolean(KEY_ADMIN, false);
    }

    /** Ends the admin session and signs the admin out. */
    public static void logoutAdmin(Context context) {
        // With the key removed, isAdmin falls back to false.
        getAll(context).edit().remove(KEY_ADMIN).apply();
        FirebaseAuth.getInstance().signOut();
    }
}
