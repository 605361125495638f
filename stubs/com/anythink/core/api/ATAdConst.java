// Stand-in for the mediation host's constants.
package com.anythink.core.api;

public class ATAdConst {
    public static class KEY {
        public static final String AD_PRICE = "ad_price";
    }
}
