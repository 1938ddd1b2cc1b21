// Stand-in for the maker's sign-in and billing SDK: the options its init takes, kept as named
// values.
package com.gentop.solrolin.ltgamesdkcore.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SolroLinOptions {
    private final Map<String, Object> values;

    private SolroLinOptions(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder(Context context) {
            values.put("context", context);
        }

        private Builder set(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder debug(boolean debug) { return set("debug", debug); }
        public Builder appID(String appId) { return set("appID", appId); }
        public Builder appKey(String appKey) { return set("appKey", appKey); }
        public Builder baseUrl(String baseUrl) { return set("baseUrl", baseUrl); }
        public Builder setAdID(String adId) { return set("adID", adId); }
        public Builder packageID(String packageId) { return set("packageID", packageId); }
        public Builder google(String clientId) { return set("google", clientId); }
        public Builder googlePlay(boolean enabled) { return set("googlePlay", enabled); }
        public Builder publicKey(String publicKey) { return set("publicKey", publicKey); }
        public Builder facebookEnable() { return set("facebookEnable", true); }
        public Builder facebook(String appId) { return set("facebook", appId); }
        public Builder requestCode(int requestCode) { return set("requestCode", requestCode); }
        public Builder payTest(int payTest) { return set("payTest", payTest); }
        public Builder goodsID(String productId, String goodsId) { return set("goodsID." + productId, goodsId); }
        public Builder setParams(Map<String, Object> params) { return set("params", params); }

        public SolroLinOptions build() {
            return new SolroLinOptions(new HashMap<>(values));
        }
    }
}
