/*
 * Restarts the notification service after the device finishes booting, flagged as a receiver start
 * so it reloads its saved schedule; any other broadcast is only logged.
 */
package com.welsatix.lib.notifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class LocalNotificationReceiver extends BroadcastReceiver{
    private static final String INTENT_ACTION   = Intent.ACTION_BOOT_COMPLETED;
    private static final String TAG = "LNReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (INTENT_ACTION.equals(intent.getAction())) {
            Intent it = new Intent(context, LocalNotificationService.class);
            it.setAction(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE);
            it.putExtra("PackageName", context.getPackageName());
            // With this flag the service reads the list and activity class from shared
            // preferences, since this intent carries neither.
            it.putExtra("FromReceiver", true);

            Log.i(TAG, "onReceive: start service:" + context.startService(it));
        }else
            Log.e(TAG, "onReceive: unexpected intent:" + intent);
    }

}
