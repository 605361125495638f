// Stand-in for the mediation host's rewarded video adapter base class.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.BaseAdAdapter;

public abstract class CustomRewardVideoAdapter extends BaseAdAdapter {
    public abstract void show(Activity activity);

    public abstract boolean isAdReady();
}
