// Stand-in for Google Mobile Ads' AdListener: the stand-in InterstitialAd never calls it, as no ad is served.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
