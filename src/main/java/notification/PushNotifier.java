package notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;

import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.push_fcm.PushMessagingService;

import app.notification.PushImageTask;
import push.PushPayload;

/**
 * Turns one push message into a notification (with its picture, fetched by PushImageTask) whose
 * tap opens the article in ContentActivity's push mode.
 */
public final class PushNotifier {
    public final int importance;
    public long[] vibratePattern;
    public PushMessagingService context;

    public PushNotifier(int importance) {
        this.importance = importance;
    }

    /**
     * message is the text, ext1 the article URL (deeplink when there is none), ext2 the picture.
     */
    public void show(String message, String newsId, String ext1, String ext2, String deeplink, String recId) {
        String url = ext1 != null && !ext1.isEmpty() ? ext1 : deeplink;
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("push_news", true);
        intent.putExtra("push_url", url);
        intent.putExtra("push_id", newsId);
        intent.putExtra("push_title", message);
        intent.putExtra("rec_id", recId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int notificationId = newsId != null ? newsId.hashCode() : (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        new PushImageTask(new PushPayload(vibratePattern), context, notificationId, message, pendingIntent, ext2)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
