/*
 * Runs the app end to end once. It serves stubs/adserver.json locally, fills the media store from
 * a video folder, waits until the splash starts the main screen, then prints the main screen's
 * list rows. Time moves both by real sleeps, for server replies, and by looper idles, for posted
 * work. Each wait has a cap, and only the splash wait fails the test when its cap runs out.
 */
package com.mimevik.fullvideoplayer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import standin.AdServer;
import standin.MediaStoreProvider;

/**
 * Starts the app in its host here, as a user opens it: README's run command. Kept out of the
 * default test run. The host's part: the stub ad server with stubs/adserver.json, the media store
 * filled from the folder named by -Dvideos (default stubs/videos), the storage permission granted.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AdServer server = new AdServer(new File("stubs/adserver.json"), 0);
        // The app takes its ad server base URL from this property.
        System.setProperty("adserver.url", server.url());
        Main_Application app = (Main_Application) RuntimeEnvironment.getApplication();
        // Registers the provider under the "media" authority that MediaStore queries use.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaStoreProvider.scan(app.getContentResolver(), new File(System.getProperty("videos", "stubs/videos")));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        Intent next = null;
        // Up to 300 rounds of 20 ms real sleep and 100 ms of looper time: about 6 s real and 30 s
        // looper before giving up.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null || !next.getComponent().getClassName().equals(ChatStyle_MainActivity.class.getName())) {
            fail("the main screen never came");
        }
        // The main screen is built from the splash's own intent, extras and all.
        ChatStyle_MainActivity main = Robolectric.buildActivity(ChatStyle_MainActivity.class, next).setup().get();
        ListView list = (ListView) main.findViewById(R.id.listview);
        // Up to 500 rounds of 20 ms, about 10 s; the list may still have no adapter afterwards, in
        // which case no rows are printed.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + main.getClass().getSimpleName() + " (" + main.getTitle() + ")");
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each index.
            android.view.View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + ((TextView) row.findViewById(android.R.id.text1)).getText()
                    + " - " + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        // Stops the ad server only after the rows have been printed.
        server.stop();
    }
}
