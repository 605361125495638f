/*
 * Starts the ad SDK once per process and builds ad requests for the adapters, which reach it
 * through getInstance. initSDK records the privacy switch from each caller's settings and
 * registers the SDK with the media id if it is not yet initialized. It reports success or failure
 * through the callback on the calling thread. createAdRequest then uses the recorded switch, so
 * each request reflects the most recent initSDK call.
 */
package com.anythink.network.amazon;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.MRAIDPolicy;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.MediationInitCallback;

import java.util.Map;

public class AmazonATInitManager extends ATInitMediation {

    private static String TAG = "AmazonATInitManager";

    /**
     * Overwritten by every initSDK call, including calls that find the SDK already initialized.
     */
    private boolean ccpaEnabled;

    private static AmazonATInitManager instance;

    private AmazonATInitManager() {

    }

    /**
     * Creates the one shared instance on first use; the second null check inside the lock keeps
     * two threads from each creating one.
     */
    public static AmazonATInitManager getInstance() {
        if (instance == null) {
            synchronized (AmazonATInitManager.class) {
                if (instance == null) {
                    instance = new AmazonATInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initSDK(Context context, Map<String, Object> serverExtras, MediationInitCallback callback) {
        // Read before the initialized check so a later load can change the privacy setting without
        // initializing again.
        ccpaEnabled = getBooleanFromMap(serverExtras, "app_ccpa_switch");
        if (AdRegistration.isInitialized()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        synchronized (this) {
            // Checked again under the lock because another thread may have finished registration
            // while this one waited.
            if (AdRegistration.isInitialized()) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }

            String mediaId = getStringFromMap(serverExtras, "media_id");
            if (TextUtils.isEmpty(mediaId)) {
                if (callback != null)
                    callback.onFail("Amazon media_id is empty");
                return;
            }

            try {
                if (ATSDK.isNetworkLogDebug()) {
                    AdRegistration.enableLogging(true);
                }

                // Registered with the application context so the SDK does not hold the calling
                // Activity.
                AdRegistration.getInstance(mediaId, context.getApplicationContext());
                AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.OTHER));
                //These lines allow rendering MRAID tags
                AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);

                if (callback != null) {
                    callback.onSuccess();
                }
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onFail("Amazon init error: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean isConsent, boolean eu) {
        return super.setUserDataConsent(context, isConsent, eu);
    }

    @Override
    public String getNetworkVersion() {
        return AdRegistration.getVersion();
    }

    protected final DTBAdRequest createAdRequest() {
        DTBAdRequest request = new DTBAdRequest();
        // When the switch is on, each new request carries the privacy custom target; otherwise it
        // carries none.
        if (ccpaEnabled) {
            request.putCustomTarget("aps_privacy", "1YNN");
        }
        return request;
    }

    @Override
    public String getAdapterVersion() {
        return "UA_6.3.52";
    }

    @Override
    public String getNetworkName() {
        return "Amazon";
    }

    @Override
    public String getNetworkSDKClass() {
        return "com.amazon.device.ads.AdRegistration";
    }
}
