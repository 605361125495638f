// Stand-in for Amazon's ad SDK: a bid request, answered at once by StandInAdServer.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class DTBAdRequest {
    private final Handler handler = new Handler(Looper.getMainLooper());
    final Map<String, String> customTargets = new LinkedHashMap<>();
    DTBAdSize[] sizes = new DTBAdSize[0];
    private int refreshSeconds;

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void putCustomTarget(String key, String value) {
        customTargets.put(key, value);
    }

    public void setAutoRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void stop() {
        refreshSeconds = 0;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * This stub answers at once on the calling thread, whereas the Amazon SDK requests over the
     * network and calls back later.
     */
    public void loadAd(DTBAdCallback callback) {
        DTBAdResponse response = StandInAdServer.serve(this);
        if (response == null) {
            callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "no bid for slot " + sizes[0].slotUUID));
            return;
        }
        if (refreshSeconds > 0) {
            handler.postDelayed(() -> loadAd(callback), refreshSeconds * 1000L);
        }
        callback.onSuccess(response);
    }
}
