/*
 * Keeps process-wide ad data in two static lists and fetches the promoted-app list for this
 * package from the ad server. setStartAdListener stores a listener, empties arrAdDataStart and
 * calls FatchStartApps. Its response handler turns each "data" entry into an AdDataStart, appends
 * it, copies AdMob unit ids into Ziontech_Const and ends by calling the listener. videoplayer_data
 * is only declared here, and Splash_Screen fills it. Both lists are static, so they last as long
 * as the process, not as long as any screen.
 */
package com.mimevik.fullvideoplayer;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_Application extends Application {

    /**
     * Never cleared in this file, so repeated splash fetches in one process append, and index 0
     * stays the first entry ever added.
     */
    public static ArrayList<Snaptube_Model> videoplayer_data = new ArrayList<>();
    AsyncHttpClient client_start = new AsyncHttpClient();
    /**
     * Read when a response arrives, not when the request is posted, so if setStartAdListener runs
     * again during a fetch, both fetches report to the newer listener.
     */
    private StartAdListener startAdListener;
    private int success;
    /**
     * After onStartAdLoaded it holds one entry per element of the response's "data" array.
     */
    public static ArrayList<AdDataStart> arrAdDataStart = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so MultiDex is installed before any class from a
        // secondary dex file is loaded.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Posts the package name as "packagename" and returns at once, and results arrive later in the
     * handler. It does not clear arrAdDataStart, so a direct second call appends a second copy of
     * the entries.
     */
    public void FatchStartApps() {
        RequestParams params = new RequestParams();
        params.put("packagename",getApplicationContext().getPackageName());
        client_start.post(Ziontech_Const.AD_SERVER_URL + "/localadservice/getalladsnew.php", params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Response : ", response.toString());
                try {
                    // A missing or non-integer "success", or a missing "data", throws and goes to
                    // the catch, which reports an error.
                    JSONObject mainObj = new JSONObject(String.valueOf(response));
                    success = mainObj.getInt("success");
                    // Any success value other than 1 ends the call with onStartAdError.
                    if(success==1) {
                        JSONArray ar = mainObj.getJSONArray("data");
                        // An entry missing any of the nine keys read below throws and ends the
                        // loop. Entries already added stay, but the listener gets onStartAdError:
                        // with three entries where the second lacks "admob_banner", the list keeps
                        // one.
                        for (int i = 0; i < ar.length(); i++) {
                            JSONObject iconObjc = ar.getJSONObject(i);
                            Random random = new Random();
                            // nextDouble() is in [0.0, 1.0), so the rating is in [4.0, 5.0); for
                            // example 0.37 gives 4.37, stored as a float.
                            double rnd = 1 * random.nextDouble() + 4;
                            String app_name = iconObjc.getString("app_name");
                            String package_name = iconObjc.getString("package_name");
                            String app_icon = iconObjc.getString("app_icon");
                            String privacypolicy = iconObjc.getString("privacypolicy");
                            String moreapps = iconObjc.getString("moreapps");

                            String admob_inter = iconObjc.getString("admob_inter");
                            String admob_banner = iconObjc.getString("admob_banner");
                            String admob_native = iconObjc.getString("admob_native");
                            String admob_appid = iconObjc.getString("admob_appid");


                            AdDataStart dataStart = new AdDataStart();
                            dataStart.setApp_name(app_name);
                            dataStart.setPackage_name(package_name);
                            dataStart.setApp_icon(app_icon);
                            dataStart.setPrivacy_policy(privacypolicy);
                            dataStart.setMore_app(moreapps);
                            dataStart.setRandom_rate((float) rnd);

                            // The first entry supplies the AdMob ids
                            if (i == 0) {
                                Ziontech_Const.ADMOB_INTER_AD = admob_inter;
                                Ziontech_Const.ADMOB_BANNER_AD = admob_banner;
                                Ziontech_Const.ADMOB_NATIVE_AD = admob_native;
                                Ziontech_Const.ADMOB_APP_ID = admob_appid;
                                Ziontech_Const.ADMOB_FETCH_IDS = true;
                            }
                            arrAdDataStart.add(dataStart);
                        }

                        // Also reached with an empty "data" array, so onStartAdLoaded can arrive
                        // with the list empty and the AdMob constants untouched.
                        if (startAdListener != null) {
                            startAdListener.onStartAdLoaded();
                        }

                    } else if (startAdListener != null) {
                        startAdListener.onStartAdError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (startAdListener != null) {
                        startAdListener.onStartAdError();
                    }
                }

            }
            // A failure whose body arrives as text reports an error like the other failure paths.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("Response : ", responseString);
                if (startAdListener != null) {
                    startAdListener.onStartAdError();
                }

            }

            // A retry is no result yet: the listener hears only of the attempt that ends the call.
            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The base handler runs first, then the listener hears of the error.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (startAdListener != null) {
                    startAdListener.onStartAdError();
                }

            }



        });
    }

    /**
     * app_name, package_name and app_icon start as empty strings, while privacy_policy and
     * more_app start as null and random_rate as 0, until FatchStartApps sets all six.
     */
    public static class AdDataStart {

        float random_rate;
        String app_name = "";
        String package_name = "";
        String app_icon = "";
        String privacy_policy;
        String more_app;

        public float getRandom_rate() {
            return random_rate;
        }

        public void setRandom_rate(float random_rate) {
            this.random_rate = random_rate;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public String getPrivacy_policy() {
            return privacy_policy;
        }

        public void setPrivacy_policy(String privacy_policy) {
            this.privacy_policy = privacy_policy;
        }

        public String getMore_app() {
            return more_app;
        }

        public void setMore_app(String more_app) {
            this.more_app = more_app;
        }
    }

    /**
     * The listener is stored and the list emptied before the fetch starts, so the new result
     * replaces old entries instead of adding to them. Passing null still starts a fetch, which
     * then only fills the list and the constants.
     */
    public void setStartAdListener(StartAdListener startAdListener) {
        this.startAdListener = startAdListener;
        arrAdDataStart.clear();
        FatchStartApps();
    }

    /**
     * The success path and both failure overrides each end in one of these calls whenever a
     * listener is set.
     */
    public interface StartAdListener {
        void onStartAdLoaded();

        void onStartAdError();
    }
}
