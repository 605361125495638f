// Stand-in for the mediation host's side of an adapter: what the notify calls of BaseAdAdapter reach.
package com.anythink.core.api;

public interface ATAdapterListener {
    /** The loaded ad object (null for a banner, whose view the adapter gives) and its info. */
    void onAdLoaded(Object ad, BaseAdAdapter.ATInnerAdInfo info);

    void onAdLoadFail(String code, String message);

    void onAdImpression();

    void onAdClick();

    void onAdClose();

    void onReward();
}
