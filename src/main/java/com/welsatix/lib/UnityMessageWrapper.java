/*
 * Forwards SDK events to Unity by sending each JSON payload to the "GameStart" object, one method
 * per event; each call only passes the string on.
 */
package com.welsatix.lib;

import com.unity3d.player.UnityPlayer;

public final class UnityMessageWrapper {
    /**
     * Name of the Unity scene object that receives every message; each method name sent is looked
     * up on scripts attached to it.
     */
    private static final String UNITY_TARGET = "GameStart";

    public static void Inited(final String _jsonData) {
        UnityPlayer.UnitySendMessage(UNITY_TARGET, "sdkInited", _jsonData);
    }

    public static void ReInited(final String _jsonData) {
        UnityPlayer.UnitySendMessage(UNITY_TARGET, "ReInit", _jsonData);
    }

    public static void LoginSuccess(final String _jsonData) {
        UnityPlayer.UnitySendMessage(UNITY_TARGET, "LoginSuccess", _jsonData);
    }

    public static void LogoutSuccess(final String _jsonData) {
        UnityPlayer.UnitySendMessage(UNITY_TARGET, "LogoutSuccess", _jsonData);
    }

    public static void Exit(final String _jsonData) {
        UnityPlayer.UnitySendMessage(UNITY_TARGET, "Exit", _jsonData);
    }

    public static void PaySuccess(final String _jsonData) {
        UnityPlayer.UnitySendMessage(UNITY_TARGET, "PaySuccess", _jsonData);
    }
}
