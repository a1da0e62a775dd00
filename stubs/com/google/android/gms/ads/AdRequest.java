// Stand-in for Google Mobile Ads, written for this app: the real SDK is not available to the build.
// Only what the app calls is here; no ad is ever requested or shown.
package com.google.android.gms.ads;

/** An ad request; it carries nothing. */
public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
