// Stand-in for Adjust attribution: trackEvent logs the event under the tag "Adjust".
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        String revenue = event.revenue == null ? "" : " revenue=" + event.revenue + " " + event.currency;
        Log.i("Adjust", "token=" + event.token + revenue + " params=" + event.callbackParameters);
    }
}
