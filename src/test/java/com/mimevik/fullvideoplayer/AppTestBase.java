package com.mimevik.fullvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ActionMode;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevik.fullvideoplayer.Activity.VideoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

import standin.AdServer;
import standin.MediaStoreProvider;

/**
 * The host's part for the tests: the stub ad server serving a copy of stubs/adserver.json, the
 * media-store stand-in filled from files the test writes, and waits on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected AdServer server;
    protected File data;
    protected File videos;
    /** Movies holds one.mp4 (newest) and two.mkv, Camera three.mp4; newest first, Movies' row comes first. */
    protected File one;
    protected File two;
    protected File three;
    protected Main_Application app;
    private final List<Splash_Screen> splashes = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        Main_Application.videoplayer_data.clear();
        Main_Application.arrAdDataStart.clear();
        Ziontech_Const.ADMOB_NATIVE_AD = null;
        Ziontech_Const.ADMOB_FETCH_IDS = false;
        data = tmp.newFile("adserver.json");
        Files.copy(new File("stubs/adserver.json").toPath(), data.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        server = new AdServer(data, 0);
        Ziontech_Const.AD_SERVER_URL = server.url();
        app = (Main_Application) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        videos = tmp.newFolder("videos");
        one = video("Movies", "one.mp4", 1000, 1772712000L);
        two = video("Movies", "two.mkv", 3000, 1772625600L);
        three = video("Camera", "three.mp4", 2048, 1772539200L);
        MediaStoreProvider.scan(app.getContentResolver(), videos);
    }

    @After
    public void stopHost() throws Exception {
        for (Splash_Screen splash : splashes) {
            Field tm = Splash_Screen.class.getDeclaredField("tm");
            tm.setAccessible(true);
            if (tm.get(splash) != null) {
                ((Timer) tm.get(splash)).cancel();
            }
        }
        server.stop();
    }

    /** Sets keys of the served splash entry, e.g. config("check_ad_splash", "off"). */
    protected void config(String... keysAndValues) throws Exception {
        JSONObject all = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        JSONObject entry = all.getJSONObject("/adservice/get_bnktop.php")
                .getJSONArray(app.getPackageName()).getJSONObject(0);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            entry.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Files.write(data.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Writes a video file of size bytes, modified at seconds since the epoch. */
    private File video(String folder, String name, int size, long seconds) throws Exception {
        File file = new File(new File(videos, folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(seconds * 1000);
        return file;
    }

    protected Splash_Screen splash(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        splashes.add(splash);
        return splash;
    }

    /** Runs the main looper, with real time for other threads, until the activity starts another. */
    protected Intent nextStarted(final Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The app as a user opens it: the splash with the given config, then the main screen it opens. */
    protected ChatStyle_MainActivity openMain(String... keysAndValues) throws Exception {
        config(keysAndValues);
        Intent main = nextStarted(splash(true));
        assertEquals(ChatStyle_MainActivity.class.getName(), main.getComponent().getClassName());
        return showList(Robolectric.buildActivity(ChatStyle_MainActivity.class, main));
    }

    /** Sets up the screen and waits until its list has its adapter. */
    protected <T extends Activity> T showList(ActivityController<T> controller) {
        final T activity = controller.setup().get();
        waitFor(() -> list(activity).getAdapter() != null);
        return activity;
    }

    protected ChatStyle_MainActivity main() {
        return showList(Robolectric.buildActivity(ChatStyle_MainActivity.class));
    }

    /** Taps a row of the screen's list. */
    protected static void tap(Activity activity, int position) {
        ListView list = list(activity);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps a folder row of the main screen and opens the screen it starts. */
    protected VideoActivity openFolder(ChatStyle_MainActivity main, int position) {
        tap(main, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(main.isFinishing());
        return showList(Robolectric.buildActivity(VideoActivity.class, intent));
    }

    protected static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.listview);
    }

    protected static String rowText(ListView list, int position, int line) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(line)).getText().toString();
    }

    /** The list's contextual action mode, which checking a row starts. */
    protected static ActionMode actionMode(ListView list) throws Exception {
        Field field = AbsListView.class.getDeclaredField("mChoiceActionMode");
        field.setAccessible(true);
        ActionMode mode = (ActionMode) field.get(list);
        assertNotNull("no action mode", mode);
        return mode;
    }

    /** Chooses a menu item of the list's contextual action mode. */
    protected static void chooseAction(ListView list, int itemId) throws Exception {
        actionMode(list).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String dialogText(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    protected static void clickInDialog(int viewId) {
        ShadowDialog.getLatestDialog().findViewById(viewId).performClick();
    }

    /**
     * Confirms the open delete dialog and runs the deletion on a worker thread; until the main
     * looper runs again the list must keep its rows, as only the UI thread may change them.
     */
    protected static void confirmDelete(ListView list) throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        clickInDialog(R.id.btn_ok);
        int rows = list.getAdapter().getCount();
        Thread worker = new Thread(tasks.get(0));
        worker.start();
        worker.join();
        assertEquals(rows, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, with a little real time for other threads, until done holds (10 s). */
    protected static void waitFor(Callable<Boolean> done) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > deadline) {
                    fail("timed out");
                }
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
