package com.mimevik.fullvideoplayer.Model;

/**
 * A folder that holds videos, with the count and total size of the videos directly in it.
 */
public class Folder {
    private final String name;
    private final String path;
    private long totalVideos;
    private long totalSize;

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /**
     * Counts one more video of the given size in this folder.
     */
    public void addVideo(long size) {
        totalVideos++;
        totalSize += size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getTotalVideos() {
        return totalVideos;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
