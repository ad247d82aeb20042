/*
 * Reads a video list and a starting position from the launching intent's bundle, then plays one
 * entry in the layout's VideoView under a MediaController whose previous and next buttons call
 * play with the neighbouring position. The field index is the only playback state: play writes it
 * before loading, and both listeners read it to pick the neighbour.
 */
package com.mimevik.fullvideoplayer.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.mimevik.fullvideoplayer.Model.Video;
import com.mimevik.fullvideoplayer.R;

import java.util.List;

/**
 * Plays video_list[video_index] from the "video_info" bundle; the controller's previous and
 * next step through the list.
 */
public class VideoPlayActivity extends AppCompatActivity {
    private VideoView videoView;
    private List<Video> videos;
    private int index;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        Bundle bundle = getIntent().getBundleExtra("video_info");
        videos = (List<Video>) bundle.getSerializable("video_list");
        videoView = findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        // Previous and next stop at the ends of the list.
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first listener given to setPrevNextListeners is the next button, so it steps
                // forward; the second one, below, steps back.
                if (index < videos.size() - 1) {
                    play(index + 1);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index > 0) {
                    play(index - 1);
                }
            }
        });
        videoView.setMediaController(mediaController);
        // The start position must be a valid index into videos, since play passes it straight to
        // videos.get.
        play(bundle.getInt("video_index"));
    }

    private void play(int position) {
        // Stored before the video loads, so a later previous or next tap steps from the entry now
        // playing.
        index = position;
        setTitle(videos.get(position).getName());
        videoView.setVideoPath(videos.get(position).getData());
        videoView.start();
    }
}
