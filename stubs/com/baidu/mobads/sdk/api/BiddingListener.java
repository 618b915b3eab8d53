// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): BiddingListener, the answer to a bidding result notice.

package com.baidu.mobads.sdk.api;

public interface BiddingListener {

    default void onBiddingResult(boolean result, String msg) {
    }
}
