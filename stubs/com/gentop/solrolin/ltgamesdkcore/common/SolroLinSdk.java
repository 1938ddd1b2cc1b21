// Stand-in for the maker's sign-in and billing SDK: init only logs the options it was given.
package com.gentop.solrolin.ltgamesdkcore.common;

import android.util.Log;

public class SolroLinSdk {
    public static void init(SolroLinOptions options) {
        Log.i("SolroLinSdk", "init appID:" + options.get("appID") + " adID:" + options.get("adID"));
    }
}
