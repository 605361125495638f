// Stand-in for Amazon's ad SDK: events of a rendered creative.
package com.amazon.device.ads;

import android.view.View;

public interface DTBAdBannerListener {
    void onAdLoaded(View view);

    void onAdFailed(View view);

    void onImpression(View view);

    void onClick(View view);

    default void onVideoCompleted(View view) {
    }

    default void onAdClosed(View view) {
    }
}
