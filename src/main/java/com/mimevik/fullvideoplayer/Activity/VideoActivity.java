/*
 * Shows a list of videos, either every video on the device or those in one folder, and lets the
 * user open one in VideoPlayActivity or long-press to select several for a details dialog or
 * deletion. onCreate first picks interstitial and native-banner ad loaders from the first entry of
 * Main_Application.videoplayer_data. It then reads the "path" and "name" extras before starting
 * getAllVideos, because that task chooses its query from those two fields. The loaded list lives
 * in videos and is shared by the adapter, the player intent and the selection code. The current
 * selection lives in videoSelected and actionMode, which DeleteVideos reads when it finishes.
 */
package com.mimevik.fullvideoplayer.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mimevik.fullvideoplayer.AdManager6;
import com.mimevik.fullvideoplayer.ChatStyle_MainActivity;
import com.mimevik.fullvideoplayer.Adapter.VideoAdapter;
import com.mimevik.fullvideoplayer.Main_Application;
import com.mimevik.fullvideoplayer.Model.Video;
import com.mimevik.fullvideoplayer.R;
import com.mimevik.fullvideoplayer.Utils.TheUtility;
import com.mimevik.fullvideoplayer.Utils.VideoandFoldersUtility;
import com.mimevik.fullvideoplayer.Ziontech_Const;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends AppCompatActivity {
    private Runnable runnable = new PlaceholderRunnable(this);
    /**
     * Folder from the "path" extra; when both it and name are null every video is loaded,
     * otherwise fetchVideosByFolder(path) is used.
     */
    private String path;
    /**
     * Screen title from the "name" extra; onResume falls back to "All Videos" when it is null.
     */
    private String name;
    private ListView listView;
    /**
     * Set only when the delete action is chosen, so DeleteVideos can close that same selection
     * mode; onPause also finishes it.
     */
    private ActionMode actionMode;
    /**
     * Videos checked in the current multi-choice mode: cleared when a mode starts, added on check
     * and removed on uncheck.
     */
    private List<Video> videoSelected = new ArrayList<>();
    /**
     * Replaced on the worker thread by getAllVideos; the same list backs the adapter and is handed
     * whole to the player.
     */
    private List<Video> videos = new ArrayList<>();
    private VideoAdapter videoAdapter;
    private LinearLayout adView;
    private InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * Rebuilt on every row tap before the player is started.
     */
    Intent intent;
    Bundle bundle;
    int clickedIndex;
    int ad_sr;

    @Override
    public void onBackPressed() {
        // Back always opens ChatStyle_MainActivity explicitly and finishes this screen instead of
        // popping the back stack.
        Intent intent = new Intent(VideoActivity.this, ChatStyle_MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns from the write-settings screen opened in ItemClickListener; it ignores requestCode
     * and resultCode and re-reads the permission state directly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!Settings.System.canWrite(this)) {

            Toast.makeText(this, "This permission is required.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs videoplayer_data to be non-null and non-empty, which onCreate checks before calling;
     * the ad loads asynchronously and is only drawn from onAdLoaded.
     */
    public void loadnative_bannerad() {
        nativeBannerAd = new NativeBannerAd(this,Main_Application.videoplayer_data.get(0).native_banner1);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Comparing with the field means that if this method runs again, a callback from
                // the earlier ad is dropped.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Ignore ads other than the current one
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {

                // Native ad impression
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }

    /**
     * Fills a fresh row layout from the ad's metadata, adds it to the banner container and
     * registers it for clicks.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

// Unregister last ad
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // attachToRoot is false so the LinearLayout row itself is returned and cast; passing true
        // would return the container and the cast would fail, so addView attaches it instead.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

// Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), nativeBannerAd, nativeAdLayout);
        // Clearing first keeps a single AdChoices icon in the container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

// Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

// Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

// Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are passed as clickable; the icon view is
        // given separately as the ad icon.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    /**
     * The title is set here on every resume because onCreate sets it only when name is non-null,
     * so this is where the "All Videos" default comes from.
     */
    @Override
    public void onResume() {
        if (name != null) {
            setTitle(name);
        } else {
            setTitle("All Videos");
        }
        super.onResume();
    }

    /**
     * Uses the fixed ids in Ziontech_Const rather than the config entry; the template view is made
     * visible only once a native ad arrives.
     */
    public void loadBanner() {


        MobileAds.initialize(this,
                Ziontech_Const.ADMOB_APP_ID);

        AdLoader.Builder builder = new AdLoader.Builder(this, Ziontech_Const.ADMOB_NATIVE_AD);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        findViewById(R.id.admobnativetemplate).setVisibility(View.VISIBLE);
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                        TemplateView template = findViewById(R.id.admobnativetemplate);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                }).build().loadAd(new AdRequest.Builder().build());
    }

    public void loadfbinter() {
        // Built with the application context and the fb_inter5 placement from config entry 0;
        // loading starts before the listener below is attached.
        interstitialAd = new InterstitialAd(getApplicationContext(), Main_Application.videoplayer_data.get(0).fb_inter5);
        interstitialAd.loadAd();
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A screen already left shows neither the spinner nor the ad.
                    if (isFinishing()) {
                        return;
                    }

                    // The "Loading Videos" spinner stays up for the 3500 ms delay and is dismissed
                    // just before the ad shows.
                    final KProgressHUD hud = KProgressHUD.create(VideoActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Loading Videos").setMaxProgress(100);
                    hud.show();
                    hud.setProgress(90);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hud.dismiss();
                            // Readiness is checked again at show time, and any Throwable from
                            // show() is swallowed so the list screen keeps running.
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                try {
                                    interstitialAd.show();
                                } catch (Throwable t){

                                }
                            }

                        }
                    }, 3500);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } catch (Exception e){

        }

    }


    private void loadAdmobInter() {

        // The listener goes on the shared static interstitial and replaces any listener set
        // earlier; the ad is shown 3500 ms after it loads, unless this screen was left.
        AdManager6.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (isFinishing()) {
                    return;
                }
                final KProgressHUD hud = KProgressHUD.create(VideoActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Loading Videos").setMaxProgress(100);
                hud.show();
                hud.setProgress(90);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                        AdManager6.mInterstitialAd.show();
                    }
                }, 3500);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_folders);
        if (Main_Application.videoplayer_data!=null){
            if (Main_Application.videoplayer_data.size() > 0) {
                // Constructed before either interstitial loader runs; loadAdmobInter works on the
                // static AdManager6.mInterstitialAd.
                new AdManager6(this);
                // check_ad_vidact picks the interstitial and check_ad_banner picks the banner;
                // only "admob" and "fb" load anything. equals is called on these fields, so they
                // must be non-null.
                if(Main_Application.videoplayer_data.get(0).check_ad_vidact.equals("admob")){
                    loadAdmobInter();
                }
                if (Main_Application.videoplayer_data.get(0).check_ad_vidact.equals("fb")){
                    loadfbinter();
                }

                if (Main_Application.videoplayer_data.get(0).check_ad_banner.equals("admob")){
                    loadBanner();
                }
                if (Main_Application.videoplayer_data.get(0).check_ad_banner.equals("fb")){
                    loadnative_bannerad();
                }
            }

        }

        // Extras must be read before getAllVideos executes, since loadVideos chooses between all
        // videos and one folder from path and name.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            path = b.getString("path");
            name = b.getString("name");
        }
        findViewById(R.id.ic_back).setOnClickListener(new BackClickListener());
        listView = findViewById(R.id.listview);
        if (name != null) {
            setTitle(name);
        }
        // The query runs off the UI thread; the list has no adapter, and so no rows, until
        // onPostExecute sets one.
        new getAllVideos(this).execute();
        listView.setOnItemClickListener(new ItemClickListener());
        // Modal multi-choice makes a long-press start the action mode handled by
        // MultiChoiceListener, while plain taps still reach ItemClickListener.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new MultiChoiceListener(this));
    }

    @Override
    public void onPause() {
        // Finishing the mode calls onDestroyActionMode, which ends the adapter's selection, so
        // leaving the screen clears any selection.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

    /**
     * Loads the video list in doInBackground and binds it in onPostExecute, each delegating to a
     * named helper that works on the stored activity.
     */
    private class getAllVideos extends AsyncTask<Void, Void, Void> {

        private final VideoActivity activity;

        private getAllVideos(VideoActivity activity) {
            this.activity = activity;
        }

        protected Void loadVideos(Void... aVoid) {
            // A name without a path still takes the folder branch, passing a null path to
            // fetchVideosByFolder.
            if (activity.path == null && activity.name == null) {
                activity.videos = new VideoandFoldersUtility(activity).fetchAllVideos();
            } else {
                activity.videos = new VideoandFoldersUtility(activity).fetchVideosByFolder(activity.path);
            }
            return null;
        }

        protected void showVideos(Void aVoid) {
            // The adapter is created only here, so the selection callbacks that use videoAdapter
            // can fire only after this runs.
            activity.videoAdapter = new VideoAdapter(activity, activity.videos);
            activity.listView.setAdapter(activity.videoAdapter);
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return loadVideos(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showVideos(aVoid);
        }
    }

    private class DeleteVideos extends AsyncTask<Void, Void, Void> {
        // Copied on the UI thread when the task is made, so checks made while it runs change
        // neither the files deleted nor the rows dropped.
        private final List<Video> toDelete = new ArrayList<>(videoSelected);

        /**
         * Runs on the AsyncTask worker thread and deletes only the files; the adapter is left to
         * the UI thread.
         */
        protected Void deleteSelectedVideos(Void... aVoids) {
            new VideoandFoldersUtility(VideoActivity.this).deleteVideos(toDelete);
            return null;
        }

        /**
         * Runs on the UI thread after the background delete, so dropping the rows, the list
         * refresh and closing the action mode happen only once the files are gone.
         */
        protected void onDeleteFinished(Void aVoid) {
            // The rows are dropped from the adapter only after deleteVideos has finished on the
            // worker thread.
            videoAdapter.deleteVideo(toDelete);
            videoAdapter.notifyDataSetChanged();
            // Relies on actionMode having been stored in the delete case before this task was
            // started.
            actionMode.finish();
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return deleteSelectedVideos(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onDeleteFinished(aVoid);
        }
    }

    /**
     * Its constructor ignores the activity passed in and run has an empty body.
     */
    static class PlaceholderRunnable implements Runnable {

        PlaceholderRunnable(VideoActivity outerActivity) {
        }

        @Override
        public void run() {
        }
    }

    /**
     * Keeps videoSelected and a running count in step with the checked rows, shows the count as
     * the mode title, and handles the info and delete menu items.
     */
    class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {
        /**
         * Reset to 0 when a mode starts, +1 on check and -1 on uncheck; checking rows 2 and 5 and
         * then unchecking 2 gives the title "1 selected".
         */
        private int selectedCount = 0;

        MultiChoiceListener(VideoActivity outerActivity) {
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.info:
                    View dialogLayout;
                    final Dialog dialog;
                    final FloatingActionButton ok;
                    // Exactly one selected video gets the full detail dialog; any other count
                    // takes the multiple-video summary with a total count and total size.
                    if (videoSelected.size() == 1) {
                        dialogLayout = LayoutInflater.from(VideoActivity.this).inflate(R.layout.dialog_box_details_video, null);
                        TextView title = dialogLayout.findViewById(R.id.video_title);
                        TextView name = dialogLayout.findViewById(R.id.video_name);
                        TextView path = dialogLayout.findViewById(R.id.video_path);
                        TextView dateAdded = dialogLayout.findViewById(R.id.video_date_added);
                        TextView mimeType = dialogLayout.findViewById(R.id.video_mime);
                        TextView resolution = dialogLayout.findViewById(R.id.video_resolution);
                        TextView duration = dialogLayout.findViewById(R.id.video_duration);
                        TextView size = dialogLayout.findViewById(R.id.video_size);
                        ok = dialogLayout.findViewById(R.id.btn_ok);
                        // If the single entry is null, the fields are left blank and a toast shows
                        // the list size instead.
                        if (videoSelected.get(0) != null) {
                            title.setText(videoSelected.get(0).getTitle());
                            name.setText(videoSelected.get(0).getName());
                            path.setText(videoSelected.get(0).getData());
                            dateAdded.setText(videoSelected.get(0).getDateAdded());
                            mimeType.setText(videoSelected.get(0).getMime());
                            resolution.setText(videoSelected.get(0).getResolution());
                            duration.setText(videoSelected.get(0).getDuration());
                            size.setText(videoSelected.get(0).getSizeReadable());
                        } else {
                            Toast.makeText(VideoActivity.this, "Size " + videoSelected.size(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dialogLayout = LayoutInflater.from(VideoActivity.this).inflate(R.layout.dialog_box_details_multiple_video, null);
                        TextView size = dialogLayout.findViewById(R.id.video_size);
                        ok = dialogLayout.findViewById(R.id.btn_ok);
                        TextView totalCount = dialogLayout.findViewById(R.id.total_selected);
                        totalCount.setText("" + videoSelected.size());
                        // Sizes are summed as a long; two videos of 1,000,000 and 2,500,000 bytes
                        // give 3,500,000, which is formatted with humanReadableByteCount(…,
                        // false).
                        long total_length = 0;
                        for (Video video : videoSelected) {
                            total_length = total_length + video.getSize();
                        }

                        size.setText(TheUtility.humanReadableByteCount(total_length, false));
                    }

                    dialog = new Dialog(VideoActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogLayout);

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The title divider is looked up by resource name and may not exist, so it is
                    // null-checked before being made transparent.
                    View divider = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    dialog.show();
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    break;

                case R.id.delete:
                    View dialogLayout2 = LayoutInflater.from(VideoActivity.this).inflate(R.layout.dialog_box_delete, null);
                    TextView title = dialogLayout2.findViewById(R.id.title_text);
                    TextView message = dialogLayout2.findViewById(R.id.message);
                    Button ok2 = dialogLayout2.findViewById(R.id.btn_ok);
                    Button cancel = dialogLayout2.findViewById(R.id.btn_cancel);

                    title.setText(getResources().getString(R.string.delete_video));
                    message.setText(getResources().getString(R.string.this_will_delete_video));

                    final Dialog dialog1 = new Dialog(VideoActivity.this);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(dialogLayout2);
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View divider1 = dialog1.findViewById(dialog1.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
                    if (divider1 != null) {
                        divider1.setBackgroundColor(Color.TRANSPARENT);
                    }
                    dialog1.show();
                    // Stored so that DeleteVideos can finish this mode once the files are gone.
                    actionMode = mode;
                    ok2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The task is created on the click, so it copies videoSelected as it
                            // stands when the user confirms.
                            new DeleteVideos().execute();
                            dialog1.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });
                    break;
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Resetting the count together with the list keeps the title in step with
            // videoSelected for each new mode.
            selectedCount = 0;
            // Start each selection from an empty list
            videoSelected.clear();
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_cab_videos, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends: by the user, by onPause or after a deletion.
            videoAdapter.endSelection();
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            if (checked) {
                // The row's item is cast to Video; unchecking removes it by List.remove(Object),
                // which matches using equals.
                videoSelected.add((Video) videoAdapter.getItem(position));
                selectedCount++;
            } else {
                videoSelected.remove(videoAdapter.getItem(position));
                selectedCount--;
            }
            videoAdapter.setSelection(position, checked);
            mode.setTitle(selectedCount + " selected");
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu needed no update.
            return false;
        }
    }

    /**
     * Below API 25 a tap opens the player at once; from 25 up it requires the write-settings
     * permission, otherwise it opens the system screen for this package and the user must tap the
     * row again after granting it.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            clickedIndex = position;
            ad_sr = 0;
            if (Build.VERSION.SDK_INT < 25) {
                intent = new Intent(VideoActivity.this,VideoPlayActivity.class);
                bundle = new Bundle();
                bundle.putInt("video_index", clickedIndex);
                // The player gets the whole list plus the tapped index. The cast needs the runtime
                // list to be Serializable, or it throws ClassCastException.
                bundle.putSerializable("video_list", (Serializable) videos);
                intent.putExtra("video_info", bundle);
                startActivity(intent);
            } else {
                if (Settings.System.canWrite(VideoActivity.this))
                {
                    intent = new Intent(VideoActivity.this,VideoPlayActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("video_index", clickedIndex);
                    bundle.putSerializable("video_list", (Serializable) videos);
                    intent.putExtra("video_info", bundle);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(VideoActivity.this, "Permission is required", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // The "package:" URI opens the write-settings page for this app, and request
                    // code 0 brings the user back through onActivityResult.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 0);
                }
            }
        }
    }

    /**
     * The on-screen back icon reuses onBackPressed, so both routes lead to ChatStyle_MainActivity.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
}
