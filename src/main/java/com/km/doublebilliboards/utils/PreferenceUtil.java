/*
 * Reads and writes single values in the default shared preferences, each under its own key. Every
 * getter has a default, so an unset key still gives a value.
 */
package com.km.doublebilliboards.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * The name text's values and the chosen frame, kept in the app's shared preferences.
 */
public class PreferenceUtil {

    /**
     * Looked up on each call rather than kept, so any Context works.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getName(Context context) {
        return prefs(context).getString("name", "");
    }

    public static void setName(Context context, String name) {
        // apply() writes to disk asynchronously, but the next read sees the new value at once.
        prefs(context).edit().putString("name", name).apply();
    }

    public static String getFontSize(Context context) {
        // Stored as a string; AddNameDialog parses it with Integer.parseInt.
        return prefs(context).getString("font_size", "30");
    }

    public static void setFontSize(Context context, String size) {
        prefs(context).edit().putString("font_size", size).apply();
    }

    public static int getFontColor(Context context) {
        return prefs(context).getInt("font_color", Color.WHITE);
    }

    public static void setFontColor(Context context, int color) {
        prefs(context).edit().putInt("font_color", color).apply();
    }

    public static String getFontFacePath(Context context) {
        // An empty path makes TextObject fall back to the default typeface.
        return prefs(context).getString("font_face_path", "");
    }

    public static void setBackgroundIndex(Context context, int index) {
        prefs(context).edit().putInt("background_index", index).apply();
    }
}
