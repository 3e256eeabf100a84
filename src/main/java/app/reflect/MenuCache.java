package app.reflect;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The last menu MenuTask fetched, kept in shared preferences so the app and its drawer can start
 * offline. Reading before anything was saved throws JSONException.
 */
public final class MenuCache {
    // Lets the TTS player play a downloaded file (the player is always given a local path).
    public static boolean isLocalPlaybackEnabled = true;

    public static void saveMenu(Context context, String menu) {
        context.getSharedPreferences("menu_cache", Context.MODE_PRIVATE).edit().putString("menu", menu).apply();
    }

    public static JSONArray loadMenu(Context context) throws JSONException {
        return new JSONArray(context.getSharedPreferences("menu_cache", Context.MODE_PRIVATE).getString("menu", ""));
    }

    public static JSONArray load(Context context) throws JSONException {
        return loadMenu(context);
    }
}
