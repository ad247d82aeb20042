package com.mimevik.fullvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mimevik.fullvideoplayer.Activity.VideoActivity;
import com.mimevik.fullvideoplayer.Fragment.FolderFragment;

/**
 * Main screen: the folder list, an "All Videos" entry, and the start-apps fetch.
 */
public class ChatStyle_MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // FolderFragment sets its listener on AdManager5's ad when its view is made, so the ad
        // is built first.
        if (Main_Application.videoplayer_data != null && Main_Application.videoplayer_data.size() > 0) {
            new AdManager5(this);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FolderFragment()).commit();
        }
        // Like a folder row, the entry opens the video list and leaves this screen.
        findViewById(R.id.all_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatStyle_MainActivity.this, VideoActivity.class));
                finish();
            }
        });
        ((Main_Application) getApplication()).setStartAdListener(new Main_Application.StartAdListener() {
            @Override
            public void onStartAdLoaded() {
                Log.i("Start apps : ", Main_Application.arrAdDataStart.size() + " loaded");
            }

            @Override
            public void onStartAdError() {
                Log.e("Start apps : ", "not loaded");
            }
        });
    }
}
