/*
 * Splits a memory budget from MemoryInputs into array pool, bitmap pool and memory cache sizes.
 * The budget is 33% of the memory class on low-RAM devices and 40% otherwise. The array pool is
 * taken off first; the other two get screen-based targets, shrunk in proportion if they don't fit.
 */
package app.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

public final class MemorySizeCalculator {
    public final int arrayPoolSizeBytes;
    public final int bitmapPoolSize;
    public final int memoryCacheSize;

    public MemorySizeCalculator(MemoryInputs memoryInfo) {
        Context context = memoryInfo.context;
        ActivityManager activityManager = memoryInfo.activityManager;
        arrayPoolSizeBytes = activityManager.isLowRamDevice() ? 2097152 : 4194304;
        // Memory class is in megabytes; 1048576 converts it to bytes.
        int memoryClass = activityManager.getMemoryClass() * 1048576;
        float multiplier = activityManager.isLowRamDevice() ? (float) 0.33 : (float) 0.4;
        int maxSize = Math.round(memoryClass * multiplier);
        android.util.DisplayMetrics displayMetrics = (android.util.DisplayMetrics) memoryInfo.screenInfo.target;
        // Bytes for one full screen at 4 bytes per pixel, e.g. 1080 by 1920 gives 8,294,400.
        float screenSize = (displayMetrics.widthPixels * displayMetrics.heightPixels) * 4;
        float memoryFactor = memoryInfo.memoryFactor;
        int targetMemoryCacheSize = Math.round(memoryFactor * screenSize);
        int targetBitmapPoolSize = Math.round(screenSize * 2.0f);
        int availableSize = maxSize - arrayPoolSizeBytes;
        if (targetBitmapPoolSize + targetMemoryCacheSize <= availableSize) {
            bitmapPoolSize = targetBitmapPoolSize;
            memoryCacheSize = targetMemoryCacheSize;
        } else {
            // Split the available size proportionally between both targets
            float part = availableSize / (memoryFactor + 2.0f);
            bitmapPoolSize = Math.round(2.0f * part);
            memoryCacheSize = Math.round(part * memoryFactor);
        }
        if (Log.isLoggable("MemorySizeCalculator", 3)) {
            Formatter.formatFileSize(context, bitmapPoolSize);
            Formatter.formatFileSize(context, memoryCacheSize);
            Formatter.formatFileSize(context, arrayPoolSizeBytes);
            Formatter.formatFileSize(context, maxSize);
            activityManager.getMemoryClass();
            activityManager.isLowRamDevice();
        }
    }
}
