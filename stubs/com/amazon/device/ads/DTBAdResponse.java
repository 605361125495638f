// Stand-in for Amazon's ad SDK: a bid won for a requested slot.
package com.amazon.device.ads;

public class DTBAdResponse {
    final DTBAdSize size;
    final String pricePoint;

    DTBAdResponse(DTBAdSize size, String pricePoint) {
        this.size = size;
        this.pricePoint = pricePoint;
    }
}
