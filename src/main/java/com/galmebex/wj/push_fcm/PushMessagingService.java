/*
 * Handles Firebase push messages and token refreshes. onMessageReceived sets up a PushNotifier
 * with this service as context and a fixed vibration pattern, then passes six fields from the
 * message's data map to show; any exception is printed and the message is dropped. onNewToken asks
 * a Dispatcher to fetch identifiers.
 */
package com.galmebex.wj.push_fcm;

import androidx.annotation.NonNull;

import app.dispatch.Dispatcher;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Set;

import notification.PushNotifier;

public class PushMessagingService extends FirebaseMessagingService {


    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            PushNotifier pushNotifier = new PushNotifier(3);
            // 震動間隔模式[停止, 震動, 停止, 震動, ...],以毫秒計時
            // X_START, X_WAIT, X_BUZZ, X_WAIT, X_BUZZ, X_WAIT, X_BUZZ
            final long[] X_SLOW_SLOW_SLOW = {0, 150, 150, 150, 150, 300, 150};
            pushNotifier.vibratePattern = X_SLOW_SLOW_SLOW;
            pushNotifier.context = this;
            Map<String, String> remoteMessageDataMap = remoteMessage.getData();
            Set<String> keys = remoteMessageDataMap.keySet();
            // A "push_id" value is copied under "newsid", overwriting any newsid the sender
            // supplied, so show receives the id under either key.
            for (String s : keys) {
                String value = remoteMessageDataMap.get(s);
                if (s.equals("push_id")) {
                    remoteMessageDataMap.put("newsid", remoteMessageDataMap.get(s));
                }
            }
            // Keys missing from the data map arrive here as null arguments.
            pushNotifier.show(
                    remoteMessageDataMap.get("message"),
                    remoteMessageDataMap.get("newsid"),
                    remoteMessageDataMap.get("ext1"),
                    remoteMessageDataMap.get("ext2"),
                    remoteMessageDataMap.get("deeplink"),
                    remoteMessageDataMap.get("rec_id")
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNewToken(@NonNull String s) {
        super.onNewToken(s);

        Dispatcher dispatcher = new Dispatcher(this);
        dispatcher.fetchIdentifiers();
    }
}
