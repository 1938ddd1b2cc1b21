/*
 * Holds a list of pending local notifications and fires them from a background thread while the
 * service runs. A start either carries a JSON array and an activity class name in its extras, or,
 * after boot or a sticky restart, reloads both from shared preferences. Only items whose trigger
 * time is still ahead are kept, and both strings are saved again so a later reload finds them. The
 * worker wakes once a minute, posts each due item through Notifier, and stops the service once
 * every kept item has fired. The static helpers turn items into such a start intent, or stop the
 * service.
 */
package com.welsatix.lib.notifier;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.welsatix.lib.SystemTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalNotificationService extends Service{
    public static int SERVICE_ID             = 666;
    private static final String HANDLER_TOKEN   = "666";
    private static final String TAG            = "LNService";
    /**
     * Poll interval: an item is checked only after each sleep, so it fires up to one minute after
     * its trigger time.
     */
    private static final long   SLEEP_PERIOD   = 60 * 1000;

    private static final String FIELD_NOTIFICATION = "notification_json";
    private static final String FIELD_CLASS = "activity_class";

    private List<LocalNotificationItem> mNotificationList;
    private Handler mHandler;
    private Class mMainActivityClass;
    private Thread mThread;
    /**
     * Read by the worker thread and written from the service's methods, so volatile makes each
     * write visible at the worker's next check.
     */
    private volatile boolean mIsRunning;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        Log.i(TAG, "onStartCommand" );

        Context context = getApplicationContext();
        Log.i(TAG, "onStartCommand: appcontext:" + context );

        String notificationJsonStr;
        String activityClassStr;
        // A null intent, as when the system restarts a START_STICKY service, counts as a receiver
        // start, so the saved preferences are used.
        boolean fromReceiver = intent != null ? intent.getBooleanExtra("FromReceiver", false) : true;
        if(fromReceiver){
            notificationJsonStr = SystemTools.GetSharedPrefsString(FIELD_NOTIFICATION, context);
            if(notificationJsonStr == null){
                Log.e(TAG, "onStartCommand intent null sharedprefs noti null!");
                return START_NOT_STICKY;
            }

            activityClassStr = SystemTools.GetSharedPrefsString(FIELD_CLASS, context);
            if(activityClassStr == null){
                Log.e(TAG, "onStartCommand intent null sharedprefs class null!");
                return START_NOT_STICKY;
            }
        }else{
            notificationJsonStr = intent.getStringExtra(FIELD_NOTIFICATION);
            activityClassStr    = intent.getStringExtra(FIELD_CLASS);
        }

        // A worker from an earlier start is stopped and waited for, so that it never shares the
        // list and the activity class below with the new one.
        if(mThread != null){
            stopHandler();
            mThread.interrupt();
            try {
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The list is reused across starts; clearing drops items kept from an earlier start.
        if(mNotificationList == null)
            mNotificationList = new ArrayList<>();
        else
            mNotificationList.clear();

        // One timestamp serves both the relative conversion and the filter: a type 1 item with
        // 300000 at curtime 1000000 becomes 1300000 and is kept, while an item with an absolute
        // time of 900000 is dropped.
        long curtime = System.currentTimeMillis();

        try {
            JSONArray ja = new JSONArray(notificationJsonStr);
            for(int i = 0; i < ja.length(); ++i){
                JSONObject jo = ja.getJSONObject(i);
                if(jo == null) continue;

                LocalNotificationItem item = new LocalNotificationItem();
                boolean ok = item.FromJsonObject(jo);
                if(!ok) continue;

                // type 1: trigger time is relative to now
                if(item.type == 1)
                    item.trigger_time += curtime;

                // Items already due when the service starts are dropped without firing.
                if(curtime < item.trigger_time)
                    mNotificationList.add(item);

                Log.d(TAG, "onStartCommand: process nitem:" + item.id + " time:" + item.trigger_time);
            }

        } catch (JSONException e) {
            // A malformed element stops parsing there; items added before it stay in the list.
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        try {
            // The name must be a fully qualified class name; if it is not found, the start is
            // aborted below.
            mMainActivityClass = Class.forName(activityClassStr);
        } catch (ClassNotFoundException e) {
            mMainActivityClass = null;
            e.printStackTrace();
        }

        // Returning here skips the save below, so the preferences keep whatever an earlier start
        // stored.
        if(mNotificationList.size() == 0 || mMainActivityClass == null){
            Log.e(TAG, "onStartCommand notificationlist or activityclass is not set!");
            return START_NOT_STICKY;
        }

        //save json
        SystemTools.SaveSharedPrefsString(FIELD_NOTIFICATION, notificationJsonStr, context);
        // The raw array is stored, not the adjusted times, so after a reboot each type 1 item is
        // re-based against the new start time.
        SystemTools.SaveSharedPrefsString(FIELD_CLASS,activityClassStr, context);

        Log.i(TAG, "onStartCommand start postAtTime");
        // onDestroy and StopImpl clear this flag. The worker only sees it after each sleep, so
        // stopping can take up to one SLEEP_PERIOD; a new start also interrupts the sleep.
        mIsRunning = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Context context = getApplicationContext();
                while (mIsRunning){
                    try {
                        // An interrupt from a new start cuts the sleep short; the exception is
                        // swallowed and the mIsRunning check below decides whether to go on.
                        Thread.sleep(SLEEP_PERIOD);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // A stop during the sleep ends the worker before anything more fires.
                    if(mNotificationList == null || !mIsRunning)
                        break;

                    long curtime = System.currentTimeMillis();
                    Log.i(TAG, "run for trigger curtime:" + curtime);
                    int nonTriggered = 0;
                    // Example: items due 90 s and 150 s after start. The pass at 60 s fires none
                    // and counts 2; the pass at 120 s fires the first and counts 1; the pass at
                    // 180 s fires the second and counts 0.
                    for(int i = 0; i < mNotificationList.size(); ++i){
                        LocalNotificationItem item = mNotificationList.get(i);
                        if(item.triggered)
                            continue;

                        if(curtime > item.trigger_time) {
                            Log.e(TAG, "postAtTime triggered tt:" + item.trigger_time);
                            Notifier.TriggerNotify(mMainActivityClass,context,item.id,item.title,item.message,item.icon_id);
                            // Fired items stay in the list but are skipped on later passes.
                            item.triggered = true;
                        }else
                            ++nonTriggered;
                    }
                    // A pass that leaves nothing pending ends the worker.
                    if(nonTriggered == 0)
                        break;
                }
                mIsRunning = false;
                // Stops the service only when no later start has come in since this one.
                stopSelf(startId);
            }
        });
        mThread.start();


        // If the process is killed, the system may restart the service with a null intent, which
        // takes the preferences path above.
        return START_STICKY;
    }
    @Override
    public void onDestroy(){
        Log.i(TAG, "onDestroy");
        // Only clears the flag; the worker exits after its current sleep.
        stopHandler();
        super.onDestroy();
    }

    private void stopHandler(){
        mIsRunning = false;
    }

    /**
     * Stops the worker after its current sleep and stops the service for every start.
     */
    public void StopImpl(){
        stopHandler();
        stopSelf();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }

    //static functions////////////////////////////
    public static void StartLocalNotification(Context context, List<LocalNotificationItem> notifications,String className){
        // An empty or null list starts nothing and leaves any running worker as it is.
        if(notifications == null || notifications.size() == 0){
            Log.e(TAG, "StartLocalNotification: nothing to register");
            return;
        }

        JSONArray ja = new JSONArray();
        for (int i = 0; i < notifications.size(); ++i){
            LocalNotificationItem notif = notifications.get(i);
            // Null and already-fired items are skipped; at 236, items that serialize to an empty
            // object are skipped too.
            if(notif == null || notif.triggered)
                continue;

            JSONObject jo = notif.ToJsonObject();
            if(jo.length() > 0)
                ja.put(jo);
        }

        // If every item was skipped, no start is sent.
        if(ja.length() == 0) {
            Log.e(TAG, "StartLocalNotification: jsonArray length 0");
            return;
        }

        String notiStr = ja.toString();
        Log.d(TAG, "StartLocalNotification: notiStr" + notiStr);

        Intent it = new Intent(context, LocalNotificationService.class);
        it.setAction(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE);
        it.putExtra("PackageName", context.getPackageName());
        // False makes the service read the list and class from these extras.
        it.putExtra("FromReceiver", false);
        it.putExtra(FIELD_NOTIFICATION, notiStr);
        it.putExtra(FIELD_CLASS, className);

        Log.i(TAG, "StartLocalNotification: " + context.startService(it));
    }

    /**
     * Stopping leads to onDestroy, which clears the run flag. The saved preferences are left in
     * place, so the next boot restarts the schedule.
     */
    public static void StopLocalNotification(Context context){
        Intent it = new Intent(context, LocalNotificationService.class);
        it.putExtra("PackageName", context.getPackageName());
        boolean ok = context.stopService(it);
        Log.i(TAG, "StopLocalNotification: " + ok);
    }
}
