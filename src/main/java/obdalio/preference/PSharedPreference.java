/*
 * Each call fetches the context's default SharedPreferences and reads or writes one key. Getters
 * return the given default when the key is absent. Setters use apply, so the in-memory value
 * changes at once while the disk write happens in the background. Reading a key with a getter of
 * another type than it was stored with throws ClassCastException.
 */
package obdalio.preference;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Boolean, int and String values kept in the app's default shared preferences.
 */
public class PSharedPreference {

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInteger(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void setInteger(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static void setString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
