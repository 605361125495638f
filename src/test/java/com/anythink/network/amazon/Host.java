/*
 * Records each adapter callback as a one-line string, printing it and appending it to events, so
 * the tests and the example see the same sequence. Helpers build server extras from a short text
 * and attach the host to an adapter before a load. showFullScreen scripts a full-screen ad's life
 * on the main looper.
 */
package com.anythink.network.amazon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATAdapterListener;
import com.anythink.core.api.BaseAdAdapter;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The mediation host's side of the example and the tests: prints and keeps what an adapter tells it. */
class Host implements ATAdapterListener {
    /**
     * Kept in callback order; the tests compare the whole list.
     */
    final List<String> events = new ArrayList<>();

    /** Server extras from "key=value,key=value". */
    static Map<String, Object> extras(String pairs) {
        Map<String, Object> extras = new HashMap<>();
        // Splits at the first '=' only, so a value may contain '='; a pair without '=' is dropped,
        // and an empty string gives an empty map. Keys and values are trimmed and stay strings,
        // e.g. "size=300x250, nw_rft=999" gives size→300x250 and nw_rft→999.
        for (String pair : pairs.split(",")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                extras.put(keyValue[0].trim(), keyValue[1].trim());
            }
        }
        return extras;
    }

    <T extends BaseAdAdapter> T listenTo(T adapter) {
        // Must come before any load or bid, since callbacks sent with no listener are dropped.
        adapter.setAdapterListener(this);
        return adapter;
    }

    /** As a host runs a loaded full-screen ad: ready?, show, the user taps and closes it, destory, ready?, show again. */
    void showFullScreen(BaseAdAdapter adapter, BooleanSupplier ready, Runnable show) {
        record("ready " + ready.getAsBoolean());
        show.run();
        // Lets a posted show run and the dialog come up before looking for it.
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog means show displayed nothing, so the tap and close are skipped.
        if (ShadowDialog.getLatestDialog() != null) {
            ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After destory the tests expect the ad not to be ready and the second show to add no
        // events.
        adapter.destory();
        record("ready " + ready.getAsBoolean());
        show.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void record(String event) {
        System.out.println("host: " + event);
        events.add(event);
    }

    @Override
    public void onAdLoaded(Object ad, BaseAdAdapter.ATInnerAdInfo info) {
        // A banner passes no ad object, so its line has no class name; a price missing from the
        // info map prints null.
        record("loaded " + (ad == null ? "" : ad.getClass().getSimpleName() + " ") + "price=" + info.map.get(ATAdConst.KEY.AD_PRICE));
    }

    @Override
    public void onAdLoadFail(String code, String message) {
        record("failed code=" + code + " message=" + message);
    }

    @Override
    public void onAdImpression() {
        record("impression");
    }

    @Override
    public void onAdClick() {
        record("click");
    }

    @Override
    public void onAdClose() {
        record("close");
    }

    @Override
    public void onReward() {
        record("reward");
    }
}
