/*
 * Runs one Amazon adapter end to end from system properties, as the tests do, but printing instead
 * of asserting. It parses -Dextras with Host.extras, places a bid for adslot_id when -Dprice is
 * given, picks the adapter from -Dformat, and either bids or, with -Dload=plain, loads plainly. A
 * banner is then attached, clicked and given a minute of main-looper time; a full-screen ad goes
 * through Host.showFullScreen. It ends with one line of network info.
 */
package com.anythink.network.amazon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.StandInAdServer;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.BaseAdAdapter;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the mediation host's part for one format, from -Dformat, -Dload, -Dextras and -Dprice
 * (see README), and prints each callback that the adapter gives.
 */
@RunWith(RobolectricTestRunner.class)
public class AmazonATExample {

    @Test
    public void run() {
        // Any format other than banner or interstitial picks the rewarded video adapter.
        String format = System.getProperty("format", "banner");
        Map<String, Object> extras = Host.extras(System.getProperty("extras", ""));
        if (System.getProperty("price") != null) {
            // Without adslot_id in the extras, the bid is placed under an empty slot key.
            StandInAdServer.placeBid(ATInitMediation.getStringFromMap(extras, "adslot_id"), System.getProperty("price"));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host();
        BaseAdAdapter adapter = host.listenTo(format.equals("banner") ? new AmazonATBannerAdapter()
                : format.equals("interstitial") ? new AmazonATInterstitialAdapter() : new AmazonATRewardedVideoAdapter());

        // Any other load value, or none, starts a bid.
        if ("plain".equals(System.getProperty("load"))) {
            adapter.loadCustomNetworkAd(activity, extras, new HashMap<>());
        } else {
            adapter.startBiddingRequest(activity, extras, new HashMap<>(), null);
        }

        if (adapter instanceof AmazonATBannerAdapter) {
            View banner = ((AmazonATBannerAdapter) adapter).getBannerView();
            if (banner != null) {
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner);
                shadowOf(Looper.getMainLooper()).idle();
                banner.performClick();
            }
            // A minute of looper time lets auto-refresh from nw_rft fire, so repeat requests are
            // printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        } else if (adapter instanceof CustomInterstitialAdapter) {
            CustomInterstitialAdapter interstitial = (CustomInterstitialAdapter) adapter;
            host.showFullScreen(interstitial, interstitial::isAdReady, () -> interstitial.show(activity));
        } else {
            CustomRewardVideoAdapter rewarded = (CustomRewardVideoAdapter) adapter;
            host.showFullScreen(rewarded, rewarded::isAdReady, () -> rewarded.show(activity));
        }

        System.out.println("host: network " + adapter.getNetworkName() + ", SDK " + adapter.getNetworkSDKVersion()
                + ", placement " + adapter.getNetworkPlacementId() + ", adapter " + AmazonATInitManager.getInstance().getAdapterVersion()
                + ", SDK class " + AmazonATInitManager.getInstance().getNetworkSDKClass());
    }
}
