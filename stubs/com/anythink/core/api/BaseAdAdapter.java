// Stand-in for the mediation host's adapter base class: notify calls go to the host's listener.
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public abstract class BaseAdAdapter {
    private ATAdapterListener listener;

    public void setAdapterListener(ATAdapterListener listener) {
        this.listener = listener;
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras);

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkName();

    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        return false;
    }

    protected void notifyATLoadFail(String code, String message) {
        if (listener != null) {
            listener.onAdLoadFail(code, message);
        }
    }

    protected void notifyATLoadResult(boolean success, Object ad, Object extra, ATInnerAdInfo info) {
        if (listener != null) {
            listener.onAdLoaded(ad, info);
        }
    }

    protected void notifyATImpression() {
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    protected void notifyATAdClick() {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    protected void notifyATAdClose() {
        if (listener != null) {
            listener.onAdClose();
        }
    }

    protected void notifyATReward() {
        if (listener != null) {
            listener.onReward();
        }
    }

    public static class ATInnerAdInfo {
        public final Map<String, Object> map;

        public ATInnerAdInfo(Map<String, Object> map) {
            this.map = map;
        }
    }
}
