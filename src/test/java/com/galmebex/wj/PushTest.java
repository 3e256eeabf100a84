package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.push_fcm.PushMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J16: a push data message becomes a notification with its picture; tapping it opens the pushed article in the reader. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void dataMessagePostsANotificationThatOpensTheArticle() throws Exception {
        AppHost.launchMain();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("message", "暴雨造成多處淹水")
                .addData("push_id", "10003")
                .addData("ext1", "https://news.example/story/2002/10003")
                .addData("ext2", "https://images.news.example/photo/10003_1.jpg")
                .build();
        Robolectric.setupService(PushMessagingService.class).onMessageReceived(message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        for (int i = 0; i < 80 && posted.isEmpty(); i++) {
            AppHost.idle(100);
            posted = shadowOf(manager).getAllNotifications();
        }
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("暴雨造成多處淹水", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE)); // the pushed picture, fetched from the server

        notification.contentIntent.send();
        AppHost.idle(100);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("push_news", false));
        ContentActivity reader = Robolectric.buildActivity(ContentActivity.class, opened).setup().get();
        for (int i = 0; i < 80 && (reader.articleList == null || reader.articleList.isEmpty()); i++) {
            AppHost.idle(100);
        }
        assertEquals(10003, reader.articleList.get(0).info.articleId);
        assertEquals("push", reader.pageSource);
    }
}
