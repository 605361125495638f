// Stand-in for Amazon's ad server: the example or a test places bids (slot UUID -> price point);
// each request served is printed on one line and kept.
package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInAdServer {
    private static final Map<String, String> bids = new HashMap<>();
    public static final List<String> requests = new ArrayList<>();

    public static void placeBid(String slotUUID, String pricePoint) {
        bids.put(slotUUID, pricePoint);
    }

    /** Clears the bids, the request lines and the SDK's registration. */
    public static void reset() {
        bids.clear();
        requests.clear();
        AdRegistration.appKey = null;
    }

    static DTBAdResponse serve(DTBAdRequest request) {
        DTBAdSize size = request.sizes[0];
        String line = "ad request: app=" + AdRegistration.appKey + " slot=" + size.slotUUID + " "
                + size.width + "x" + size.height + " " + size.kind() + " targets=" + request.customTargets;
        System.out.println(line);
        requests.add(line);
        String price = bids.get(size.slotUUID);
        return price == null ? null : new DTBAdResponse(size, price);
    }
}
