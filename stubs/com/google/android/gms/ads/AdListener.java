// Stand-in for Google Mobile Ads' AdListener (not served): an ad service is not rebuilt; no ad ever calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
