// Stand-in for the maker's sign-in SDK. It answers at once: a logout with state 15, a login with
// state 2, a user id made from the client, app and ad ids it was given, and a fresh token. A
// test's own call to setNextState changes the next answer (3 failed, 4 cancelled).
package com.gentop.solrolin.ltgamesdkcore.manager;

import android.app.Activity;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.gentop.solrolin.ltgamesdkcore.impl.OnLoginStateListener;
import com.gentop.solrolin.ltgamesdkcore.model.LoginObject;
import com.gentop.solrolin.ltgamesdkcore.model.LoginResult;
import com.gentop.solrolin.ltgamesdkcore.model.ResultModel;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class LoginManager {
    private static Integer sNextState;

    public static void setNextState(int state) {
        sNextState = state;
    }

    public static void login(Activity activity, int requestCode, LoginObject loginObject, OnLoginStateListener listener) {
        int state = loginObject.isLoginOut() ? 15 : 2;
        if (sNextState != null) {
            state = sNextState;
            sNextState = null;
        }
        Log.i("LoginManager", "login request:" + requestCode + " state:" + state);

        ResultModel data = null;
        if (state == 2) {
            if (loginObject.getFacebookAppID() != null)
                FacebookSdk.setApplicationId(loginObject.getFacebookAppID());
            String source = loginObject.getLTAppID() + "|" + loginObject.getGoogleClient() + "|"
                    + loginObject.getFacebookAppID() + "|" + loginObject.getAdID();
            String userId = UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
            data = new ResultModel(userId, UUID.randomUUID().toString());
        }
        listener.onState(activity, new LoginResult(state, data));
    }
}
