// Stand-in for Amazon's ad SDK (which can't be had here): registers the app key and keeps its settings.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    static String appKey;
    static boolean logging;
    static DTBAdNetworkInfo networkInfo;
    static String[] mraidVersions;
    static MRAIDPolicy mraidPolicy;

    public static AdRegistration getInstance(String key, Context context) {
        appKey = key;
        return new AdRegistration();
    }

    public static boolean isInitialized() {
        return appKey != null;
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        networkInfo = info;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }

    public static String getVersion() {
        // Returns a fixed string in this stub, whereas the Amazon SDK reports its own version.
        return "stand-in-1.0";
    }
}
