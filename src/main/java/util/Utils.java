/*
 * Static helpers for the in-app browser that keep no state, so each call stands alone and none
 * needs another to run first. They cover debug logging, a connectivity check, unit and URL
 * conversion, finishing an activity with a result, opening a link through a chooser and copying to
 * the clipboard.
 */
package util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Small helpers of the in-app browser.
 */
public final class Utils {

    public static void log(String message) {
        Log.d("InAppBrowser", message);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both end as false
        // rather than throwing.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isLollipopOrAbove() {
        // LOLLIPOP is API level 21, so this is true on Android 5.0 and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15, and 3 dp gives 4.5, which
        // rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String decodeUrl(String url) throws UnsupportedEncodingException {
        // Turns percent escapes into UTF-8 characters and '+' into a space; a malformed escape
        // makes URLDecoder throw IllegalArgumentException.
        return URLDecoder.decode(url, "UTF-8");
    }

    /**
     * Finishes with the result; exitAnim 0 means no transition.
     */
    public static void finishWithResult(Activity activity, int resultCode, Intent data, int exitAnim) {
        activity.setResult(resultCode, data);
        activity.finish();
        // Called after finish, so it sets the closing animation; the 0 passed for the enter side
        // gives the screen underneath no animation.
        if (exitAnim != 0) {
            activity.overridePendingTransition(0, exitAnim);
        }
    }

    public static void openInBrowser(Context context, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Wrapping the intent in a chooser asks the user to pick an app even when a default
        // browser is set, with title shown above the choices.
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }
}
