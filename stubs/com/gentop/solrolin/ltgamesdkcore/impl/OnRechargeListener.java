// Stand-in for the maker's billing SDK: the payment answer.
package com.gentop.solrolin.ltgamesdkcore.impl;

import android.app.Activity;

import com.gentop.solrolin.ltgamesdkcore.model.RechargeResult;

public interface OnRechargeListener {
    void onState(Activity activity, RechargeResult rechargeResult);
}
