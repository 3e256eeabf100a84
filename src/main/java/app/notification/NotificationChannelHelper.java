package app.notification;

import android.app.NotificationChannel;

public abstract class NotificationChannelHelper {
    public static NotificationChannel createChannel() {
        // The id must equal setChannelId in PushImageTask; 3 is the default importance level.
        return new NotificationChannel("udnNews_channel", "推播通知", 3);
    }

    public static void setLockscreenPrivate(NotificationChannel channel) {
        channel.setLockscreenVisibility(0);
    }
}
