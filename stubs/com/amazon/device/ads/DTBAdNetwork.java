// Stand-in for Amazon's ad SDK: the mediation network names.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    OTHER
}
