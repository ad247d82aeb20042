package com.mimevik.fullvideoplayer;

/**
 * Process-wide constants. The AdMob ids are filled by Main_Application.FatchStartApps from the
 * first start-apps entry and read by VideoActivity's native ad.
 */
public class Ziontech_Const {

    public static String ADMOB_INTER_AD;
    public static String ADMOB_BANNER_AD;
    public static String ADMOB_NATIVE_AD;
    public static String ADMOB_APP_ID;
    public static boolean ADMOB_FETCH_IDS = false;

    /**
     * Base URL of the ad server. The Java system property adserver.url points it elsewhere.
     */
    public static String AD_SERVER_URL = System.getProperty("adserver.url", "https://adserver.example");
}
