/*
 * Loads a bid-based 320x480 video ad for rewarded placements and shows it on request. After the
 * shared init manager starts the SDK, a bid request is sent. Its bid info is fetched into a new
 * full-screen ad object whose callbacks report load, impression, click, reward and close. A loaded
 * flag, cleared for each new fetch and set when that fetch loads, gates both show and isAdReady.
 * Loading proceeds only after startBiddingRequest has set the bidding flag.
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
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.util.HashMap;
import java.util.Map;

public class AmazonATRewardedVideoAdapter extends CustomRewardVideoAdapter {

    static String TAG = "AmazonATRewardedVideoAdapter";

    String placementId;
    String bidPayload;
    DTBAdInterstitial rewardedAd;
    /**
     * Cleared before each new fetch and set when it loads; destory leaves it as is, so readiness
     * also needs a non-null ad.
     */
    boolean adLoaded;
    /**
     * Set by startBiddingRequest and never cleared; a load started without it fails.
     */
    boolean biddingRequested;

    @Override
    public void show(Activity activity) {
        // A call before the fetch has loaded, or after destory, is ignored.
        if (rewardedAd != null && adLoaded) {
            rewardedAd.show();
        }
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        applyParams(serverExtras);
        // Checked before init so the SDK is not started for a request that cannot be made.
        if (TextUtils.isEmpty(placementId)) {
            notifyATLoadFail("", "Amazon: placement_id is empty");
            return;
        }
        AmazonATInitManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                requestRewardedAd(context);
            }

            @Override
            public void onFail(String message) {
                notifyATLoadFail("", message);
            }
        });
    }

    private void requestRewardedAd(Context context) {

        if (biddingRequested) {
            DTBAdRequest request = AmazonATInitManager.getInstance().createAdRequest();
            // The rewarded slot is always requested at the 320x480 video size; no size setting is
            // read.
            request.setSizes(new DTBAdSize.DTBVideo(320, 480, placementId));
            request.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(AdError error) {
                    notifyATLoadFail(error.getCode().name(), error.getMessage());
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    final String encodePrice = SDKUtilities.getPricePoint(dtbAdResponse);
                    String bidInfo = SDKUtilities.getBidInfo(dtbAdResponse);
                    // Reset before the new object is assigned so the previous ad no longer counts
                    // as ready while this fetch runs.
                    adLoaded = false;
                    rewardedAd = new DTBAdInterstitial(context, new DTBAdBannerListener() {
                        @Override
                        public void onAdLoaded(View view) {
                            // The price point is passed on as for the banner; one that is not
                            // numeric is left out.
                            Map<String, Object> resultMap = new HashMap<>();
                            try {
                                resultMap.put(ATAdConst.KEY.AD_PRICE, Double.parseDouble(encodePrice));
                            } catch (NumberFormatException e) {
                            }
                            // Set before reporting so isAdReady already returns true inside the
                            // success callback.
                            adLoaded = true;
                            notifyATLoadResult(true, rewardedAd, null, new BaseAdAdapter.ATInnerAdInfo(resultMap));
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
                        public void onVideoCompleted(View view) {
                            notifyATReward();
                        }

                        @Override
                        public void onAdClosed(View view) {
                            notifyATAdClose();
                        }
                    });
                    rewardedAd.fetchAd(bidInfo);
                }
            });
        } else {
            notifyATLoadFail("", "unsupported in this version");
        }

    }

    @Override
    public void destory() {
        // Dropping the reference makes isAdReady and show treat the ad as gone.
        rewardedAd = null;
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
        // The ad object exists before its fetch finishes, so it is ready only once that fetch has
        // loaded.
        return rewardedAd != null && adLoaded;
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        // Sets the flag that requestRewardedAd needs, then runs the normal load; returns true
        // whatever the load later reports.
        biddingRequested = true;
        loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }

    private void applyParams(Map<String, Object> serverExtras) {
        this.placementId = ATInitMediation.getStringFromMap(serverExtras, "adslot_id");
        this.bidPayload = ATInitMediation.getStringFromMap(serverExtras, "payload");
    }

}
