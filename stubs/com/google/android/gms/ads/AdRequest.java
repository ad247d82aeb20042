// Stand-in for Google Mobile Ads (not served by any reachable registry): an ad request carries
// nothing that the stand-in ads use.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
