// Stand-in for Amazon's ad SDK: a creative of the served size; attached to a window it counts an
// impression, and a click on it is reported.
package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class DTBAdView extends View {
    private final DTBAdBannerListener listener;

    public DTBAdView(Context context, DTBAdBannerListener listener) {
        super(context);
        this.listener = listener;
    }

    public void fetchAd(String bidInfo) {
        if (TextUtils.isEmpty(bidInfo)) {
            listener.onAdFailed(this);
            return;
        }
        String[] size = bidInfo.substring(bidInfo.lastIndexOf(':') + 1).split("x");
        setLayoutParams(new ViewGroup.LayoutParams(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
        setBackgroundColor(Color.rgb(255, 153, 0));
        listener.onAdLoaded(this);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        listener.onClick(this);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onImpression(this);
    }
}
