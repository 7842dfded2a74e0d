// Stand-in for the Google Mobile Ads listener (ad service, not rebuilt): callbacks that the
// stand-in ads never call.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
