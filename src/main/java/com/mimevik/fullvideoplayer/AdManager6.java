package com.mimevik.fullvideoplayer;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds one shared AdMob interstitial for the first config entry's admob_interid. Building it
 * replaces the shared ad and starts loading; callers set the listener afterwards.
 */
public class AdManager6 {
    public static InterstitialAd mInterstitialAd;

    public AdManager6(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(Main_Application.videoplayer_data.get(0).admob_interid);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
