/*
 * Checks under Robolectric that the notification listener service turns posted notifications into
 * broadcasts. It posts three notifications, from a chat app, a mail app and a game, and expects
 * exactly two broadcast intents, which carry the source app, the ticker text and a type code as
 * string extras.
 */
package com.fenvovia.blesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SALNotifyServiceTest {

    private static StatusBarNotification posted(String app, String ticker, String title) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setTicker(ticker).setContentTitle(title).build();
        // The app id is used as both package and op package, so the listener sees it as the
        // posting app. The id, uid, pid and post time are fixed values.
        return new StatusBarNotification(app, app, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0L);
    }

    @Test
    public void notificationsFromListedAppsAreRebroadcastToTheOwnPackage() {
        SALNotifyService listener = Robolectric.buildService(SALNotifyService.class).create().get();
        listener.onNotificationPosted(posted("com.whatsapp", "Ann: lunch?", "Ann"));
        // The ticker is empty here, and the broadcast is expected to carry the content title
        // "Invoice 42" in its place.
        listener.onNotificationPosted(posted("com.google.android.gm", "", "Invoice 42"));
        // The game package is expected to give no broadcast, which is why only two intents are
        // counted.
        listener.onNotificationPosted(posted("com.example.game", "Your turn", "Game"));

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(2, sent.size());
        Intent chat = sent.get(0);
        assertEquals("com.fenvovia.salnotifylistener.NOTIFY", chat.getAction());
        // The broadcast is expected to be addressed to the test application's own package.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), chat.getPackage());
        assertEquals("com.whatsapp", chat.getStringExtra(SALNotifyService.SAL_NOTIFY_INFO_APP_ID));
        assertEquals("Ann: lunch?", chat.getStringExtra(SALNotifyService.SAL_NOTIFY_INFO_TICKER));
        // The type extra is the notification id constant written as a decimal string.
        assertEquals(Integer.toString(SALNotification.NOTIFICATION_ID_INSTANT_MESSAGE), chat.getStringExtra(SALNotifyService.SAL_NOTIFY_INFO_TYPE));
        Intent mail = sent.get(1);
        assertEquals("Invoice 42", mail.getStringExtra(SALNotifyService.SAL_NOTIFY_INFO_TICKER));
        assertEquals(Integer.toString(SALNotification.NOTIFICATION_ID_EMAIL), mail.getStringExtra(SALNotifyService.SAL_NOTIFY_INFO_TYPE));
    }
}
