/*
 * Builds and posts notifications that open a given activity when tapped, and reports whether the
 * app may post notifications. Both posting methods share one channel id from getChannelId and one
 * request code. RegisterLocalNotification posts at once with a shown timestamp, and TriggerNotify
 * is what LocalNotificationService calls for each due item. IsNotificationEnabled asks
 * AppOpsManager about the post-notification operation.
 */
package com.welsatix.lib.notifier;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class Notifier {
    /**
     * Shared by every PendingIntent made here, so with FLAG_UPDATE_CURRENT, calls for the same
     * activity class reuse one PendingIntent and the later call updates it.
     */
    public static int RequestCode = 777;

    // From Android 8.0 a notification is shown only on a channel. This one, named after the app,
    // is made on first use; making it again changes nothing.
    private static final String CHANNEL_ID = "local_notification";

    /**
     * Below Android 8.0 no channel is created and the id is only passed to the builder.
     */
    private static String getChannelId(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return CHANNEL_ID;
    }

    //static func//////////////////////////////////////////////
    public static void RegisterLocalNotification(Activity activity, long when, String title, String message, int smallIcon, int notifyID){
        // Posts immediately; when only sets the time shown on the notification, not a delay.
        Context context = activity.getApplicationContext();

        Intent intent = new Intent(context, activity.getClass());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, RequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getChannelId(context));
        // Auto-cancel removes the notification when tapped; DEFAULT_ALL applies the default sound,
        // vibration and lights.
        builder.setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(when)
                .setShowWhen(true)
                .setSmallIcon(smallIcon)
                .setTicker("")
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent);


        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same notifyID replaces the earlier notification.
        manager.notify(notifyID, builder.build());
    }

    //call back
    public static void TriggerNotify(Class activity, Context context, int notify_id, String title, String message, int smallIcon){
        // Called with the service's activity class, so a tap opens that activity.
        Intent intent = new Intent(context, activity);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, RequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getChannelId(context));
        builder.setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(smallIcon)
                .setTicker("")
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The item id is the notification id, so items with equal ids replace each other on
        // screen.
        manager.notify(notify_id, builder.build());
    }

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "android:post_notification";

    public static boolean IsNotificationEnabled(Context context){
        // Before KitKat there is no app-ops check, so notifications are taken as enabled.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return true;

        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
           // Only MODE_ALLOWED counts as enabled; any other mode, or any exception caught below,
           // gives false.
           return appOps.checkOpNoThrow(OP_POST_NOTIFICATION, uid, pkg) == AppOpsManager.MODE_ALLOWED;

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
