package com.mimevik.fullvideoplayer.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.mimevik.fullvideoplayer.Model.Video;

import java.util.List;

/**
 * One row a video: its name, duration and size.
 */
public class VideoAdapter extends SelectableAdapter<Video> {

    public VideoAdapter(Context context, List<Video> videos) {
        super(context, videos);
    }

    @Override
    void bind(Video video, TextView line1, TextView line2) {
        line1.setText(video.getName());
        line2.setText(video.getDuration() + "  " + video.getSizeReadable());
    }

    /**
     * Drops the rows of these videos; the caller refreshes the list.
     */
    public void deleteVideo(List<Video> videos) {
        items.removeAll(videos);
    }
}
