// Stand-in for Facebook's SDK: it counts as initialised once an app id is set.
package com.facebook;

public class FacebookSdk {
    private static String sApplicationId;

    public static void setApplicationId(String applicationId) {
        sApplicationId = applicationId;
    }

    public static boolean isInitialized() {
        return sApplicationId != null;
    }
}
