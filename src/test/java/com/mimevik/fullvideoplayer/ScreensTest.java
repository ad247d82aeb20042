/*
 * Drives the main screen, the video list and the player through Robolectric, with the ad config
 * set per test and ad state read from the static interstitials on AdManager5 and AdManager6 and
 * the static lists on Main_Application. Each test opens screens through the AppTestBase helpers.
 * It then reads the intent each activity starts instead of following it, and builds the next
 * activity by hand only when its behaviour matters. Ad callbacks and delayed steps are posted to
 * the main looper, so the tests idle or advance that looper. Where those idles fall decides what
 * has already happened at each assertion.
 */
package com.mimevik.fullvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.mimevik.fullvideoplayer.Activity.VideoActivity;
import com.mimevik.fullvideoplayer.Activity.VideoPlayActivity;
import com.mimevik.fullvideoplayer.Model.Video;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Jobs 3 (its caller), 5, 8, 9, 12 and 13 through the main screen, the video screen and the player. */
public class ScreensTest extends AppTestBase {
    /** What the user set on the write-settings screen; by default only a granted permission allows it. */
    private void writeSettings(int mode) {
        // Robolectric's AppOpsManager shadow records this mode for the app's own uid and package,
        // so the app's own check of the write-settings op sees the value the test chose.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /** Opens the main screen's "All Videos" entry once the start apps have arrived. */
    private VideoActivity allVideos(ChatStyle_MainActivity main) {
        // Both start-app entries must be in first, so the background start-app request has
        // finished before the list screen opens.
        waitFor(() -> Main_Application.arrAdDataStart.size() == 2);
        main.findViewById(R.id.all_videos).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        // A folder tap passes the folder's name as an extra; "All Videos" passes none, and the
        // list screen is built from this same intent.
        assertNull(intent.getExtras());
        return showList(Robolectric.buildActivity(VideoActivity.class, intent));
    }

    @Test
    public void folderTapShowsAdmobAdFirstAndOpensAtOnceWhenOff() throws Exception {
        ChatStyle_MainActivity main = openMain("check_ad_splash", "off", "check_ad_foldfrag", "admob");
        // A tap can take the ad path only once an interstitial is loaded.
        waitFor(() -> AdManager5.mInterstitialAd.isLoaded());
        tap(main, 1);
        // show() clears the loaded flag at once, while the close callback that opens the folder is
        // only posted.
        assertFalse(AdManager5.mInterstitialAd.isLoaded());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Running the posted close callback starts the folder screen and then loads the next
        // interstitial.
        shadowOf(Looper.getMainLooper()).idle();
        Intent folder = shadowOf(main).getNextStartedActivity();
        assertEquals("Camera", folder.getStringExtra("name"));
        // Loaded again, so the placement asked for a fresh ad after the close, and that load also
        // ran within this same idle.
        assertTrue(AdManager5.mInterstitialAd.isLoaded());

        // Emptied so that the second main screen works from the "off" config, not the admob one
        // held from before.
        Main_Application.videoplayer_data.clear();
        main = openMain("check_ad_foldfrag", "off");
        tap(main, 0);
        // With "off", the folder opens within the tap itself, with no looper idle needed.
        assertEquals("Movies", shadowOf(main).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tappingVideoPlaysItWhereSettingsMayBeWritten() throws Exception {
        writeSettings(AppOpsManager.MODE_ALLOWED);
        VideoActivity videos = openFolder(main(), 0);
        tap(videos, 0);
        Intent intent = shadowOf(videos).getNextStartedActivity();
        Bundle info = intent.getBundleExtra("video_info");
        assertEquals(0, info.getInt("video_index"));
        // Folder 0 holds two videos; index 0 is the one tapped.
        assertEquals(2, ((List<Video>) info.getSerializable("video_list")).size());

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        VideoView view = (VideoView) player.findViewById(R.id.video_view);
        assertEquals(one.getPath(), shadowOf(view).getVideoPath());
        assertEquals("one.mp4", player.getTitle().toString());
        // VideoView keeps its MediaController in a private field, so reflection is the only way to
        // reach the controller's buttons.
        Field field = VideoView.class.getDeclaredField("mMediaController");
        field.setAccessible(true);
        MediaController controller = (MediaController) field.get(view);
        // The next button's id belongs to the framework's internal resources, so it is looked up
        // by name in the "android" package.
        View next = controller.findViewById(android.content.res.Resources.getSystem().getIdentifier("next", "id", "android"));
        next.performClick();
        assertEquals(two.getPath(), shadowOf(view).getVideoPath());
        // Next on the last video doesn't wrap: index 0 of 2 goes to 1, and a second press stays on
        // 1, path and title both.
        next.performClick();
        assertEquals(two.getPath(), shadowOf(view).getVideoPath());
        assertEquals("two.mkv", player.getTitle().toString());
    }

    @Test
    public void tappingVideoWithoutWriteSettingsAsksForIt() {
        // MODE_DEFAULT leaves the decision to the permission, which isn't granted here, so writing
        // settings is refused.
        writeSettings(AppOpsManager.MODE_DEFAULT);
        VideoActivity videos = openFolder(main(), 0);
        tap(videos, 0);
        assertEquals("Permission is required", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(videos).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());

        // Result code 0 is RESULT_CANCELED with no data, as when the user leaves the settings
        // screen unchanged; the screen still lacks the permission and shows its second toast.
        shadowOf(videos).receiveResult(intent, 0, null);
        assertEquals("This permission is required.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void admobPlacementsShowInterstitialAfterHudAndNativeTemplate() throws Exception {
        VideoActivity videos = allVideos(openMain("check_ad_splash", "off", "check_ad_vidact", "admob",
                "check_ad_banner", "admob"));
        // Runs the posted ad loads, after which the loading HUD and the native template are in
        // place.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        // The HUD's layout holds the spinner as child 0 and the label as child 1.
        ViewGroup content = (ViewGroup) ((ViewGroup) hud.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Loading Videos", ((TextView) content.getChildAt(1)).getText().toString());
        ViewGroup template = (ViewGroup) videos.findViewById(R.id.admobnativetemplate);
        assertEquals(View.VISIBLE, template.getVisibility());
        // One child: the label that setNativeAd puts in place of whatever the frame held.
        assertEquals(1, template.getChildCount());

        assertTrue(AdManager6.mInterstitialAd.isLoaded());
        // Moving the clock 3.5 s runs the screen's delayed step, which closes the HUD and shows
        // the interstitial, clearing its loaded flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertFalse(hud.isShowing());
        assertFalse(AdManager6.mInterstitialAd.isLoaded());

        // Left before its ad loads, a screen shows neither the HUD nor the ad.
        VideoActivity left = Robolectric.buildActivity(VideoActivity.class).create().start().resume().get();
        left.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // The latest dialog is still the first screen's HUD, so the screen that was left opened no
        // new one, and the ad stays loaded and unshown.
        assertSame(hud, ShadowDialog.getLatestDialog());
        assertTrue(AdManager6.mInterstitialAd.isLoaded());
    }

    @Test
    public void facebookPlacementsFailHereAndShowNothing() throws Exception {
        VideoActivity videos = allVideos(openMain("check_ad_splash", "off", "check_ad_vidact", "fb",
                "check_ad_banner", "fb"));
        // Five seconds of looper time is more than the 3.5 s the admob path needs, so any delayed
        // HUD or ad step would have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, ((ViewGroup) videos.findViewById(R.id.native_banner_ad_container)).getChildCount());
        assertEquals(View.GONE, videos.findViewById(R.id.admobnativetemplate).getVisibility());
        assertEquals("All Videos", videos.getTitle().toString());
        // Three videos in all, against the two in folder 0 that the other tests open.
        assertEquals(3, list(videos).getAdapter().getCount());
        // Start apps arrive whichever ad network the placements use.
        assertEquals("Music Player", Main_Application.arrAdDataStart.get(0).getApp_name());
    }

    @Test
    public void backControlAndBackKeyOpenMainScreen() {
        VideoActivity videos = openFolder(main(), 0);
        videos.findViewById(R.id.ic_back).performClick();
        assertEquals(ChatStyle_MainActivity.class.getName(),
                shadowOf(videos).getNextStartedActivity().getComponent().getClassName());
        // The back control finishes this screen as well as starting the main one.
        assertTrue(videos.isFinishing());
        // The back key on an already finishing screen still starts the main screen again.
        videos.onBackPressed();
        assertEquals(ChatStyle_MainActivity.class.getName(),
                shadowOf(videos).getNextStartedActivity().getComponent().getClassName());
    }
}
