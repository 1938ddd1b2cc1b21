// Stand-in for the maker's SDK device helper: the ad id comes from the Play services stand-in.
package com.gentop.solrolin.ltgamesdkcore.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class DeviceUtils {
    public static String getGoogleAdId(Context context) throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
