// Stand-in for the maker's billing SDK: what a payment request carries.
package com.gentop.solrolin.ltgamesdkcore.model;

import java.util.Map;

public class RechargeObject {
    private String baseUrl;
    private String appID;
    private String appKey;
    private String sku;
    private String goodsID;
    private String publicKey;
    private String packageID;
    private Map<String, Object> params;
    private int payTest;

    public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
    public void setLTAppID(String appID) { this.appID = appID; }
    public void setLTAppKey(String appKey) { this.appKey = appKey; }
    public void setSku(String sku) { this.sku = sku; }
    public void setGoodsID(String goodsID) { this.goodsID = goodsID; }
    public void setPublicKey(String publicKey) { this.publicKey = publicKey; }
    public void setmPackageID(String packageID) { this.packageID = packageID; }
    public void setParams(Map<String, Object> params) { this.params = params; }
    public void setPayTest(int payTest) { this.payTest = payTest; }

    public String getSku() { return sku; }
    public String getGoodsID() { return goodsID; }
}
