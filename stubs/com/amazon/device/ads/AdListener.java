/*
 * Stand-in for the Amazon ads SDK (not served by any registry), a plain ad stand-in that serves
 * no ad: every load fails with NO_FILL.
 */
package com.amazon.device.ads;

public interface AdListener {
    void onAdLoaded(Ad ad, AdProperties adProperties);

    void onAdFailedToLoad(Ad ad, AdError adError);

    void onAdExpanded(Ad ad);

    void onAdCollapsed(Ad ad);

    void onAdDismissed(Ad ad);
}
