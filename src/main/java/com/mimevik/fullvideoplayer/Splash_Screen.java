/*
 * Full-screen launch screen that obtains storage permission, fetches this package's ad
 * configuration, may show one interstitial, and then opens ChatStyle_MainActivity. onCreate, or a
 * granted permission result, starts getdata_Snaptube and a 7-second Timer side by side. The
 * response fills Main_Application.videoplayer_data and initializes MobileAds with entry 0's app
 * id. Entry 0's check_ad_splash then either hands off to Admob_callSplashAd or FB_callsplash or
 * navigates at once. The ad paths cancel the timer first. isTimerStarted is set by the timer task
 * and cleared in onResume, and it stops an ad from starting after the timer has navigated.
 */
package com.mimevik.fullvideoplayer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash_Screen extends AppCompatActivity {
    /**
     * One client for this screen's configuration request.
     */
    AsyncHttpClient client_snaptube = new AsyncHttpClient();
    /**
     * Last "success" value parsed; 0 until a response arrives.
     */
    int success = 0;
    /**
     * Made visible when an ad loads and hidden just before it is shown; onBackPressed reads its
     * visibility.
     */
    LinearLayout showingAd;
    private Context mContext;
    /**
     * Both managers are created in the response handler just before the splash path is chosen; the
     * AdMob path reads AdManager's static mInterstitialAd.
     */
    private AdManager2 am2;
    private AdManager am;
    /**
     * Held in a field so the delayed runnable can show it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Null until starttimer runs, which is why each cancel checks for null first.
     */
    private Timer tm;
    /**
     * Overwritten for each entry, so after the loop it holds the last entry's value.
     */
    boolean check_localad;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Written by the timer task on the Timer's thread. When it is true, the response handler
     * starts no ad because the task has already acted.
     */
    boolean isTimerStarted;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since window features can no longer be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);
        showingAd = findViewById(R.id.showingAd);
        // Set before checkPermission and getdata_Snaptube, which both read it.
        mContext = this;
        isTimerStarted = false;
        try {
            // Above API level 21 storage permission is checked first. On 21 and below it was
            // granted at install, so the fetch and timer start at once.
            if (Build.VERSION.SDK_INT > 21) {

                if (checkPermission()) {

                    getdata_Snaptube();
                    starttimer();

                } else {
                    // Nothing is fetched and no timer runs until onRequestPermissionsResult
                    // reports both grants.
                    requestPermission();

                }
            } else {
                getdata_Snaptube();
                starttimer();
            }
        }
        catch (Exception e)
        {

        }
    }



    /**
     * Posts the package name to the configuration endpoint. The handler runs later, while the
     * timer started right after this call counts down.
     */
    private void getdata_Snaptube()
    {

        RequestParams params = new RequestParams();
        params.put("packagename", mContext.getPackageName());
        client_snaptube.post(Ziontech_Const.AD_SERVER_URL + "/adservice/get_bnktop.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Response : ", response.toString());
                try {
                    // A missing "success" or "data" throws and ends in the catch, which only
                    // prints the trace and leaves the exit to the timer.
                    JSONObject mainObj = new JSONObject(String.valueOf(response));
                    success = mainObj.getInt("success");
                    // Any other success value does nothing here, so the timer decides when the
                    // splash ends.
                    if(success==1) {
                        JSONArray array = mainObj.getJSONArray("data");
                        // A missing key in any entry throws before that entry is added, ending the
                        // loop and skipping the ad choice below.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject iconObjc = array.getJSONObject(i);
                            Log.i("ARRAY : ", "" + iconObjc);

                            check_localad = iconObjc.getBoolean("check_localad");

                            String check_ad_banner = iconObjc.getString("check_ad_banner");
                            String check_ad_native = iconObjc.getString("check_ad_native");

                            String admob_interid = iconObjc.getString("admob_interid");
                            String admob_appid = iconObjc.getString("admob_appid");

                            String check_ad_splash = iconObjc.getString("check_ad_splash");
                            String check_ad_adwv_ext = iconObjc.getString("check_ad_adwv_ext");
                            String check_ad_start_main = iconObjc.getString("check_ad_start_main");

                            String check_ad_tap_main = iconObjc.getString("check_ad_tap_main");
                            String check_ad_foldfrag = iconObjc.getString("check_ad_foldfrag");
                            String check_ad_vidact = iconObjc.getString("check_ad_vidact");

                            String fb_inter1 = iconObjc.getString("fb_inter1");
                            String fb_inter2 = iconObjc.getString("fb_inter2");
                            String fb_inter3 = iconObjc.getString("fb_inter3");
                            String fb_inter4 = iconObjc.getString("fb_inter4");
                            String fb_inter5 = iconObjc.getString("fb_inter5");
                            String fb_inter6 = iconObjc.getString("fb_inter6");

                            String native_banner1 = iconObjc.getString("native_banner1");
                            String native_banner2 = iconObjc.getString("native_banner2");
                            String native_banner3 = iconObjc.getString("native_banner3");
                            String native_banner4 = iconObjc.getString("native_banner4");
                            String fb_native1 = iconObjc.getString("fb_native1");


                            Snaptube_Model dataStart = new Snaptube_Model();
                            dataStart.setCheck_localad(check_localad);
                            dataStart.setCheck_ad_banner(check_ad_banner);
                            dataStart.setCheck_ad_native(check_ad_native);
                            dataStart.setAdmob_interid(admob_interid);
                            dataStart.setAdmob_appid(admob_appid);
                            dataStart.setCheck_ad_splash(check_ad_splash);
                            dataStart.setCheck_ad_adwv_ext(check_ad_adwv_ext);
                            dataStart.setCheck_ad_start_main(check_ad_start_main);
                            dataStart.setCheck_ad_tap_main(check_ad_tap_main);
                            dataStart.setCheck_ad_foldfrag(check_ad_foldfrag);
                            dataStart.setCheck_ad_vidact(check_ad_vidact);
                            dataStart.setFb_inter1(fb_inter1);
                            dataStart.setFb_inter2(fb_inter2);
                            dataStart.setFb_inter3(fb_inter3);
                            dataStart.setFb_inter4(fb_inter4);
                            dataStart.setFb_inter5(fb_inter5);
                            dataStart.setFb_inter6(fb_inter6);
                            dataStart.setNative_banner1(native_banner1);
                            dataStart.setNative_banner2(native_banner2);
                            dataStart.setNative_banner3(native_banner3);
                            dataStart.setNative_banner4(native_banner4);
                            dataStart.setFb_native1(fb_native1);

                            // The static list is not cleared first, so a second splash in the same
                            // process appends after earlier entries, and entry 0 stays the first
                            // one fetched.
                            Main_Application.videoplayer_data.add(dataStart);
                        }

                            // Entry 0's app id initializes the AdMob SDK before the ad managers
                            // are built.
                            MobileAds.initialize(Splash_Screen.this, Main_Application.videoplayer_data.get(0).admob_appid);
                        am = new AdManager(Splash_Screen.this);
                        am2 = new AdManager2(Splash_Screen.this);

                            // equalsIgnoreCase lets "AdMob" or "ADMOB" match, and the "fb" branch
                            // likewise.
                            if (Main_Application.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("admob")) {

                                // The ad path takes over from the fallback: cancel stops the
                                // pending task and purge drops it from the timer's queue.
                                if (tm != null) {
                                    tm.cancel();
                                    tm.purge();
                                }
                                // If the timer task has already run, it has already opened the
                                // main screen, so no ad starts.
                                if (!isTimerStarted) {
                                    Admob_callSplashAd();
                                }

                            }
                            else if(Main_Application.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("fb"))
                            {
                                if (tm != null) {
                                    tm.cancel();
                                    tm.purge();
                                }
                                if (!isTimerStarted) {
                                    FB_callsplash();
                                }

                            }
                            else if(Main_Application.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("off")) {
                                Intent intent = new Intent(Splash_Screen.this, ChatStyle_MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                                finish();
                            }
                            else
                            {
                                Intent intent = new Intent(Splash_Screen.this, ChatStyle_MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                                finish();
                            }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure with a text body opens the main screen at once, without waiting for
                // the timer.
                Intent intent = new Intent(Splash_Screen.this, ChatStyle_MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
                Log.e("Response : ", responseString);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Loads a Facebook interstitial with entry 0's fb_inter1 id. The overlay shows for 2 seconds
     * after the load, then the ad. A load error or dismissing the ad opens the main screen.
     */
    private void FB_callsplash()
    {
        interstitialAd = new InterstitialAd(Splash_Screen.this, Main_Application.videoplayer_data.get(0).fb_inter1);
        try {
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                // The timer was cancelled before this path began, so this call is what leaves the
                // splash on a load error.
                Intent intent = new Intent(Splash_Screen.this, ChatStyle_MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                showingAd.setVisibility(View.VISIBLE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Back may have left the splash while the overlay showed.
                        if (isFinishing()) {
                            return;
                        }
                        showingAd.setVisibility(View.GONE);
                        // Reached only while the screen is still active; dismissing the ad then
                        // runs onInterstitialDismissed.
                        interstitialAd.show();
                    }
                },2000);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Closing the ad is the normal way out of the "fb" path.
                Intent intent = new Intent(Splash_Screen.this, ChatStyle_MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();

            }
        });
        // The listener is set first: the SDK reports the load's result to the listener it has
        // when the load starts.
        interstitialAd.loadAd();
        } catch (Exception e) {

        }
    }

    /**
     * Only attaches a listener to AdManager's static interstitial and calls no load method itself.
     * On load the overlay shows for 5 seconds before the ad. Closing it or a load failure opens
     * the main screen with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void Admob_callSplashAd()
    {
        AdManager.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showingAd.setVisibility(View.VISIBLE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        showingAd.setVisibility(View.GONE);
                        // With the timer cancelled, only onAdClosed, onAdFailedToLoad or the back
                        // button leave the splash from here.
                        AdManager.mInterstitialAd.show();

                    }
                }, 5000);
            }

            @Override
            public void onAdClosed() {
                Intent intent = new Intent(Splash_Screen.this, ChatStyle_MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Intent intent = new Intent(Splash_Screen.this, ChatStyle_MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });

    }


    @Override
    protected void onDestroy() {
        // A splash left by back or by its own navigation must not navigate again from its timer.
        if (tm != null) {
            tm.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, so after a return to this screen the response handler may start
        // an ad even if the timer has run.
        isTimerStarted = false;
    }

    private boolean checkPermission() {
        // Both calls check WRITE_EXTERNAL_STORAGE, while requestPermission asks for both write and
        // read.
        int result = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    public void starttimer() {

        // Fallback: leave the splash after 7 seconds if no ad has taken over
        TimerTask t1 = new TimerTask() {
            @Override
            public void run() {
                // Set first, so a response handled while this task runs starts no ad.
                isTimerStarted = true;

                // Non-empty with "admob" or "fb": no ad path cancelled the task, so it navigates.
                // Non-empty with any other value: the response handler already navigated, so
                // nothing happens. Empty: no usable response yet, so it navigates.
                if(Main_Application.videoplayer_data!=null && Main_Application.videoplayer_data.size()!=0) {
                    if (Main_Application.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("admob")) {
                        Intent intent = new Intent(Splash_Screen.this, ChatStyle_MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }
                    if (Main_Application.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("fb")) {
                        Intent intent = new Intent(Splash_Screen.this, ChatStyle_MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();

                    }
                }
                else {
                    Intent intent = new Intent(Splash_Screen.this, ChatStyle_MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }
            }
        };
        tm = new Timer();
        // One-shot, 7000 ms after starttimer; the task runs on the Timer's own thread, not the UI
        // thread.
        tm.schedule(t1,  7000);
    }

    private void requestPermission() {
        // Asks for write and read together, and their results arrive in that order in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Both must be granted, index 0 for write and 1 for read. An empty result, as when
                // the request is cancelled, or any denial finishes the splash without opening the
                // main screen.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    getdata_Snaptube();
                    starttimer();
                } else {

                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Both branches open the main screen. The first also hides the overlay shown while an ad
        // is pending; the pending ad then is not shown.
        if(showingAd.getVisibility() == View.VISIBLE)
        {
            showingAd.setVisibility(View.GONE);
            Intent intent = new Intent(Splash_Screen.this, ChatStyle_MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }
        else
        {
            Intent intent = new Intent(Splash_Screen.this, ChatStyle_MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();

        }
    }

}
