package com.welsatix.lib;

import com.unity3d.player.UnityPlayer;

/**
 * Forwards SDK events to the Unity object "GameStart". Each method calls the Unity method named in
 * its string and passes the JSON text unchanged.
 */
public final class UnityMessageWrapper {
    private static final String UNITY_TARGET = "GameStart";

    public static void Inited(final String _jsonTeda) {
        UnityPlayer.UnitySendMessage(UNITY_TARGET, "sdkInited", _jsonTeda);
    }

    public static void ReInited(final String _jsonTeda) {
        UnityPlayer.UnitySendMessage(UNITY_TARGET, "ReInit", _jsonTeda);
    }

    public static void LoginSuccess(final String _jsonTeda) {
        UnityPlayer.UnitySendMessage(UNITY_TARGET, "LoginSuccess", _jsonTeda);
    }

    public static void LogoutSuccess(final String _jsonTeda) {
        UnityPlayer.UnitySendMessage(UNITY_TARGET, "LogoutSuccess", _jsonTeda);
    }

    public static void Exit(final String _jsonTeda) {
        UnityPlayer.UnitySendMessage(UNITY_TARGET, "Exit", _jsonTeda);
    }

    public static void PaySuccess(final String _jsonTeda) {
        UnityPlayer.UnitySendMessage(UNITY_TARGET, "PaySuccess", _jsonTeda);
    }
}
