/*
 * Static helpers that build and configure Android NotificationChannel objects, a class that exists
 * only on API 26 and later. The no-argument createChannel makes the push channel that
 * PushImageTask uses. Each apply method sets a single property on a channel the caller already
 * holds.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;

public abstract class NotificationChannelHelper {
    public static NotificationChannel createChannel() {
        // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT. The id must match the channel id
        // that notifications are built with.
        return new NotificationChannel("udnNews_channel", "推播通知", 3);
    }

    public static void setLockscreenPrivate(NotificationChannel channel) {
        // 0 is Notification.VISIBILITY_PRIVATE, so the lock screen hides the notification's
        // content.
        channel.setLockscreenVisibility(0);
    }

    // The audio player's channel: silent, no lights or badge, shown on the lock screen. Nothing
    // needs preparing before it is made.
    public static void prepare() {
    }

    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static void applyDefaults(NotificationChannel channel) {
        channel.setImportance(NotificationManager.IMPORTANCE_LOW);
    }

    public static void applyBypassDnd(NotificationChannel channel) {
        channel.setBypassDnd(false);
    }

    public static void applyLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void applySound(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static void applyBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void applyVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void applyLightColor(NotificationChannel channel) {
        channel.setLightColor(Color.BLUE);
    }

    public static void applyLockscreenVisibility(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void applyDescription(NotificationChannel channel) {
        // Copies the channel name into the description; a null name becomes the text "null"
        // through String.valueOf.
        channel.setDescription(String.valueOf(channel.getName()));
    }

    public static void applyGroup(NotificationChannel channel) {
        // Passing null leaves the channel outside any channel group.
        channel.setGroup(null);
    }
}
