// Stand-in for Amazon's ad SDK: reads a bid response.
package com.amazon.device.ads;

public class SDKUtilities {
    public static String getPricePoint(DTBAdResponse response) {
        return response.pricePoint;
    }

    /** "slot:WIDTHxHEIGHT", which DTBAdView.fetchAd renders. */
    public static String getBidInfo(DTBAdResponse response) {
        return response.size.slotUUID + ":" + response.size.width + "x" + response.size.height;
    }
}
