/*
 * Checks the local notification path. StartLocalNotification turns items into a start intent for
 * LocalNotificationService. The service's onStartCommand returns START_STICKY while something is
 * left to schedule and START_NOT_STICKY otherwise. On boot, the receiver restarts the service with
 * the schedule it last saved. Both the service worker and Notifier post notifications on an
 * existing channel.
 */
package com.welsatix.lib.notifier;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.solrolin.thelastknight.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Schedules one item with id 5 and returns the intent that StartLocalNotification started,
     * without running the service.
     */
    private Intent scheduleStart(int type, long triggerTime) {
        LocalNotificationItem item = new LocalNotificationItem();
        item.UpdateItem(5, type, "Energy", "full", android.R.drawable.ic_dialog_info, triggerTime);
        LocalNotificationService.StartLocalNotification(context, Collections.singletonList(item),
                UnityPlayerActivity.class.getName());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /**
     * Runs one start command on a new service, destroys the service afterwards and returns the
     * start mode.
     */
    private int startCommand(Intent intent) {
        ServiceController<LocalNotificationService> service = Robolectric.buildService(LocalNotificationService.class, intent).create();
        int result = service.get().onStartCommand(intent, 0, 1);
        service.destroy();
        return result;
    }

    private Intent bootStart() {
        // Delivers a boot broadcast and returns the service start it caused.
        new LocalNotificationReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void bootReloadsTheScheduleTheServiceSaved() {
        // A boot before any schedule was saved leaves the service nothing to run, so it is not
        // sticky.
        assertEquals(Service.START_NOT_STICKY, startCommand(bootStart()));
        assertEquals(Service.START_STICKY, startCommand(scheduleStart(1, 600000L)));
        // Once a schedule has been started, a boot restarts the service with FromReceiver set and
        // it is sticky again, so the schedule outlived the earlier service instance.
        Intent boot = bootStart();
        assertTrue(boot.getBooleanExtra("FromReceiver", false));
        assertEquals(Service.START_STICKY, startCommand(boot));

        // Any other action, ACTION_MAIN here, starts nothing.
        new LocalNotificationReceiver().onReceive(context, new Intent(Intent.ACTION_MAIN));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void serviceDropsAnItemAlreadyDue() {
        // A type 2 item one millisecond overdue is dropped, leaving nothing, so the service is not
        // sticky.
        assertEquals(Service.START_NOT_STICKY, startCommand(scheduleStart(2, System.currentTimeMillis() - 1)));
    }

    @Test
    public void serviceWorkerPostsAnItemOnceItIsDue() throws Exception {
        Intent start = scheduleStart(2, System.currentTimeMillis() + 1000L);
        Robolectric.buildService(LocalNotificationService.class, start).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = null;
        // The item is due in one second but is posted by a worker thread, so the manager is polled
        // every 500 ms, up to 150 times, about 75 seconds, for id 5.
        for (int i = 0; i < 150 && posted == null; i++) {
            Thread.sleep(500);
            posted = shadowOf(manager).getNotification(5);
        }
        assertNotNull(posted);
        assertEquals("Energy", shadowOf(posted).getContentTitle().toString());
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
    }

    @Test
    public void notifierPostsNowAndNotificationsCountAsEnabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With 0L as the time, the notification is posted before the call returns, under the last
        // argument, 9, as its id.
        Notifier.RegisterLocalNotification(activity, 0L, "Chest", "ready", android.R.drawable.ic_dialog_info, 9);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(9);
        assertEquals("ready", shadowOf(posted).getContentText().toString());
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
        assertTrue(Notifier.IsNotificationEnabled(context));
    }
}
