/*
 * Robolectric tests for push handling. A data message is passed straight to
 * PushMessagingService.onMessageReceived; the test then polls the shadow NotificationManager and
 * fires the notification's content intent to reach the reader. For a new token, it first writes
 * the token into the Firebase SDK's store by reflection, as the SDK does, then calls onNewToken.
 * After that it polls the push server's registration list and checks what was kept in two
 * preference files.
 */
package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.constants.AppState;

/**
 * J16: a push data message becomes a notification with its picture; tapping it opens the pushed article in the reader.
 * A new token is registered with the push server (FCM, then IAM) and the accepted registration is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void endApp() {
        AppHost.stop();
    }

    @Test
    public void dataMessagePostsANotificationThatOpensTheArticle() throws Exception {
        AppHost.launchMain();
        Application app = RuntimeEnvironment.getApplication();
        // Clears the intents recorded by the main screen's start, so the next one read is the
        // notification's target.
        shadowOf(app).clearNextStartedActivities();
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("message", "暴雨造成多處淹水")
                .addData("push_id", "10003")
                .addData("ext1", "https://news.example/story/2002/10003")
                .addData("ext2", "https://images.news.example/photo/10003_1.jpg")
                .build();
        // setupService creates the service; the message then goes to the handler directly, with no
        // FCM delivery.
        Robolectric.setupService(PushMessagingService.class).onMessageReceived(message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Polls up to 80 times at 100 ms; a notification with a picture needs time to appear.
        for (int i = 0; i < 80 && posted.isEmpty(); i++) {
            AppHost.idle(100);
            posted = shadowOf(manager).getAllNotifications();
        }
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("暴雨造成多處淹水", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The channel the notification names must exist in the manager.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE)); // the pushed picture, fetched from the server

        // Sending the content intent starts its activity; the idle lets the start be recorded.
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
        // The reader marks where the article came from.
        assertEquals("push", reader.pageSource);
    }

    @Test
    public void newTokenIsRegisteredWithThePushServerAndTheRegistrationStored() throws Exception {
        AppHost.launchMain();
        Application app = RuntimeEnvironment.getApplication();
        // The Firebase SDK's part: it keeps a new token in its store, then hands it to the app's service.
        Method getStore = FirebaseMessaging.class.getDeclaredMethod("getStore", Context.class);
        // getStore is not public, so reflection opens it before it is called as a static method
        // with the application.
        getStore.setAccessible(true);
        Object store = getStore.invoke(null, app);
        Method saveToken = store.getClass().getDeclaredMethod("saveToken", String.class, String.class, String.class, String.class);
        saveToken.setAccessible(true);
        saveToken.invoke(store, "", "100000000000", "some-token", "900"); // default app, sender id, token, app version
        // The service is created, then given the same token that was just stored.
        Robolectric.buildService(PushMessagingService.class).create().get().onNewToken("some-token");

        // Starts empty so the loop runs at least once. Each pass reads the server's whole list as
        // UTF-8.
        String registrations = "";
        for (int i = 0; i < 80 && !registrations.contains("msg_code"); i++) { // FCM, then IAM registration
            AppHost.idle(100);
            registrations = new String(new URL("https://push.news.example/api/registrations").openStream().readAllBytes(), StandardCharsets.UTF_8);
        }
        // The server's JSON has a space after each colon.
        assertTrue(registrations, registrations.contains("\"register_token\": \"some-token\""));
        String saved = app.getSharedPreferences("push_service", Context.MODE_PRIVATE).getString("data", "");
        // The kept JSON is compact, with no spaces, so this string differs in form from the one
        // checked on the server.
        assertTrue(saved, saved.contains("\"register_token\":\"some-token\",\"instance_id\":\"some-token\",\"firebase_project_id\":\"example-app-project\""));
        // The token is also kept on its own under firebase_deviceID.
        assertEquals("some-token", app.getSharedPreferences("sp_data", Context.MODE_PRIVATE).getString("firebase_deviceID", null));
        assertFalse("app set id", AppState.appSetId.isEmpty()); // Dispatcher.fetchIdentifiers → AdsHelper.onSuccess
    }
}
