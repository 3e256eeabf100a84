/*
 * Background task that downloads an image for a push message and then posts the notification.
 * doInBackground fetches imageUrl over HTTP and decodes it into a Bitmap, or yields null.
 * onPostExecute then builds the notification on the main thread. On API 26 and later it uses the
 * shared push channel and NotificationCompat; below that it uses the framework
 * Notification.Builder. With a bitmap the notification gets a big-picture style, otherwise a
 * big-text style, and reusing notificationId replaces any notification already shown under that
 * id.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.galmebex.wj.R;
import com.galmebex.wj.push_fcm.PushMessagingService;

import compat.ChannelApiHelper;

import push.PushPayload;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class PushImageTask extends AsyncTask {
    public final boolean autoCancel;
    public final PendingIntent contentIntent;
    public final String contentText;
    public final int iconResId;
    public final String imageUrl;
    public final int notificationId;
    public final PushMessagingService service;
    /**
     * Only its vibrationPattern is read, cast to long[] for either the channel or the builder.
     */
    public final PushPayload vibrationConfig;

    public PushImageTask(PushPayload vibrationConfig, PushMessagingService service, int notificationId, String contentText, PendingIntent contentIntent, String imageUrl) {
        this.vibrationConfig = vibrationConfig;
        this.service = service;
        this.notificationId = notificationId;
        // Fixed icon; only the pre-26 branches use it, as the small icon.
        this.iconResId = R.mipmap.icon_appicon;
        this.contentText = contentText;
        this.autoCancel = true;
        this.contentIntent = contentIntent;
        this.imageUrl = imageUrl;
    }

    @Override
    public final Object doInBackground(Object... params) {
        HttpURLConnection urlConnection = null;
        try {
            URLConnection openConnection = new URL(this.imageUrl).openConnection();
            // Wraps the connection for Firebase Performance network monitoring. The cast requires
            // an http or https URL.
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(openConnection);
            // Only the connect step is limited to 7000 ms.
            urlConnection.setConnectTimeout(7000);
            urlConnection.setUseCaches(false);
            urlConnection.connect();
            // The stream closes before the finally block disconnects. decodeStream itself returns
            // null for data it cannot decode.
            try (InputStream inputStream = urlConnection.getInputStream()) {
                return BitmapFactory.decodeStream(inputStream);
            }
        } catch (IOException e) {
            // Any IOException, a malformed URL included, ends in a null result, and onPostExecute
            // falls back to the text style.
            e.printStackTrace();
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        super.onPostExecute(bitmap);
        // Runs on the main thread once the download ends, with result null on failure.
        NotificationManager notificationManager = (NotificationManager) service.getSystemService("notification");
        PendingIntent pendingIntent;
        String str;
        PushPayload payload;
        NotificationCompat.Style bigTextStyle;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel createChannel = NotificationChannelHelper.createChannel();
            ChannelApiHelper.setupChannel(createChannel);
            ChannelApiHelper.setupBadges(createChannel);
            pendingIntent = this.contentIntent;
            str = this.contentText;
            payload = vibrationConfig;
            // Channel settings must be in place before createNotificationChannel, since the app
            // cannot change most of them on an existing channel.
            createChannel.setVibrationPattern((long[]) payload.vibrationPattern);
            ChannelApiHelper.setupVibration(createChannel);
            NotificationChannelHelper.setLockscreenPrivate(createChannel);
            notificationManager.createNotificationChannel(createChannel);
            // setDefaults(1) is Notification.DEFAULT_SOUND. The channel id must equal the one
            // createChannel uses, or the notification is not shown on API 26 and later.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.service).setSmallIcon(R.mipmap.icon_white).setContentTitle(this.service.getString(R.string.app_name)).setContentText(str).setAutoCancel(this.autoCancel).setContentIntent(pendingIntent).setDefaults(1).setChannelId("udnNews_channel");
            if (bitmap != null) {
                // The message text doubles as the expanded title above the picture.
                bigTextStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(str);
            } else {
                bigTextStyle = new NotificationCompat.BigTextStyle().bigText(str);
            }
            builder.setStyle(bigTextStyle);
            notificationManager.notify(notificationId, builder.build());
        } else if (bitmap != null) {
            notificationManager.notify(notificationId, new Notification.Builder(this.service).setLargeIcon(BitmapFactory.decodeResource(this.service.getResources(), R.mipmap.ic_launcher)).setSmallIcon(this.iconResId).setContentText(this.contentText).setContentTitle(this.service.getString(R.string.app_name)).setAutoCancel(this.autoCancel).setVibrate((long[]) this.vibrationConfig.vibrationPattern).setLights(-813056, 750, 750).setDefaults(1).setContentIntent(this.contentIntent).setStyle(new Notification.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(this.contentText)).build());
        } else {
            // Same notification as the branch above, but the expanded view shows only the text.
            notificationManager.notify(notificationId, new Notification.Builder(this.service).setLargeIcon(BitmapFactory.decodeResource(this.service.getResources(), R.mipmap.ic_launcher)).setSmallIcon(this.iconResId).setContentText(this.contentText).setContentTitle(this.service.getString(R.string.app_name)).setAutoCancel(this.autoCancel).setVibrate((long[]) this.vibrationConfig.vibrationPattern).setLights(-813056, 750, 750).setDefaults(1).setContentIntent(this.contentIntent).setStyle(new Notification.BigTextStyle().bigText(this.contentText)).build());
        }
    }
}
