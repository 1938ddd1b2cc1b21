/*
 * Walks through a whole start under Robolectric and prints every log line to standard output. It
 * first runs the permission launcher and an OBB check with no file, opens the downloader and hands
 * its result back. It then writes the expected OBB and launches again so that the game screen
 * opens. Next it calls the game-facing methods in the order the scripts would, pauses to get the
 * notification service intent, runs that service and resumes. Last, it drives the event handler
 * for one user. It asserts nothing; its output is the printed trace.
 */
package com.solrolin.thelastknight;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.welsatix.lib.SystemTools;
import com.welsatix.lib.notifier.LocalNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the hosts' part (Android's, and the Unity game scripts') once and prints what
 * the app logs and what reaches the game. Not a test; run it with -Dtest=StartExample.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        // Sends log output to stdout, so each step's effects appear between the == headings.
        ShadowLog.stream = System.out;

        System.out.println("== launch, no OBB in place");
        Activity download = launchToObbCheck();
        Intent downloader = shadowOf(download).getNextStartedActivity();
        Activity refused = start(downloader);
        // Whatever result code the downloader set is returned to the OBB check that started it, as
        // Android would deliver it.
        shadowOf(download).receiveResult(downloader, shadowOf(refused).getResultCode(), null);

        System.out.println("== launch, the store's OBB in place");
        // Writes the path and content that DownloadObbActivityTest shows lead straight to the
        // game.
        File obb = new File(SystemTools.GetObbPathRaw(download, SystemTools.GetVersionCode(download, 102)));
        obb.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(obb)) {
            out.write("main expansion file".getBytes(StandardCharsets.UTF_8));
        }
        // The game screen is built from the intent the second OBB check started, so its extras are
        // the ones that chain produces.
        ActivityController<UnityPlayerActivity> screen = Robolectric.buildActivity(UnityPlayerActivity.class,
                shadowOf(launchToObbCheck()).getNextStartedActivity()).setup();
        UnityPlayerActivity game = screen.get();

        System.out.println("== the game scripts");
        game.Init("10001");
        game.sdkLogin("GooglePlay");
        game.setRoleData("CreateRole", "7001", "Knight", "1001", "0", "0", "", "", "");
        game.setRoleData("LevelUp", "7001", "Knight", "1020", "0", "0", "", "", "");
        // The order arrives as one JSON string; ei is itself JSON text, so its quotes are escaped
        // twice.
        game.Pay("{\"oid\":\"o1\",\"ei\":\"{\\\"server\\\":1}\",\"rc\":\"499\",\"mu\":\"USD\",\"vc\":\"50\","
                + "\"pd\":\"com.solrolin.thelastknight.p01\",\"pid\":\"p01\",\"pn\":\"Gems\","
                + "\"url\":\"http://localhost/pay\",\"gid\":\"1\",\"ppid\":\"56\"}");
        // Type 1 is relative, and UnityPlayerActivityTest shows 10 becoming 600000 ms, so 30 here
        // is thirty minutes.
        game.RegisterLocalNotification(1, 1, 30, "Energy", "Your energy is full", "");

        System.out.println("== the game goes to the background and Android starts the notification service");
        // Pausing hands the schedule to LocalNotificationService as a started-service intent.
        // Robolectric only records that intent, so the service is created and started here by
        // hand.
        screen.pause();
        Intent service = shadowOf(game).getNextStartedService();
        Robolectric.buildService(LocalNotificationService.class, service).create().startCommand(0, 1);
        screen.resume();

        System.out.println("== share, answered by the share screen");
        game.NativeShare("http://localhost/share");
        // The share screen's answer is returned as RESULT_OK.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), Activity.RESULT_OK, null);
        game.CopyTextToClipboard("7001");
        game.FinishTransaction("o1");
        game.RestartApp("");
        game.sdkLogout("");

        System.out.println("== first-time, retention and revenue events");
        // Uses the same three asset tables as AdbrixEventHandlerTest. With user 7001 set, each
        // check below is that user's first in this run.
        AdbrixEventHandler adbrix = new AdbrixEventHandler(game, "adbrix_ft.csv", "adbrix_ret.csv", "adbrix_rev.csv");
        adbrix.SetUserId("7001");
        adbrix.CheckFtEvent(AdbrixEventHandler.FTTYPE_LOGIN, 1);
        adbrix.CheckRetentionEvent("", 1);
        adbrix.CheckRevenueEvent("", "p01", 1);
    }

    /** Launches the launcher activity, grants its request and returns the OBB check it opens. */
    private Activity launchToObbCheck() {
        PermissionActivity launcher = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        // Grants both requested permissions; the launcher then starts the OBB check, which is
        // returned.
        launcher.onRequestPermissionsResult(100, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return start(shadowOf(launcher).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A component name with no class stops the run with an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
