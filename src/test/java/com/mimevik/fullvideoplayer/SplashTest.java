package com.mimevik.fullvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Jobs 1 to 3: start and permission, the splash ad config and its ads, the start apps. */
public class SplashTest extends AppTestBase {

    private static void assertMainScreen(Intent intent) {
        assertEquals(ChatStyle_MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void grantedFetchesConfigAndOpensMainScreenForOffOrUnknownSplash() throws Exception {
        for (String value : new String[]{"off", "interstitial-later"}) {
            Main_Application.videoplayer_data.clear();
            config("check_ad_splash", value);
            Splash_Screen splash = splash(true);
            assertMainScreen(nextStarted(splash));
            assertTrue(splash.isFinishing());
            Snaptube_Model served = Main_Application.videoplayer_data.get(0);
            assertEquals(value, served.check_ad_splash);
            assertEquals("admob-interstitial-1", served.admob_interid);
            assertEquals("fb-interstitial-6", served.fb_inter6);
            assertEquals("fb-native-banner-1", served.native_banner1);
            assertFalse(served.check_localad);
        }
    }

    @Test
    public void withoutPermissionAsksThenDenialFinishesAndGrantFetches() throws Exception {
        config("check_ad_splash", "off");
        Splash_Screen denied = splash(false);
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        shadowOf(denied).getNextStartedActivity();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        String[] both = request.requestedPermissions;
        denied.onRequestPermissionsResult(request.requestCode, both,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(denied.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(denied).getNextStartedActivity());
        assertTrue(Main_Application.videoplayer_data.isEmpty());

        Splash_Screen granted = splash(false);
        shadowOf(granted).getNextStartedActivity();
        granted.onRequestPermissionsResult(request.requestCode, both,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertMainScreen(nextStarted(granted));
        assertEquals(1, Main_Application.videoplayer_data.size());
    }

    @Test
    public void admobSplashShowsOverlayFiveSecondsThenAdThenMainScreen() throws Exception {
        config("check_ad_splash", "admob");
        Splash_Screen splash = splash(true);
        View overlay = splash.findViewById(R.id.showingAd);
        waitFor(() -> overlay.getVisibility() == View.VISIBLE);
        assertTrue(AdManager.mInterstitialAd.isLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(AdManager.mInterstitialAd.isLoaded());
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(AdManager.mInterstitialAd.isLoaded());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertMainScreen(main);
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void facebookSplashErrorOpensMainScreen() throws Exception {
        config("check_ad_splash", "fb");
        Splash_Screen splash = splash(true);
        waitFor(() -> !Main_Application.videoplayer_data.isEmpty());
        assertNull(shadowOf(splash).getNextStartedActivity());
        final Intent[] main = new Intent[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (main[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        assertMainScreen(main[0]);
    }

    @Test
    public void failedRequestLeavesForMainScreenWhenTimerFires() throws Exception {
        server.stop();
        Splash_Screen splash = splash(true);
        long started = System.currentTimeMillis();
        assertMainScreen(nextStarted(splash));
        assertTrue(System.currentTimeMillis() - started >= 6000);
        assertTrue(Main_Application.videoplayer_data.isEmpty());
    }

    @Test
    public void backKeyOpensMainScreenAndHidesOverlay() throws Exception {
        config("check_ad_splash", "admob");
        Splash_Screen splash = splash(true);
        View overlay = splash.findViewById(R.id.showingAd);
        waitFor(() -> overlay.getVisibility() == View.VISIBLE);
        splash.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertMainScreen(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    private static class StartApps implements Main_Application.StartAdListener {
        int loaded;
        int errors;

        @Override
        public void onStartAdLoaded() {
            loaded++;
        }

        @Override
        public void onStartAdError() {
            errors++;
        }
    }

    @Test
    public void startAppsFillListAndAdmobIds() {
        StartApps listener = new StartApps();
        app.setStartAdListener(listener);
        waitFor(() -> listener.loaded == 1);
        assertEquals(0, listener.errors);
        assertEquals(2, Main_Application.arrAdDataStart.size());
        assertEquals("Music Player", Main_Application.arrAdDataStart.get(0).getApp_name());
        assertEquals("com.mimevik.photoeditor", Main_Application.arrAdDataStart.get(1).getPackage_name());
        assertEquals("admob-native-1", Ziontech_Const.ADMOB_NATIVE_AD);
        assertEquals("admob-interstitial-2", Ziontech_Const.ADMOB_INTER_AD);
        assertTrue(Ziontech_Const.ADMOB_FETCH_IDS);
    }

    @Test
    public void startAppsEntryMissingKeyReportsErrorKeepingEarlierEntries() throws Exception {
        JSONObject all = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        all.getJSONObject("/localadservice/getalladsnew.php").getJSONArray(app.getPackageName())
                .getJSONObject(1).remove("moreapps");
        Files.write(data.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        StartApps listener = new StartApps();
        app.setStartAdListener(listener);
        waitFor(() -> listener.errors == 1);
        assertEquals(0, listener.loaded);
        assertEquals(1, Main_Application.arrAdDataStart.size());
        assertEquals("Music Player", Main_Application.arrAdDataStart.get(0).getApp_name());
    }
}
