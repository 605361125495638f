// Stand-in for Amazon's ad SDK: MRAID rendering policies.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
