package com.mimevik.fullvideoplayer.Model;

import com.mimevik.fullvideoplayer.Utils.TheUtility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the media store's video table. Serializable, so VideoActivity can hand the list to
 * the player in a Bundle.
 */
public class Video implements Serializable {
    private final String title;
    private final String name;
    private final String data;
    private final long dateAdded;
    private final String mime;
    private final String resolution;
    private final long duration;
    private final long size;

    /**
     * dateAdded is in seconds since the epoch and duration in milliseconds, as the media store
     * keeps them.
     */
    public Video(String title, String name, String data, long dateAdded, String mime,
                 String resolution, long duration, long size) {
        this.title = title;
        this.name = name;
        this.data = data;
        this.dateAdded = dateAdded;
        this.mime = mime;
        this.resolution = resolution;
        this.duration = duration;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    /**
     * The file's path.
     */
    public String getData() {
        return data;
    }

    /**
     * The date added, e.g. "05 Mar 2026".
     */
    public String getDateAdded() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(dateAdded * 1000));
    }

    public String getMime() {
        return mime;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * The duration as m:ss, or h:mm:ss from an hour up; e.g. 65000 ms gives "1:05".
     */
    public String getDuration() {
        long seconds = duration / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The size in bytes.
     */
    public long getSize() {
        return size;
    }

    public String getSizeReadable() {
        return TheUtility.humanReadableByteCount(size, false);
    }
}
