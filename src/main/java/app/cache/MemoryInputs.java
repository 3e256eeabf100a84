/*
 * Gathers what MemorySizeCalculator reads: the context, ActivityManager, display metrics wrapped
 * in screenInfo, and a memory factor of 4 below API 26 and 1 from API 26.
 */
package app.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import app.dispatch.MultiHandler;

public final class MemoryInputs {
    public static final int DEFAULT_MEMORY_FACTOR = Build.VERSION.SDK_INT < 26 ? 4 : 1;
    public final ActivityManager activityManager;
    public final Context context;
    public float memoryFactor = DEFAULT_MEMORY_FACTOR;
    public final MultiHandler screenInfo;

    public MemoryInputs(Context context) {
        this.context = context;
        activityManager = (ActivityManager) context.getSystemService("activity");
        android.util.DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenInfo = new MultiHandler(displayMetrics, 8);
        if (Build.VERSION.SDK_INT < 26 || !activityManager.isLowRamDevice()) {
            return;
        }
        // A zero factor makes the calculator's memory cache target zero bytes.
        memoryFactor = 0.0f;
    }
}
