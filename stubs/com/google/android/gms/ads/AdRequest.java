// Stand-in for Google Mobile Ads' AdRequest (not served): an ad service is not rebuilt; the request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
