package com.mimevik.fullvideoplayer;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds one shared AdMob interstitial for the first config entry's admob_interid. Building it
 * replaces the shared ad and starts loading; callers set the listener afterwards.
 */
public class AdManager5 {
    public static InterstitialAd mInterstitialAd;

    public AdManager5(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(Main_Application.videoplayer_data.get(0).admob_interid);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads a fresh ad into the shared interstitial, keeping its listener.
     */
    public static void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
