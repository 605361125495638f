// Stand-in for Amazon's ad SDK: a full-screen creative, shown in a dialog. It plays nothing: closing
// the dialog ends the video (onVideoCompleted), then closes the ad (onAdClosed).
package com.amazon.device.ads;

import android.app.Dialog;
import android.content.Context;

public class DTBAdInterstitial {
    private final Context context;
    private final DTBAdBannerListener listener;
    private final DTBAdView creative;

    public DTBAdInterstitial(Context context, DTBAdBannerListener listener) {
        this.context = context;
        this.listener = listener;
        this.creative = new DTBAdView(context, listener);
    }

    public void fetchAd(String bidInfo) {
        creative.fetchAd(bidInfo);
    }

    /** Shows the loaded creative (fetchAd gave it its size); attaching it to the dialog's window is the impression. */
    public void show() {
        if (creative.getLayoutParams() != null) {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(creative);
            dialog.setOnDismissListener(closed -> {
                listener.onVideoCompleted(creative);
                listener.onAdClosed(creative);
            });
            dialog.show();
        }
    }
}
