/*
 * Loads a bid-based full-screen ad, either a display interstitial or a 320x480 video chosen by the
 * unit type setting, and shows it on request. After the shared init manager starts the SDK, a bid
 * request is sent. On success the bid info is fetched into a new interstitial object whose
 * callbacks report load, impression, click and close. A flag, cleared when a new object is made
 * and set only when its fetch loads, gates show and isAdReady. Loading works only after
 * startBiddingRequest has set the bidding flag.
 */
package com.anythink.network.amazon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdBannerListener;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.BaseAdAdapter;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

public class AmazonATInterstitialAdapter extends CustomInterstitialAdapter {

    static String TAG = "AmazonATInterstitialAdapter";
    /**
     * These values are compared with the unit_type setting, and the interstitial value is also its
     * default.
     */
    static final int UNIT_TYPE_INTERSTITIAL = 1;
    static final int UNIT_TYPE_VIDEO = 2;

    String placementId;
    String bidPayload;
    DTBAdInterstitial interstitialAd;
    /**
     * Cleared before each new fetch and set once it loads; destory does not reset it, so readiness
     * also depends on the ad object being non-null.
     */
    boolean adLoaded;
    boolean biddingRequested;
    int unitType;


    @Override
    public void show(Activity activity) {
        // Does nothing when no loaded ad exists; the Activity argument is not passed to the SDK.
        if (interstitialAd != null && adLoaded) {
            interstitialAd.show();
        }
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        applyParams(serverExtras);
        if (TextUtils.isEmpty(placementId)) {
            notifyATLoadFail("", "Amazon: placement_id is empty");
            return;
        }
        AmazonATInitManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                requestInterstitialAd(context);
            }

            @Override
            public void onFail(String message) {
                notifyATLoadFail("", message);
            }
        });

    }

    private void requestInterstitialAd(Context context) {

        if (biddingRequested) {
            DTBAdRequest request = AmazonATInitManager.getInstance().createAdRequest();
            // Only the video value picks the video size; any other number, such as 0 or 3, uses
            // the interstitial size.
            if (unitType == UNIT_TYPE_VIDEO) {
                request.setSizes(new DTBAdSize.DTBVideo(320, 480, placementId));
            } else {
                request.setSizes(new DTBAdSize.DTBInterstitialAdSize(placementId));
            }

            //Pass in the request to an instance of DTBAdLoader loadAd.
            request.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(AdError error) {
                    notifyATLoadFail(error.getCode().name(), error.getMessage());
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    final String encodePrice = SDKUtilities.getPricePoint(dtbAdResponse);
                    String bidInfo = SDKUtilities.getBidInfo(dtbAdResponse);
                    // Cleared before the new object replaces the old one, so isAdReady and show
                    // report false while this fetch is still running.
                    adLoaded = false;
                    interstitialAd = new DTBAdInterstitial(context, new DTBAdBannerListener() {
                        @Override
                        public void onAdLoaded(View view) {
                            // The price point is reported as for the banner; one that is not
                            // numeric is left out.
                            Map<String, Object> resultMap = new HashMap<>();
                            try {
                                resultMap.put(ATAdConst.KEY.AD_PRICE, Double.parseDouble(encodePrice));
                            } catch (NumberFormatException e) {
                            }
                            // Set before the result is reported so that a caller checking
                            // isAdReady from the success callback sees true.
                            adLoaded = true;
                            notifyATLoadResult(true, interstitialAd, null, new BaseAdAdapter.ATInnerAdInfo(resultMap));
                        }

                        @Override
                        public void onAdFailed(View view) {
                            notifyATLoadFail("", "onAdFailed");
                        }

                        @Override
                        public void onImpression(View view) {
                            notifyATImpression();
                        }

                        @Override
                        public void onClick(View view) {
                            notifyATAdClick();
                        }

                        @Override
                        public void onAdClosed(View view) {
                            notifyATAdClose();
                        }
                    });
                    interstitialAd.fetchAd(bidInfo);
                }
            });

        } else {
            notifyATLoadFail("", "unsupported in this version");
        }

    }

    @Override
    public void destory() {
        // Dropping the reference alone makes isAdReady false and show do nothing.
        interstitialAd = null;
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return AmazonATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return AmazonATInitManager.getInstance().getNetworkName();
    }

    @Override
    public boolean isAdReady() {
        // The ad object is created before its content finishes loading, so it is ready only once
        // that fetch has loaded.
        return interstitialAd != null && adLoaded;
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        // Sets the flag before the normal load runs; without it requestInterstitialAd fails at
        // once. Returns true whatever the load later reports.
        biddingRequested = true;
        loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }

    private void applyParams(Map<String, Object> serverExtras) {
        this.placementId = ATInitMediation.getStringFromMap(serverExtras, "adslot_id");
        this.bidPayload = ATInitMediation.getStringFromMap(serverExtras, "payload");
        // A missing unit_type gives the interstitial unit type.
        this.unitType = ATInitMediation.getIntFromMap(serverExtras, "unit_type", UNIT_TYPE_INTERSTITIAL);
    }

}
