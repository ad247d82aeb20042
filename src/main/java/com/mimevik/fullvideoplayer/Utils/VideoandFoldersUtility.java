package com.mimevik.fullvideoplayer.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.mimevik.fullvideoplayer.Model.Folder;
import com.mimevik.fullvideoplayer.Model.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and deletes the device's videos through the media store.
 */
public class VideoandFoldersUtility {
    private static final String[] PROJECTION = {
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE};

    private final ContentResolver contentResolver;
    private ArrayList<Video> videos = new ArrayList<>();

    public VideoandFoldersUtility(Context context) {
        this.contentResolver = context.getContentResolver();
    }

    /**
     * Every video in the store, newest first. fetchAllFolders groups the list fetched last.
     */
    public ArrayList<Video> fetchAllVideos() {
        videos = query(null, null);
        return videos;
    }

    /**
     * The folders that hold the videos fetched last, in the order their first video came, each
     * with its video count and total size.
     */
    public ArrayList<Folder> fetchAllFolders() {
        Map<String, Folder> folders = new LinkedHashMap<>();
        for (Video video : videos) {
            File parent = new File(video.getData()).getParentFile();
            Folder folder = folders.get(parent.getPath());
            if (folder == null) {
                folder = new Folder(parent.getName(), parent.getPath());
                folders.put(parent.getPath(), folder);
            }
            folder.addVideo(video.getSize());
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * The videos directly in the folder at path; those in its subfolders are left out.
     */
    public ArrayList<Video> fetchVideosByFolder(String path) {
        ArrayList<Video> inFolder = new ArrayList<>();
        for (Video video : query(MediaStore.Video.Media.DATA + " LIKE ?", new String[]{path + "/%"})) {
            if (path.equals(new File(video.getData()).getParent())) {
                inFolder.add(video);
            }
        }
        return inFolder;
    }

    /**
     * Deletes each video's file and its row in the store.
     */
    public void deleteVideos(List<Video> toDelete) {
        for (Video video : toDelete) {
            new File(video.getData()).delete();
            contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + " = ?", new String[]{video.getData()});
        }
    }

    /**
     * Deletes every video directly in each of the folders, files and rows.
     */
    public void deleteFolders(List<String> paths) {
        for (String path : paths) {
            deleteVideos(fetchVideosByFolder(path));
        }
    }

    private ArrayList<Video> query(String selection, String[] selectionArgs) {
        ArrayList<Video> result = new ArrayList<>();
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                selection, selectionArgs, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                result.add(new Video(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getLong(3), cursor.getString(4), cursor.getString(5),
                        cursor.getLong(6), cursor.getLong(7)));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
