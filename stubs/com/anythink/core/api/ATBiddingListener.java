// Stand-in for the mediation host's bidding listener; the adapters only pass it on.
package com.anythink.core.api;

public interface ATBiddingListener {
}
