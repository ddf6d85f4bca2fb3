/*
 * Stand-in for AdMob rewarded video (not served by any registry), a plain ad stand-in: an ad
 * loads at once and its video plays to the end as soon as it is shown.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
