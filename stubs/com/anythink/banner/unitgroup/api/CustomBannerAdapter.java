// Stand-in for the mediation host's banner adapter base class.
package com.anythink.banner.unitgroup.api;

import android.view.View;

import com.anythink.core.api.BaseAdAdapter;

public abstract class CustomBannerAdapter extends BaseAdAdapter {
    public abstract View getBannerView();
}
