// Stand-in for a third-party library that no registry serves: Start only logs.
package com.pmtteam;

import android.app.Activity;
import android.util.Log;

public class pmt {
    public static void Start(Activity activity) {
        Log.i("pmt", "Start " + activity.getClass().getSimpleName());
    }
}
