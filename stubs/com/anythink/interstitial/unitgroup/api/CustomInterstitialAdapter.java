// Stand-in for the mediation host's interstitial adapter base class.
package com.anythink.interstitial.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.BaseAdAdapter;

public abstract class CustomInterstitialAdapter extends BaseAdAdapter {
    public abstract void show(Activity activity);

    public abstract boolean isAdReady();
}
