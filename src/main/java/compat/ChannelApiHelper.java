package compat;

import android.app.NotificationChannel;

/**
 * Settings of the push notification channel: lights, badge and vibration on.
 */
public final class ChannelApiHelper {
    public static void setupChannel(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void setupBadges(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void setupVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
