/*
 * Checks the Amazon banner, interstitial and rewarded video adapters and AmazonATInitManager
 * against the stubbed SDK. Each adapter is driven through Host, and each test asserts two records:
 * the callbacks in host.events and the request lines that StandInAdServer keeps. Registration,
 * bids, request lines and the network log switch are static, so setUp clears them before each
 * test, and each test also gets a new Host. Tests that register through a bid pass media_id only
 * in the first bid. Later bids in the same test rely on that registration, and the request lines
 * show which app key and privacy targets were in force.
 */
package com.anythink.network.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.StandInAdServer;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.BaseAdAdapter;
import com.anythink.core.api.MediationInitCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AmazonATAdaptersTest {
    /**
     * Collects every callback of every adapter a test bids with, in order, so that one assertion
     * can check a whole sequence across several adapters.
     */
    private final Host host = new Host();
    /**
     * Aliases the static list; reset clears it in place rather than replacing it, so this
     * reference stays current.
     */
    private final List<String> requests = StandInAdServer.requests;
    private Activity activity;

    @Before
    public void setUp() {
        // Without this, a media_id registered or a bid placed in an earlier test would carry over,
        // since the stub keeps them in static fields.
        StandInAdServer.reset();
        // The log switch is static too, and one test switches it on.
        ATSDK.setNetworkLogDebug(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The assertions on the returned list expect the callback to have run before initSDK returns,
     * e.g. ["success"] right after the call.
     */
    private List<String> init(Context context, String extras) {
        List<String> results = new ArrayList<>();
        AmazonATInitManager.getInstance().initSDK(context, Host.extras(extras), new MediationInitCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFail(String message) {
                results.add(message);
            }
        });
        return results;
    }

    private <T extends BaseAdAdapter> T bid(T adapter, String extras) {
        // The listener is attached before bidding so that load callbacks which arrive at once are
        // recorded; no bidding listener is passed.
        host.listenTo(adapter).startBiddingRequest(activity, Host.extras(extras), new HashMap<>(), null);
        return adapter;
    }

    // Init

    @Test
    public void initRegistersTheMediaIdOnceThenSucceedsAtOnce() {
        ATSDK.setNetworkLogDebug(true);
        assertEquals(List.of("success"), init(activity, "media_id=app-1"));
        assertTrue(AdRegistration.isInitialized());
        // An empty media_id fails on a fresh SDK, but registration already holds here, so the test
        // expects success.
        assertEquals(List.of("success"), init(activity, "media_id="));
        bid(new AmazonATRewardedVideoAdapter(), "media_id=app-2,adslot_id=s1");
        // The request still names app-1: the media_id app-2 in this bid's extras did not replace
        // the first registration.
        assertTrue(requests.get(0), requests.get(0).startsWith("ad request: app=app-1 "));
    }

    @Test
    public void initEmptyMediaIdFailsAndLeavesTheSdkUninitialized() {
        assertEquals(List.of("Amazon media_id is empty"), init(activity, "media_id="));
        assertFalse(AdRegistration.isInitialized());
        // A failed init must not block a later one with a valid media_id.
        assertEquals(List.of("success"), init(activity, "media_id=app-1"));
    }

    @Test
    public void initErrorInsideRegistrationReachesOnFail() {
        // A wrapper with no base context fails on calls made through it; the test expects that
        // failure as a single onFail message with this prefix, not a thrown exception.
        List<String> results = init(new ContextWrapper(null), "media_id=app-1");
        assertTrue(results.toString(), results.size() == 1 && results.get(0).startsWith("Amazon init error: "));
    }

    // Privacy

    @Test
    public void ccpaSwitchAtTheLatestInitMarksTheRequestsOfEveryFormat() {
        String on = "media_id=app-1,adslot_id=s1,app_ccpa_switch=true";
        bid(new AmazonATBannerAdapter(), on);
        bid(new AmazonATInterstitialAdapter(), on);
        bid(new AmazonATRewardedVideoAdapter(), on);
        // Same slot, switch off, no media_id: the expected empty targets show that the switch
        // follows the latest extras, not only the first init.
        bid(new AmazonATBannerAdapter(), "adslot_id=s1,app_ccpa_switch=false");
        assertEquals(4, requests.size());
        for (int i = 0; i < 3; i++) {
            // The first three requests, one per format, each carry the privacy target.
            assertTrue(requests.get(i), requests.get(i).endsWith("targets={aps_privacy=1YNN}"));
        }
        assertTrue(requests.get(3), requests.get(3).endsWith("targets={}"));
    }

    // Banner

    @Test
    public void bannerBidLoadsWithItsPriceAndReportsImpressionAndClick() {
        StandInAdServer.placeBid("s1", "1.25");
        // This price point is not a number; the expected event for that bid is price=null, while
        // 1.25 gives price=1.25.
        StandInAdServer.placeBid("s2", "t320x50p1");
        View view = bid(new AmazonATBannerAdapter(), "media_id=app-1,adslot_id=s1,size=300x250").getBannerView();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        // Runs pending main-looper work so that the attached view reports its impression before
        // the click.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        // This bid has no media_id, so the earlier registration serves. Its view is never
        // attached, so only its load is recorded.
        bid(new AmazonATBannerAdapter(), "adslot_id=s2");
        assertEquals(List.of("loaded price=1.25", "impression", "click", "loaded price=null"), host.events);
        assertTrue(requests.get(0), requests.get(0).contains(" slot=s1 300x250 display "));
    }

    @Test
    public void bannerSizeMapsToTheRequestedSlotSize() {
        bid(new AmazonATBannerAdapter(), "media_id=app-1,adslot_id=s1,size=728x90");
        bid(new AmazonATBannerAdapter(), "adslot_id=s1,size=468x60");
        // 728x90 is requested as is, while 468x60 is requested as 320x50.
        assertTrue(requests.get(0), requests.get(0).contains(" 728x90 display "));
        assertTrue(requests.get(1), requests.get(1).contains(" 320x50 display "));
    }

    @Test
    public void bannerRefreshesEveryNwRftSecondsAndNotUnderOneSecond() {
        StandInAdServer.placeBid("s1", "1");
        StandInAdServer.placeBid("s2", "1");
        // nw_rft is in milliseconds: 30000 gives a 30 s refresh, and 999 is under one second and
        // gives none.
        bid(new AmazonATBannerAdapter(), "media_id=app-1,adslot_id=s1,nw_rft=30000");
        bid(new AmazonATBannerAdapter(), "adslot_id=s2,nw_rft=999");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofSeconds(29));
        // After 29 s, only the two first requests exist.
        assertEquals(2, requests.size());
        looper.idleFor(Duration.ofSeconds(1));
        // At 30 s the s1 request repeats; both slots have bids because the stub reschedules only
        // after a served bid.
        assertEquals(3, requests.size());
        assertTrue(requests.get(2), requests.get(2).contains(" slot=s1 "));
        looper.idleFor(Duration.ofSeconds(60));
        // After a further 60 s, s2 has still been requested only once; s1 goes unchecked here, as
        // it keeps refreshing.
        assertEquals(1, requests.stream().filter(line -> line.contains(" slot=s2 ")).count());
    }

    @Test
    public void everyFormatFailsWithoutBiddingWithoutSlotAndWithoutBid() {
        List<String> expected = new ArrayList<>();
        for (BaseAdAdapter adapter : new BaseAdAdapter[]{new AmazonATBannerAdapter(), new AmazonATInterstitialAdapter(), new AmazonATRewardedVideoAdapter()}) {
            // Plain loading is expected to fail at once with an empty code.
            host.listenTo(adapter).loadCustomNetworkAd(activity, Host.extras("media_id=app-1,adslot_id=s1"), new HashMap<>());
            bid(adapter, "media_id=app-1");
            // Slot s9 has no bid, so the stub answers NO_FILL with the slot in its message, and
            // the adapter passes both on.
            bid(adapter, "media_id=app-1,adslot_id=s9");
            expected.addAll(List.of("failed code= message=unsupported in this version",
                    "failed code= message=Amazon: placement_id is empty", "failed code=NO_FILL message=no bid for slot s9"));
        }
        // Three failures per adapter, in the order of the adapter array.
        assertEquals(expected, host.events);
    }

    // Interstitial

    @Test
    public void interstitialBidShowsOnceUntilDestoryed() {
        StandInAdServer.placeBid("s1", "2");
        AmazonATInterstitialAdapter interstitial = bid(new AmazonATInterstitialAdapter(), "media_id=app-1,adslot_id=s1");
        host.showFullScreen(interstitial, interstitial::isAdReady, () -> interstitial.show(activity));
        // The load carries the DTBAdInterstitial object and the price as a double (2 becomes 2.0);
        // after destory isAdReady is false, and the second show adds no events.
        assertEquals(List.of("loaded DTBAdInterstitial price=2.0", "ready true", "impression", "click", "close", "ready false"), host.events);
        // An interstitial slot is requested as 320x480 interstitial.
        assertTrue(requests.get(0), requests.get(0).contains(" 320x480 interstitial "));
    }

    @Test
    public void interstitialUnitType2RequestsAVideo() {
        bid(new AmazonATInterstitialAdapter(), "media_id=app-1,adslot_id=s1,unit_type=2");
        // unit_type=2 turns the same slot into a 320x480 video request.
        assertTrue(requests.get(0), requests.get(0).contains(" 320x480 video "));
    }

    // Rewarded video

    @Test
    public void rewardedVideoBidShowsOnceUntilDestoryed() {
        StandInAdServer.placeBid("s1", "3");
        AmazonATRewardedVideoAdapter rewarded = bid(new AmazonATRewardedVideoAdapter(), "media_id=app-1,adslot_id=s1");
        host.showFullScreen(rewarded, rewarded::isAdReady, () -> rewarded.show(activity));
        // Reward arrives between click and close: dismissing the stub dialog reports video
        // completion before the close.
        assertEquals(List.of("loaded DTBAdInterstitial price=3.0", "ready true", "impression", "click", "reward", "close", "ready false"), host.events);
        // Rewarded video requests the video kind here without any unit_type.
        assertTrue(requests.get(0), requests.get(0).contains(" 320x480 video "));
    }

    // Network info

    @Test
    public void networkInfoForTheHost() {
        AmazonATInitManager manager = AmazonATInitManager.getInstance();
        for (BaseAdAdapter adapter : new BaseAdAdapter[]{new AmazonATBannerAdapter(), new AmazonATInterstitialAdapter(), new AmazonATRewardedVideoAdapter()}) {
            bid(adapter, "media_id=app-1,adslot_id=s1");
            // Each adapter reports Amazon, the SDK's version and the slot id from its extras.
            assertEquals(List.of("Amazon", AdRegistration.getVersion(), "s1"),
                    List.of(adapter.getNetworkName(), adapter.getNetworkSDKVersion(), adapter.getNetworkPlacementId()));
        }
        assertEquals(AdRegistration.getVersion(), manager.getNetworkVersion());
        // A fixed adapter version.
        assertEquals("UA_6.3.52", manager.getAdapterVersion());
        assertEquals(AdRegistration.class.getName(), manager.getNetworkSDKClass());
        // The consent call is expected to return false.
        assertFalse(manager.setUserDataConsent(activity, true, true));
    }
}
