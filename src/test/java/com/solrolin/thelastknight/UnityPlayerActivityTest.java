/*
 * Drives UnityPlayerActivity under Robolectric and reads its effects from log tags. "Unity" lines
 * show the GameStart messages sent to the scripts, "Adjust" lines the tracked events, and
 * "LoginManager", "RechargeManager", "NSK" and "SolroLinSdk" lines the SDK calls. Each test starts
 * from a freshly set-up activity with the log cleared, so lists compare exactly. Together the
 * tests cover the screen and back key, init info, login and logout, payment, role-data events, the
 * notification hand-off on pause and resume, share results, restart, clipboard and the proxy's
 * worker-thread init.
 */
package com.solrolin.thelastknight;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.facebook.FacebookSdk;
import com.gentop.solrolin.ltgamesdkcore.manager.LoginManager;
import com.gentop.solrolin.ltgamesdkcore.manager.RechargeManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;
import com.welsatix.lib.notifier.LocalNotificationService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * A complete order, which tests make incomplete by renaming ppid. rc 499 with mu USD is
     * tracked as revenue 4.99 USD, and ei carries nested JSON as escaped text.
     */
    private static final String FULL_ORDER = "{\"oid\":\"o1\",\"ei\":\"{\\\"server\\\":1}\",\"rc\":\"499\",\"mu\":\"USD\","
            + "\"vc\":\"50\",\"pd\":\"p01\",\"pid\":\"p01\",\"pn\":\"Gems\",\"url\":\"http://localhost/pay\",\"gid\":\"1\",\"ppid\":\"56\"}";

    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity game;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        game = controller.get();
        // The log is cleared after setup, so start-up lines never appear in the compared lists.
        ShadowLog.clear();
    }

    /**
     * Returns only the message text for one tag, in logged order.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    @Test
    public void screenShowsThePlayerAndBackTellsTheGameToExit() {
        assertTrue(((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        // Back is consumed, returning true, and becomes GameStart.Exit() for the game.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(List.of("GameStart.Exit()"), logs("Unity"));
    }

    @Test
    public void initSendsSdkInitedThenTheSystemInfo() throws Exception {
        game.Init("10001");
        List<String> unity = logs("Unity");
        assertEquals("GameStart.sdkInited()", unity.get(0));
        String reInit = unity.get(1);
        // Init reports sdkInited first, then ReInit with one JSON argument. That argument is the
        // text between "GameStart.ReInit(" and the final ")".
        JSONObject info = new JSONObject(reInit.substring("GameStart.ReInit(".length(), reInit.length() - 1));
        assertEquals("1.0.2", info.getString("versionName"));
        assertEquals("GooglePlay", info.getString("channel_name"));
        assertEquals("en", info.getString("locale"));
        // isEmulator is the string "0", not a number or boolean.
        assertEquals("0", info.getString("isEmulator"));
    }

    @Test
    public void loginSendsTheUserAndTokenOrFailure() throws Exception {
        game.sdkLogin("GooglePlay");
        String success = logs("Unity").get(0);
        JSONObject body = new JSONObject(success.substring("GameStart.LoginSuccess(".length(), success.length() - 1));
        // A GooglePlay login maps to login_type 1 and carries a non-empty user_id and token.
        assertEquals(1, body.getInt("login_type"));
        assertFalse(body.getString("user_id").isEmpty());
        assertFalse(body.getString("token").isEmpty());

        ShadowLog.clear();
        game.sdkLogin("Guest");
        game.sdkLogin("Steam");
        // Guest and Steam make no LoginManager request at all.
        assertTrue(logs("LoginManager").isEmpty());

        LoginManager.setNextState(3);
        game.sdkLogin("Facebook");
        LoginManager.setNextState(4);
        game.sdkLogin("GooglePlay");
        // With next states 3 and 4 set, the Facebook and GooglePlay logins each end in
        // LoginFailed.
        assertEquals(List.of("GameStart.LoginFailed()", "GameStart.LoginFailed()"), logs("Unity"));
    }

    @Test
    public void logoutUsesTheLastLoginTypeAndOnlyStateFifteenReachesTheGame() {
        game.sdkLogin("Facebook");
        ShadowLog.clear();
        game.sdkLogout("");
        // Logout needs no argument; it reuses the last login type, Facebook here, in request 202.
        // Only state 15 reaches the game, as LogoutSuccess.
        assertEquals(List.of("login request:202 state:15"), logs("LoginManager"));
        assertEquals(List.of("GameStart.LogoutSuccess()"), logs("Unity"));

        ShadowLog.clear();
        LoginManager.setNextState(3);
        game.sdkLogout("");
        // Any other state, 3 here, sends nothing to the game.
        assertTrue(logs("Unity").isEmpty());
    }

    @Test
    public void payTracksTheAttemptAndOnlyAPaidAnswerReachesTheGame() {
        game.Pay(FULL_ORDER);
        // With no next state set, pay only tracks initiated_purchase with the pid and sends
        // nothing to the game.
        assertEquals(List.of("token=tok_initiated_purchase params={pid=p01}"), logs("Adjust"));
        assertTrue(logs("Unity").isEmpty());

        ShadowLog.clear();
        RechargeManager.setNextState(7);
        game.Pay(FULL_ORDER);
        // With state 7, the second Adjust line records the finished purchase: rc 499 becomes
        // revenue 4.99 USD. PaySuccess then reaches the game.
        assertEquals("token=tok_finish_purchase revenue=4.99 USD params={pid=p01}", logs("Adjust").get(1));
        assertEquals(List.of("GameStart.PaySuccess()"), logs("Unity"));

        ShadowLog.clear();
        // Without ppid, the order is rejected before anything is tracked or requested.
        game.Pay(FULL_ORDER.replace("\"ppid\":\"56\"", "\"other\":\"56\""));
        assertTrue(logs("Adjust").isEmpty());
        assertTrue(logs("RechargeManager").isEmpty());
    }

    @Test
    public void roleDataTracksFirstTimeAndMilestoneEventsOnce() {
        game.setRoleData("EnterServer", "7001", "Knight", "1001", "0", "0", "", "", "");
        game.setRoleData("EnterServer", "7001", "Knight", "1001", "0", "0", "", "", "");
        game.setRoleData("CreateRole", "7001", "Knight", "1001", "0", "0", "", "", "");
        game.setRoleData("LevelUp", "7001", "Knight", "1035", "0", "0", "", "", "");
        game.setRoleData("LevelUp", "7001", "Knight", "1035", "0", "0", "", "", "");
        game.setRoleData("LevelUp", "7001", "Knight", "1036", "0", "0", "", "", "");
        // Two EnterServer calls track role_login_d1 once, and CreateRole tracks created_role.
        // Level 1035 becomes floor_lv35 with level=35, tracked once despite the repeat, while 1036
        // tracks nothing.
        assertEquals(List.of("token=tok_role_login_d1 params={}", "token=tok_created_role params={}",
                "token=tok_floor_lv35 params={level=35}"), logs("Adjust"));
    }

    private JSONArray scheduleHandedToTheService() throws Exception {
        // Pausing starts LocalNotificationService with the activity class name and the schedule as
        // JSON array text under notification_json.
        controller.pause();
        Intent service = shadowOf(game).getNextStartedService();
        assertEquals(LocalNotificationService.class.getName(), service.getComponent().getClassName());
        assertEquals(UnityPlayerActivity.class.getName(), service.getStringExtra("activity_class"));
        return new JSONArray(service.getStringExtra("notification_json"));
    }

    @Test
    public void notificationsAreScheduledOnPauseAndStoppedOnResume() throws Exception {
        game.RegisterLocalNotification(1, 1, 5, "Energy", "full", "");
        game.RegisterLocalNotification(2, 2, System.currentTimeMillis() + 3600000L, "Chest", "ready", "");
        game.RegisterLocalNotification(1, 1, 10, "Energy", "full again", "");
        JSONArray schedule = scheduleHandedToTheService();
        // Id 1 registered twice keeps one entry with the later values, so the two ids give two
        // items.
        assertEquals(2, schedule.length());
        // The relative 10 becomes 600000, which is ten minutes in milliseconds.
        assertEquals(600000L, schedule.getJSONObject(0).getLong("trigger_time"));
        assertEquals("full again", schedule.getJSONObject(0).getString("message"));

        // Resuming stops the service that pausing started.
        controller.resume();
        assertEquals(LocalNotificationService.class.getName(),
                shadowOf(game).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aPassedAbsoluteTimeIsDropped() {
        // A type 2 time one second in the past leaves nothing to schedule, so pausing starts no
        // service.
        game.RegisterLocalNotification(3, 2, System.currentTimeMillis() - 1000L, "Late", "gone", "");
        controller.pause();
        assertNull(shadowOf(game).getNextStartedService());
    }

    @Test
    public void shareAnswersComeBackThroughTheActivityResult() {
        FacebookSdk.setApplicationId("100000000000001");
        // With an application id set, share starts ACTION_SEND carrying the URL as EXTRA_TEXT.
        game.NativeShare("http://localhost/share");
        Intent share = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://localhost/share", share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(game).receiveResult(share, Activity.RESULT_OK, null);

        game.NativeShare("http://localhost/share");
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // RESULT_OK maps to shareSuccess and RESULT_CANCELED to shareFailed, in that order.
        assertEquals(List.of("GameStart.shareSuccess()", "GameStart.shareFailed()"), logs("Unity"));
    }

    @Test
    public void shareLogsInFirstWhenFacebookIsNotInitialised() {
        FacebookSdk.setApplicationId(null);
        game.NativeShare("http://localhost/share");
        // With no application id, share first makes login request 202 with state 2 and then still
        // starts ACTION_SEND.
        assertEquals(List.of("login request:202 state:2"), logs("LoginManager"));
        assertEquals(Intent.ACTION_SEND, shadowOf(game).getNextStartedActivity().getAction());
    }

    @Test
    public void restartClipboardAndTransaction() {
        game.RestartApp("");
        game.CopyTextToClipboard("7001");
        game.FinishTransaction("o1");
        assertEquals(List.of("GameStart.RestartGame()"), logs("Unity"));
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("7001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // FinishTransaction logs the order id under the NSK tag.
        assertTrue(logs("NSK").contains("FinishTransaction:o1"));
    }

    @Test
    public void proxyInitialisesTheSdkWithTheAdIdOnAWorkerThread() throws Exception {
        String adId = AdvertisingIdClient.getAdvertisingIdInfo(game).getId();
        new SolroLinSDKProxy(game);
        String expected = "init appID:10001 adID:" + adId;
        // Init runs off the calling thread, so the log is polled up to 50 times, 100 ms apart,
        // about five seconds in all.
        for (int i = 0; i < 50 && !logs("SolroLinSdk").contains(expected); i++)
            Thread.sleep(100);
        assertTrue(logs("SolroLinSdk").contains(expected));
    }
}
