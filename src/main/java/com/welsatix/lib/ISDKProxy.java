/*
 * Declares the host-side calls the game makes, each taking only Strings, an int or a long, so
 * every call carries plain values to the host activity.
 */
package com.welsatix.lib;

/**
 * The calls the Unity game makes on its host activity.
 */
public interface ISDKProxy {
    void Init(String appID);

    void sdkLogin(String type);

    void sdkLogout(String name);

    void Pay(String msg);

    void NativeAchievementOps(int opCode, String gId, long value, String eventId);

    void setRoleData(String type, String guid, String roleName, String Level,
            String myCoin, String vipRank, String ext);

    void FinishTransaction(String params);

    void RestartApp(String msg);

    void CopyTextToClipboard(String text);
}
