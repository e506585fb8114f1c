// Stand-in for the ads SDK's AdListener: the stand-in ads never load, so these are never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
