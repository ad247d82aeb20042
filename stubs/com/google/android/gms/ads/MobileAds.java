// Stand-in for Google Mobile Ads (not served by any reachable registry): only the members this app
// calls. Ads are a service that isn't rebuilt here; initialising it needs no work.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
