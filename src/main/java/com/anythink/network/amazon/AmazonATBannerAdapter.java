/*
 * Loads one bid-based banner for the mediation layer. Server settings are read into fields, the
 * shared init manager starts the SDK, and then a bid request is sent for the configured slot and
 * size. A successful bid returns bid info that a banner view fetches, and that view's callbacks
 * become load, impression and click events. Nothing loads unless startBiddingRequest has set the
 * bidding flag before it calls loadCustomNetworkAd. The view from the last successful load is kept
 * for getBannerView until destory clears it and stops the request.
 */
package com.anythink.network.amazon;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdBannerListener;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdView;
import com.amazon.device.ads.SDKUtilities;
import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.BaseAdAdapter;
import com.anythink.core.api.MediationInitCallback;

import java.util.HashMap;
import java.util.Map;

public class AmazonATBannerAdapter extends CustomBannerAdapter {
    static String TAG = "AmazonATBannerAdapter";

    /**
     * Set only when the fetched view reports it has loaded, so it is null before that and after
     * destory.
     */
    View bannerView;
    /**
     * Kept so that destory can stop the request's automatic refresh; it is assigned only on the
     * bidding path.
     */
    DTBAdRequest adRequest;

    String placementId;
    String bidPayload;


    /**
     * Filled with width and height by applyParams from the size string; when the size is empty
     * they keep their previous values, which are 0 on a new instance.
     */
    String size;
    int width;
    int height;

    /**
     * Holds seconds once applyParams has converted it; 0 turns refreshing off.
     */
    int refreshInterval;

    /**
     * Set by startBiddingRequest and never cleared, so a load started without it fails at once.
     */
    boolean biddingRequested;

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        applyParams(serverExtras);
        // Checked before init so the SDK is not started for a slot that cannot be requested.
        if (TextUtils.isEmpty(placementId)) {
            notifyATLoadFail("", "Amazon: placement_id is empty");
            return;
        }
        // The init manager calls back on the calling thread in each of its paths, so the request
        // is sent from inside this call once the SDK is ready.
        AmazonATInitManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                requestBannerAd(context);
            }

            @Override
            public void onFail(String message) {
                notifyATLoadFail("", message);
            }
        });
    }

    private void requestBannerAd(Context context) {
        if (biddingRequested) {
            DTBAdRequest request = AmazonATInitManager.getInstance().createAdRequest();
            adRequest = request;
            // A positive interval turns on the request's own refresh; otherwise the request is
            // stopped so it does not refresh.
            if (refreshInterval > 0) {
                request.setAutoRefresh(refreshInterval);
            } else {
                request.stop();
            }
            request.setSizes(new DTBAdSize(width, height, placementId));
            request.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(AdError adError) {
                    notifyATLoadFail(adError.getCode().name(), adError.getMessage());
                }

                @Override
                public void onSuccess(final DTBAdResponse dtbAdResponse) {
                    // The price point string is parsed as a double once the view loads; a value
                    // that is not numeric is left out of the load result.
                    final String encodePrice = SDKUtilities.getPricePoint(dtbAdResponse);
                    String bidInfo = SDKUtilities.getBidInfo(dtbAdResponse);
                    // The bid response holds only bid info; the view created here fetches the
                    // creative from it and reports through the listener below.
                    DTBAdView adView = new DTBAdView(context, new DTBAdBannerListener() {
                        @Override
                        public void onAdLoaded(View view) {
                            // Stored before the result is reported so that getBannerView already
                            // returns the view when the success callback runs.
                            bannerView = view;
                            Map<String, Object> resultMap = new HashMap<>();
                            try {
                                resultMap.put(ATAdConst.KEY.AD_PRICE, Double.parseDouble(encodePrice));
                            } catch (NumberFormatException e) {
                            }
                            notifyATLoadResult(true, null, null, new BaseAdAdapter.ATInnerAdInfo(resultMap));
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
                    });

                    adView.fetchAd(bidInfo);

                }
            });
        } else {
            notifyATLoadFail("", "unsupported in this version");
        }

    }

    @Override
    public void destory() {
        // adRequest is null when no bidding load reached the request step.
        if (adRequest != null) {
            adRequest.stop();
        }
        bannerView = null;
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
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        biddingRequested = true;
        loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }

    private void applyParams(Map<String, Object> serverExtras) {
        this.placementId = ATInitMediation.getStringFromMap(serverExtras, "adslot_id");
        this.bidPayload = ATInitMediation.getStringFromMap(serverExtras, "payload");
        this.size = ATInitMediation.getStringFromMap(serverExtras, "size");

        // Only non-empty strings are matched; any unknown size such as "468x60" falls through to
        // the default and becomes 320x50.
        if (!TextUtils.isEmpty(size)) {
            switch (size) {
                case "300x250":
                    width = 300;
                    height = 250;
                    break;
                case "728x90":
                    width = 728;
                    height = 90;
                    break;
                case "320x50":
                default:
                    width = 320;
                    height = 50;
                    break;
            }
        }

        // Read with a default of 0, so a missing key turns refreshing off.
        refreshInterval = ATInitMediation.getIntFromMap(serverExtras, "nw_rft", 0);

        // Divides by 1000 and truncates, so 30000 becomes 30 and 1500 becomes 1, while any value
        // under 1000 becomes 0 and later stops refreshing.
        refreshInterval = (int) (refreshInterval / 1000f);

    }

}
