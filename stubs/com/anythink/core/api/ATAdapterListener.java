// Stand-in for the mediation host's side of an adapter: what the notify calls of BaseAdAdapter reach.
package com.anythink.core.api;

public interface ATAdapterListener {
    /** Called with the ATInnerAdInfo or the loaded ad object. */
    void onAdLoaded(Object adOrInfo);

    void onAdLoadFail(String code, String message);

    void onAdImpression();

    void onAdClick();
}
