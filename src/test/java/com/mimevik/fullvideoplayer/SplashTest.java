/*
 * Runs the splash screen against the ad server held by AppTestBase, whose config is changed per
 * test. It checks which screen the splash starts, when, and what config lands in
 * Main_Application.videoplayer_data. Server replies come in real time, so some tests poll with
 * waitFor or sleep, while ad steps are timed by advancing the main looper's clock. The
 * failed-request path waits on a real six-second timer. The start-app tests bypass the splash:
 * they register a listener on the application and count its callbacks as the start-app request
 * succeeds, fails or is retried.
 */
package com.mimevik.fullvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** Jobs 1 to 3: start and permission, the splash ad config and its ads, the start apps. */
public class SplashTest extends AppTestBase {

    private static void assertMainScreen(Intent intent) {
        assertEquals(ChatStyle_MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void grantedFetchesConfigAndOpensMainScreenForOffOrUnknownSplash() throws Exception {
        // "interstitial-later" is a value the splash doesn't act on, so it must take the same
        // direct path to the main screen as "off".
        for (String value : new String[]{"off", "interstitial-later"}) {
            // Emptied each round so that get(0) is the config served in this round and not the one
            // left from the last.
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
    public void apiLevel21FetchesConfigAndOpensMainScreen() throws Exception {
        config("check_ad_splash", "off");
        int sdk = Build.VERSION.SDK_INT;
        // API 21 is below 23, where runtime permissions begin, so the splash fetches without
        // asking.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            assertMainScreen(nextStarted(splash(true)));
        } finally {
            // Restored in finally so a failing assertion can't leave later tests on the faked
            // level.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(1, Main_Application.videoplayer_data.size());
    }

    @Test
    public void withoutPermissionAsksThenDenialFinishesAndGrantFetches() throws Exception {
        config("check_ad_splash", "off");
        Splash_Screen denied = splash(false);
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        // Discards whatever was started before the answer, so the null check below sees only what
        // follows the denial.
        shadowOf(denied).getNextStartedActivity();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        String[] both = request.requestedPermissions;
        // One denied permission is enough to finish, even with the second granted.
        denied.onRequestPermissionsResult(request.requestCode, both,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(denied.isFinishing());
        // Running any posted work shows that the denial neither starts a screen nor fetches the
        // config.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(denied).getNextStartedActivity());
        assertTrue(Main_Application.videoplayer_data.isEmpty());

        Splash_Screen granted = splash(false);
        shadowOf(granted).getNextStartedActivity();
        // The second splash is answered with the request code the first one used.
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
        // The overlay appears only after the config has arrived and the admob ad has loaded.
        waitFor(() -> overlay.getVisibility() == View.VISIBLE);
        assertTrue(AdManager.mInterstitialAd.isLoaded());
        // At 4.9 s of looper time the ad is still unshown and nothing has started; the next 100 ms
        // reaches 5 s, where the ad is shown and closed and the main screen starts.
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
        // A one-slot array, since the lambda can only capture an effectively final variable and
        // must hand back the intent it found.
        final Intent[] main = new Intent[1];
        // The facebook error arrives in real time, so each poll moves the looper 100 ms and checks
        // again for a started main screen.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (main[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        assertMainScreen(main[0]);
    }

    @Test
    public void failedRequestLeavesForMainScreenWhenTimerFires() throws Exception {
        // With the server down, the config request fails and only the real timer can move the
        // splash on.
        server.stop();
        Splash_Screen splash = splash(true);
        long started = System.currentTimeMillis();
        assertMainScreen(nextStarted(splash));
        // The timer measures real time: at least 6000 ms pass before the main screen starts.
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

        // Before any config: the timer of the splash that back left must not open it again.
        server.stop();
        Splash_Screen early = splash(true);
        early.onBackPressed();
        assertMainScreen(shadowOf(early).getNextStartedActivity());
        // Destroying the splash is what must stop its pending timer.
        new Instrumentation().callActivityOnDestroy(early);
        // 7.5 s of real time is past the 6 s timer seen in the failed-request test, and the idle
        // then runs anything it posted.
        Thread.sleep(7500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(early).getNextStartedActivity());
    }

    /** The client retries a dropped request five times itself; the sixth drop reaches onRetry. */
    private static final int DROPPED = 6;

    /**
     * Counts each callback so the tests can check that exactly one outcome was reported.
     */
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
        // The same reply sets the admob ids in Ziontech_Const and turns on ADMOB_FETCH_IDS.
        assertEquals("admob-native-1", Ziontech_Const.ADMOB_NATIVE_AD);
        assertEquals("admob-interstitial-2", Ziontech_Const.ADMOB_INTER_AD);
        assertTrue(Ziontech_Const.ADMOB_FETCH_IDS);
    }

    @Test
    public void startAppsMissingKeyKeepsEarlierEntriesAndUnknownPackageReportsError() throws Exception {
        // The server reads its data file again for each request, so rewriting the file changes the
        // very next reply.
        JSONObject all = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        // Removes "moreapps" from the second entry only, so the first entry is parsed before the
        // second fails.
        all.getJSONObject("/localadservice/getalladsnew.php").getJSONArray(app.getPackageName())
                .getJSONObject(1).remove("moreapps");
        Files.write(data.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        StartApps listener = new StartApps();
        app.setStartAdListener(listener);
        waitFor(() -> listener.errors == 1);
        assertEquals(0, listener.loaded);
        // The error leaves the first entry in the list rather than clearing it: one entry, where
        // two arrive when nothing is missing.
        assertEquals(1, Main_Application.arrAdDataStart.size());
        assertEquals("Music Player", Main_Application.arrAdDataStart.get(0).getApp_name());

        // With the package gone, the server answers {"success":0}, which also ends in one error
        // but leaves the list empty.
        all.getJSONObject("/localadservice/getalladsnew.php").remove(app.getPackageName());
        Files.write(data.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        StartApps refused = new StartApps();
        app.setStartAdListener(refused);
        waitFor(() -> refused.errors == 1);
        assertEquals(0, refused.loaded);
        assertTrue(Main_Application.arrAdDataStart.isEmpty());
    }

    @Test
    public void startAppsRetriedAfterDroppedConnectionsReportOnlyLoaded() throws Exception {
        HttpServer flaky = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicInteger calls = new AtomicInteger();
        flaky.createContext("/", exchange -> {
            // Each of the first six calls throws, so the exchange is closed without a reply.
            if (calls.incrementAndGet() <= DROPPED) {
                throw new IOException("connection dropped");
            }
            // An empty data array still counts as a successful load.
            byte[] body = "{\"success\":1,\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        flaky.start();
        // Points the client at this server for the rest of the test.
        Ziontech_Const.AD_SERVER_URL = "http://" + flaky.getAddress().getHostString() + ":" + flaky.getAddress().getPort();
        try {
            StartApps listener = new StartApps();
            app.setStartAdListener(listener);
            waitFor(() -> listener.loaded == 1);
            assertEquals(0, listener.errors);
            // Seven calls: six dropped and one answered.
            assertEquals(DROPPED + 1, calls.get());
        } finally {
            // Stopped in finally so that its port is freed even when an assertion fails.
            flaky.stop(0);
        }
    }
}
