// Stand-in for the maker's billing SDK. No purchase can be made here, so it answers unpaid
// (state 8) at once; only a test's own call to setNextState changes the next answer.
package com.gentop.solrolin.ltgamesdkcore.manager;

import android.app.Activity;
import android.util.Log;

import com.gentop.solrolin.ltgamesdkcore.impl.OnRechargeListener;
import com.gentop.solrolin.ltgamesdkcore.model.RechargeObject;
import com.gentop.solrolin.ltgamesdkcore.model.RechargeResult;

public class RechargeManager {
    private static final int STATE_UNPAID = 8;
    private static int sNextState = STATE_UNPAID;

    public static void setNextState(int state) {
        sNextState = state;
    }

    public static void recharge(Activity activity, int requestCode, RechargeObject rechargeObject, OnRechargeListener listener) {
        int state = sNextState;
        sNextState = STATE_UNPAID;
        Log.i("RechargeManager", "recharge sku:" + rechargeObject.getSku() + " goods:" + rechargeObject.getGoodsID()
                + " state:" + state);
        listener.onState(activity, new RechargeResult(state));
    }
}
