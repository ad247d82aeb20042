/*
 * Runs the app against the media store that AppTestBase fills with two videos in Movies and one in
 * Camera. It checks the folder list, a folder's video list, the detail dialogs for one or several
 * checked rows, and deletion with cancel and with confirm. Each test reads rows through the
 * adapter's views, picks actions through the list's contextual action mode and reads dialog fields
 * by view id.
 */
package com.mimevik.fullvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ListView;

import com.mimevik.fullvideoplayer.Activity.VideoActivity;

import org.junit.Test;

/** Jobs 4 to 7, 10 and 11: folders and videos from the media store, their details and deletion. */
public class FoldersAndVideosTest extends AppTestBase {

    /**
     * Counts every row left in the store, so a deletion test can tell that store rows were removed
     * as well as files.
     */
    private int storedVideos() {
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void folderListShowsEachFolderWithItsCount() {
        ListView list = list(main());
        // Movies comes first because the newest video, one.mp4, is in it, and folders keep the
        // order in which their first video appears in the newest-first list.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Movies", rowText(list, 0, android.R.id.text1));
        assertEquals("2 videos", rowText(list, 0, android.R.id.text2));
        assertEquals("Camera", rowText(list, 1, android.R.id.text1));
        // The count is printed as is, followed by " videos", so a single video reads "1 videos".
        assertEquals("1 videos", rowText(list, 1, android.R.id.text2));
    }

    @Test
    public void tappingFolderWithoutConfigListsItsVideosUnderItsName() {
        VideoActivity videos = openFolder(main(), 0);
        assertEquals("Movies", videos.getTitle().toString());
        ListView list = list(videos);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("one.mp4", rowText(list, 0, android.R.id.text1));
        // Two spaces separate duration and size. "0:00" means a duration under one second, and
        // 1000 bytes stays in bytes because it is under 1024.
        assertEquals("0:00  1000 B", rowText(list, 0, android.R.id.text2));
        assertEquals("two.mkv", rowText(list, 1, android.R.id.text1));
    }

    @Test
    public void folderDetailsForOneAndForSeveral() throws Exception {
        ListView list = list(main());
        list.setItemChecked(1, true);
        chooseAction(list, R.id.menu_details);
        assertEquals("Camera", dialogText(R.id.folder_name));
        assertEquals(three.getParent(), dialogText(R.id.folder_path));
        assertEquals("1", dialogText(R.id.total_videos));
        // Camera's single 2048-byte file gives 2048 / 1024 = 2.0 KiB.
        assertEquals("2.0 KiB", dialogText(R.id.size));
        clickInDialog(R.id.btn_ok);

        // Row 1 is still checked here, so checking row 0 makes two folders selected.
        list.setItemChecked(0, true);
        chooseAction(list, R.id.menu_details);
        assertEquals("2", dialogText(R.id.total_selected));
        // Both folders together hold 1000 + 3000 + 2048 = 6048 bytes, and 6048 / 1024 ≈ 5.906,
        // shown as 5.9 KiB.
        assertEquals("5.9 KiB", dialogText(R.id.video_size));
    }

    @Test
    public void newFolderSelectionDoesNotCarryTheLastOne() throws Exception {
        ListView list = list(main());
        list.setItemChecked(0, true);
        // Ending the mode must clear row 0's mark, or the details below would count two folders
        // instead of showing Camera.
        actionMode(list).finish();
        list.setItemChecked(1, true);
        chooseAction(list, R.id.menu_details);
        assertEquals("Camera", dialogText(R.id.folder_name));
    }

    @Test
    public void deletingFoldersAsksAndCancelKeepsThem() throws Exception {
        ChatStyle_MainActivity main = main();
        ListView list = list(main);
        list.setItemChecked(0, true);
        chooseAction(list, R.id.menu_delete);
        assertEquals(main.getString(R.string.delete_folder), dialogText(R.id.title_text));
        clickInDialog(R.id.btn_cancel);
        assertTrue(one.exists());
        assertEquals(2, list.getAdapter().getCount());

        // Cancel leaves row 0 checked and the action mode open, so the same folder is chosen
        // again.
        chooseAction(list, R.id.menu_delete);
        confirmDelete(list);
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(one.exists());
        assertFalse(two.exists());
        assertTrue(three.exists());
        // Only Camera's three.mp4 is left in the store.
        assertEquals(1, storedVideos());
        assertEquals("Camera", rowText(list, 0, android.R.id.text1));
    }

    @Test
    public void videoDetailsForOneAndForSeveral() throws Exception {
        ListView list = list(openFolder(main(), 0));
        list.setItemChecked(0, true);
        chooseAction(list, R.id.info);
        assertEquals("one", dialogText(R.id.video_title));
        assertEquals("one.mp4", dialogText(R.id.video_name));
        assertEquals(one.getPath(), dialogText(R.id.video_path));
        assertEquals("05 Mar 2026", dialogText(R.id.video_date_added));
        assertEquals("video/mp4", dialogText(R.id.video_mime));
        assertEquals("0:00", dialogText(R.id.video_duration));
        assertEquals("1000 B", dialogText(R.id.video_size));
        clickInDialog(R.id.btn_ok);

        list.setItemChecked(1, true);
        chooseAction(list, R.id.info);
        assertEquals("2", dialogText(R.id.total_selected));
        // one.mp4 and two.mkv together hold 4000 bytes, and 4000 / 1024 ≈ 3.906, shown as 3.9 KiB.
        assertEquals("3.9 KiB", dialogText(R.id.video_size));
    }

    @Test
    public void deletingVideosAsksAndCancelKeepsThem() throws Exception {
        VideoActivity videos = openFolder(main(), 0);
        ListView list = list(videos);
        list.setItemChecked(1, true);
        chooseAction(list, R.id.delete);
        assertEquals(videos.getString(R.string.delete_video), dialogText(R.id.title_text));
        clickInDialog(R.id.btn_cancel);
        assertTrue(two.exists());

        chooseAction(list, R.id.delete);
        confirmDelete(list);
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(two.exists());
        assertTrue(one.exists());
        // Only two.mkv's row goes; one.mp4 and Camera's three.mp4 remain.
        assertEquals(2, storedVideos());
        assertEquals("one.mp4", rowText(list, 0, android.R.id.text1));
        // After the deletion, no remaining row may stay marked as checked.
        assertFalse(list.isItemChecked(0));
    }
}
