/*
 * Sends events to the Adjust SDK using tokens read from string resources. First-time events and
 * level milestones are guarded by a shared-prefs int keyed by the token itself. A value of 0 means
 * the event is not yet sent, and it is set to 1 after tracking, so each token fires once per
 * device rather than per user. Purchase-start and revenue events have no guard and are sent on
 * every call, with the product id as a callback parameter.
 */
package com.solrolin.thelastknight;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.welsatix.lib.SystemTools;

import java.util.HashMap;
import java.util.Map;

public class AdjustProxy {

    /**
     * Values 0 to 3 index mEventTokens; level milestones look up their tokens in mLevelTokens
     * instead.
     */
    public static final int Evt_createdRole = 0;
    public static final int Evt_RoleLogin_d1 = 1;
    public static final int Evt_initiatedPurchase = 2;
    public static final int Evt_finishPurchase = 3;
    public static final int Evt_Level = 4;

    private String[] mEventTokens;
    /**
     * Maps milestone levels to tokens; only these eleven levels produce an event.
     */
    private Map<Integer, String> mLevelTokens;
    private int mValidLevel;
    private int mSeniorLevel;

    public AdjustProxy(Activity activity) {
        // The array order must match the Evt_ constants 0 to 3.
        mEventTokens = new String[] {
                activity.getString(R.string.adjust_evt_createdRole),
                activity.getString(R.string.adjust_evt_RoleLogin_d1),
                activity.getString(R.string.adjust_evt_initiatedPurchase),
                activity.getString(R.string.adjust_evt_finishPurchase),
        };
        mLevelTokens = new HashMap<Integer, String>();
        mLevelTokens.put(1, activity.getString(R.string.adjust_evt_Floor_lv1));
        mLevelTokens.put(20, activity.getString(R.string.adjust_evt_Floor_lv20));
        mLevelTokens.put(30, activity.getString(R.string.adjust_evt_Floor_lv30));
        mLevelTokens.put(35, activity.getString(R.string.adjust_evt_Floor_lv35));
        mLevelTokens.put(50, activity.getString(R.string.adjust_evt_Floor_lv50));
        mLevelTokens.put(100, activity.getString(R.string.adjust_evt_Floor_lv100));
        mLevelTokens.put(200, activity.getString(R.string.adjust_evt_Floor_lv200));
        mLevelTokens.put(500, activity.getString(R.string.adjust_evt_Floor_lv500));
        mLevelTokens.put(1000, activity.getString(R.string.adjust_evt_Floor_lv1000));
        mLevelTokens.put(2000, activity.getString(R.string.adjust_evt_Floor_lv2000));
        mLevelTokens.put(5000, activity.getString(R.string.adjust_evt_Floor_lv5000));
    }

    /**
     * index must be 0 to 3. The flag is saved only after trackEvent, so a token is sent again only
     * if its prefs entry reads 0.
     */
    public void TrackFTEvent(int index, Activity activity) {
        String token = mEventTokens[index];
        if (SystemTools.GetSharedPrefsInt(token, activity) == 0) {
            AdjustEvent event = new AdjustEvent(token);
            Adjust.trackEvent(event);
            SystemTools.SaveSharedPrefsInt(token, 1, activity);
        }
    }

    /**
     * Example: level 35 sends its token with the callback parameter level=35 the first time, while
     * level 36 returns at the containsKey check.
     */
    public void TrackLevelEvent(int level, Activity activity) {
        if (!mLevelTokens.containsKey(level))
            return;

        String token = mLevelTokens.get(level);
        if (SystemTools.GetSharedPrefsInt(token, activity) == 0) {
            AdjustEvent event = new AdjustEvent(token);
            event.addCallbackParameter("level", String.valueOf(level));
            Adjust.trackEvent(event);
            SystemTools.SaveSharedPrefsInt(token, 1, activity);
        }
    }

    /**
     * amount is not used, and there is no prefs guard, so each call sends a new event.
     */
    public void TrackInitiatePurchaseEvent(double amount, String productId) {
        String token = mEventTokens[Evt_initiatedPurchase];

        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter("pid", productId);
        Adjust.trackEvent(event);
    }

    public void TrackRevenueEvent(double amount, String productId) {
        String token = mEventTokens[Evt_finishPurchase];

        AdjustEvent event = new AdjustEvent(token);
        // amount is reported as USD without any conversion.
        event.setRevenue(amount, "USD");
        event.addCallbackParameter("pid", productId);
        Adjust.trackEvent(event);
    }
}
