// Stand-in for the maker's sign-in SDK: the login and logout answer.
package com.gentop.solrolin.ltgamesdkcore.impl;

import android.app.Activity;

import com.gentop.solrolin.ltgamesdkcore.model.LoginResult;

public interface OnLoginStateListener {
    void onState(Activity activity, LoginResult loginResult);
}
