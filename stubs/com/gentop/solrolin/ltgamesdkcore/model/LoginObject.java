// Stand-in for the maker's sign-in SDK: what a login or logout request carries.
package com.gentop.solrolin.ltgamesdkcore.model;

public class LoginObject {
    private String baseUrl;
    private String adID;
    private String appID;
    private String appKey;
    private String packageID;
    private String googleClient;
    private String facebookAppID;
    private int selfRequestCode;
    private boolean loginOut;

    public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
    public void setmAdID(String adID) { this.adID = adID; }
    public void setLTAppID(String appID) { this.appID = appID; }
    public void setLTAppKey(String appKey) { this.appKey = appKey; }
    public void setmPackageID(String packageID) { this.packageID = packageID; }
    public void setmGoogleClient(String googleClient) { this.googleClient = googleClient; }
    public void setFacebookAppID(String facebookAppID) { this.facebookAppID = facebookAppID; }
    public void setSelfRequestCode(int selfRequestCode) { this.selfRequestCode = selfRequestCode; }
    public void setLoginOut(boolean loginOut) { this.loginOut = loginOut; }

    public String getAdID() { return adID; }
    public String getLTAppID() { return appID; }
    public String getGoogleClient() { return googleClient; }
    public String getFacebookAppID() { return facebookAppID; }
    public boolean isLoginOut() { return loginOut; }
}
