/*
 * Lists video folders in a ListView and opens the tapped folder in VideoActivity, optionally after
 * an interstitial ad, with contextual delete and details actions for checked rows. onCreateView
 * sets up the ad listeners, starts getAllFolders to fill the folders list off the UI thread, and
 * installs the click and multi-choice listeners. A tap stores selectedPosition. Either a direct
 * branch or an ad's close callback then reads folders at that index through hostFragment, starts
 * VideoActivity with "path" and "name" extras and finishes the host activity. Checked rows are
 * mirrored into selectedFolders as paths and into foldersSelected as Folder objects, which the
 * delete and details actions read.
 */
package com.mimevik.fullvideoplayer.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mimevik.fullvideoplayer.Activity.VideoActivity;
import com.mimevik.fullvideoplayer.AdManager5;
import com.mimevik.fullvideoplayer.Adapter.FolderAdapter;
import com.mimevik.fullvideoplayer.Main_Application;
import com.mimevik.fullvideoplayer.Model.Folder;
import com.mimevik.fullvideoplayer.R;
import com.mimevik.fullvideoplayer.Utils.TheUtility;
import com.mimevik.fullvideoplayer.Utils.VideoandFoldersUtility;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FolderFragment extends Fragment {
    private ListView listView;
    private FolderAdapter folderAdapter;
    /**
     * Replaced as a whole by getAllFolders, and the adapter is built over this same list, so
     * ListView positions index straight into it.
     */
    private List<Folder> folders = new ArrayList<>();
    /**
     * Folder objects of the checked rows, kept in step with selectedFolders by
     * onItemCheckedStateChanged; the details action sums and shows them.
     */
    private List<Folder> foldersSelected = new ArrayList<>();
    private Runnable runnable = new NoOpRunnable(this);
    /**
     * Paths of the checked rows; DeleteFolders copies this list when the task object is
     * constructed.
     */
    private List<String> selectedFolders = new ArrayList<>();

    /**
     * Set only in FolderItemClickListener's constructor, to this fragment; both ad close callbacks
     * read folders through it, so they rely on onCreateView having installed that listener.
     */
    FolderFragment hostFragment;
    /**
     * Index of the last tapped row, written before any ad is shown so the later close callbacks
     * open that same folder.
     */
    int selectedPosition;
    /**
     * Audience Network interstitial created by loadfbinter; it stays null when onCreateView
     * skipped that call, which the "fb" click branch checks.
     */
    InterstitialAd interstitialAd;
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
    /**
     * Builds the interstitial from the unit id in the first videoplayer_data entry, so the caller
     * must make sure that list is non-empty, as onCreateView does. Exceptions thrown while setting
     * the listener or loading are caught and ignored.
     */
    public void loadfbinter(){
        interstitialAd = new InterstitialAd(getContext(), Main_Application.videoplayer_data.get(0).fb_inter6);
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Same navigation as the direct click branches, deferred until the ad is
                    // dismissed so the folder opens only after the ad has been seen.
                    Intent intent = new Intent(getContext(), VideoActivity.class);
                    intent.putExtra("path", hostFragment.folders.get(selectedPosition).getPath());
                    intent.putExtra("name", hostFragment.folders.get(selectedPosition).getName());
                    getContext().startActivity(intent);
                    getActivity().finish();
                    // Starts loading a fresh ad so one can be ready for a later tap.
                    interstitialAd.loadAd();
                }
                @Override
                public void onError(Ad ad, AdError adError) {}
                @Override
                public void onAdLoaded(Ad ad) {}
                @Override
                public void onAdClicked(Ad ad) {}
                @Override
                public void onLoggingImpression(Ad ad) {}
            });
            interstitialAd.loadAd();
        } catch (Exception e){

        }
    }

    /**
     * Inflates the layout and registers the ad callbacks only when videoplayer_data has at least
     * one entry, then starts the folder scan. The scan's onPostExecute uses listView, which is
     * assigned a few lines below; this works because onPostExecute is posted to the main thread
     * and cannot run before this method returns.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_folder, viewGroup, false);
        if (Main_Application.videoplayer_data!=null && Main_Application.videoplayer_data.size()>0){

            // The shared AdMob interstitial in AdManager5 gets this fragment's listener, replacing
            // any earlier one; closing the ad opens the tapped folder and requests the next ad.
            AdManager5.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(getContext(), VideoActivity.class);
                    intent.putExtra("path", hostFragment.folders.get(selectedPosition).getPath());
                    intent.putExtra("name", hostFragment.folders.get(selectedPosition).getName());
                    getContext().startActivity(intent);
                    getActivity().finish();
                    AdManager5.requestNewInterstitial();
                }
            });

            loadfbinter();
        }
        new getAllFolders().execute();
        this.listView = rootView.findViewById(R.id.listview);
        // Passing this makes the listener's constructor store the fragment in hostFragment, which
        // the ad callbacks need.
        this.listView.setOnItemClickListener(new FolderItemClickListener(this));
        this.listView.setOnItemLongClickListener(new FolderLongClickListener());
        // A long press starts the contextual action mode that FolderActionModeCallback drives.
        this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        this.listView.setMultiChoiceModeListener(new FolderActionModeCallback());
        return rootView;
    }

    /**
     * Scans the device in the background and binds the result on the main thread; fetchAllVideos
     * runs before fetchAllFolders on the same utility instance.
     */
    private class getAllFolders extends AsyncTask<Void, Void, Void> {
        private getAllFolders() {
        }

        protected Void doInBackground(Void... voidArr) {
            VideoandFoldersUtility videoandFoldersUtility = new VideoandFoldersUtility(FolderFragment.this.getContext());
            videoandFoldersUtility.fetchAllVideos();
            // The field is reassigned from the worker thread and read only in onPostExecute, which
            // runs after doInBackground has finished.
            FolderFragment.this.folders = videoandFoldersUtility.fetchAllFolders();
            return null;
        }

        protected void onPostExecute(Void voidR) {
            // A new adapter over the fresh list replaces any previous one, so row positions match
            // folders from here on.
            FolderFragment.this.folderAdapter = new FolderAdapter(FolderFragment.this.getContext(), FolderFragment.this.folders);
            FolderFragment.this.listView.setAdapter(FolderFragment.this.folderAdapter);
            super.onPostExecute(voidR);
        }
    }

    /**
     * run does nothing, and the constructor ignores its argument.
     */
    class NoOpRunnable implements Runnable {
        public void run() {
        }

        NoOpRunnable(FolderFragment folderFragment) {
        }
    }

    /**
     * Handles a row tap by choosing, from check_ad_foldfrag in the first videoplayer_data entry,
     * whether an AdMob or Audience Network interstitial comes before VideoActivity. If the chosen
     * ad is not loaded, or the value is "off" or any other string, or videoplayer_data is null or
     * empty, the folder opens at once. When an ad is shown, opening waits for that ad's close
     * callback.
     */
    class FolderItemClickListener implements AdapterView.OnItemClickListener {
        Intent intent;
        FolderItemClickListener(FolderFragment folderFragment) {
            FolderFragment.this.hostFragment = folderFragment;
        }



        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Kept on the fragment rather than passed along, because the ad callbacks fire later
            // and need the index.
            selectedPosition = position;
            if (Main_Application.videoplayer_data != null &&
                    Main_Application.videoplayer_data.size() > 0) {
                if (Main_Application.videoplayer_data.get(0).check_ad_foldfrag.equals("admob")) {

                    // Showing the ad returns without navigating; onAdClosed, registered in
                    // onCreateView, does it when the ad closes.
                    if (AdManager5.mInterstitialAd.isLoaded()) {
                        AdManager5.mInterstitialAd.show();
                    } else {
                        intent = new Intent(view.getContext(), VideoActivity.class);
                        intent.putExtra("path", FolderFragment.this.hostFragment.folders.get(selectedPosition).getPath());
                        intent.putExtra("name", FolderFragment.this.hostFragment.folders.get(selectedPosition).getName());
                        view.getContext().startActivity(intent);
                        getActivity().finish();
                    }
                } else if (Main_Application.videoplayer_data.get(0).check_ad_foldfrag.equals("fb")) {
                    // The null check covers loadfbinter never having run, which happens when
                    // videoplayer_data was null or empty as onCreateView ran.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        // Show the ad
                        interstitialAd.show();
                    } else {
                        intent = new Intent(view.getContext(), VideoActivity.class);
                        intent.putExtra("path", FolderFragment.this.hostFragment.folders.get(selectedPosition).getPath());
                        intent.putExtra("name", FolderFragment.this.hostFragment.folders.get(selectedPosition).getName());
                        view.getContext().startActivity(intent);
                        getActivity().finish();
                    }

                } else if (Main_Application.videoplayer_data.get(0).check_ad_foldfrag.equals("off")) {
                    intent = new Intent(view.getContext(), VideoActivity.class);
                    intent.putExtra("path", FolderFragment.this.hostFragment.folders.get(selectedPosition).getPath());
                    intent.putExtra("name", FolderFragment.this.hostFragment.folders.get(selectedPosition).getName());
                    view.getContext().startActivity(intent);
                    getActivity().finish();
                } else {
                    intent = new Intent(view.getContext(), VideoActivity.class);
                    intent.putExtra("path", FolderFragment.this.hostFragment.folders.get(selectedPosition).getPath());
                    intent.putExtra("name", FolderFragment.this.hostFragment.folders.get(selectedPosition).getName());
                    view.getContext().startActivity(intent);
                    getActivity().finish();
                }
            } else {
                intent = new Intent(view.getContext(), VideoActivity.class);
                intent.putExtra("path", FolderFragment.this.hostFragment.folders.get(selectedPosition).getPath());
                intent.putExtra("name", FolderFragment.this.hostFragment.folders.get(selectedPosition).getName());
                view.getContext().startActivity(intent);
                getActivity().finish();
            }



        }
    }

    /**
     * Always returns false, so the long press is not consumed here.
     */
    class FolderLongClickListener implements AdapterView.OnItemLongClickListener {
        FolderLongClickListener() {
        }

        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return false;
        }
    }

    /**
     * Tracks the checked rows during the contextual action mode and serves its delete and details
     * items. selectedCount drives the title, while the two fragment lists hold the same rows as
     * paths and as Folder objects.
     */
    class FolderActionModeCallback implements AbsListView.MultiChoiceModeListener {
        /**
         * Number of checked rows. For example, checking three rows and then unchecking one gives
         * the title "2 selected".
         */
        private int selectedCount = 0;

        FolderActionModeCallback() {
        }

        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            // The count and both selection lists restart with each new action mode.
            this.selectedCount = 0;
            FolderFragment.this.selectedFolders.clear();
            FolderFragment.this.foldersSelected.clear();
            FolderFragment.this.getActivity().getMenuInflater().inflate(R.menu.menu_cab_folders, menu);
            return true;
        }

        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        /**
         * Delete opens a confirmation dialog whose OK starts DeleteFolders and ends the action
         * mode. Details shows one folder's name, path, video count and size, or the count and
         * summed size for several folders. Each branch returns false.
         */
        public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.menu_delete :
                    this.selectedCount = 0;
                    View dialogLayout = LayoutInflater.from(FolderFragment.this.getActivity()).inflate(R.layout.dialog_box_delete, null);
                    TextView message = dialogLayout.findViewById(R.id.message);
                    ((TextView) dialogLayout.findViewById(R.id.title_text)).setText(FolderFragment.this.getResources().getString(R.string.delete_folder));
                    message.setText(FolderFragment.this.getResources().getString(R.string.this_will_delete_folder));
                    Button ok = dialogLayout.findViewById(R.id.btn_ok);
                    Button cancel = dialogLayout.findViewById(R.id.btn_cancel);
                    final Dialog dialog = new Dialog(FolderFragment.this.getActivity());
                    // No title: asked for before the content is set.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogLayout);
                    // A transparent window, so only the inflated layout's own background shows.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Looks up the framework title divider by name and makes it transparent; the
                    // null check skips this when no such view is found.
                    View divider = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    dialog.show();
                    dialog.show();
                    ok.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Deletion works on a copy of selectedFolders, the paths gathered
                            // while items were checked.
                            new DeleteFolders().execute();
                            dialog.dismiss();
                            // Finishing the mode runs onDestroyActionMode, which clears the
                            // adapter's selection; the DeleteFolders task built just above has
                            // already copied the paths.
                            actionMode.finish();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    break;
                case R.id.menu_details :
                    View detailsLayout;
                    TextView folderPath;
                    TextView total;
                    TextView size;
                    Button detailsOk;
                    // Exactly one checked folder gets the single-folder layout. Any other count
                    // uses the multiple-folder layout with a summed size; for example, folders of
                    // 1,000 and 2,500 bytes give 3,500 before formatting.
                    if (FolderFragment.this.foldersSelected.size() == 1) {
                        detailsLayout = LayoutInflater.from(FolderFragment.this.getActivity()).inflate(R.layout.dialog_box_details_folder, null);
                        folderPath = detailsLayout.findViewById(R.id.folder_path);
                        total = detailsLayout.findViewById(R.id.total_videos);
                        size = detailsLayout.findViewById(R.id.size);
                        detailsOk = detailsLayout.findViewById(R.id.btn_ok);
                        ((TextView) detailsLayout.findViewById(R.id.folder_name)).setText(FolderFragment.this.foldersSelected.get(0).getName());
                        folderPath.setText(FolderFragment.this.foldersSelected.get(0).getPath());
                        // Locale.US keeps the count in ASCII digits whatever the device locale.
                        total.setText(String.format(Locale.US, "%d", FolderFragment.this.foldersSelected.get(0).getTotalVideos()));
                        size.setText(TheUtility.humanReadableByteCount(FolderFragment.this.foldersSelected.get(0).getTotalSize(), false));
                    } else {
                        long totalSize = 0;
                        detailsLayout = LayoutInflater.from(FolderFragment.this.getActivity()).inflate(R.layout.dialog_box_details_multiple_folder, null);
                        total = detailsLayout.findViewById(R.id.video_size);
                        detailsOk = detailsLayout.findViewById(R.id.btn_ok);
                        ((TextView) detailsLayout.findViewById(R.id.total_selected)).setText("" + FolderFragment.this.foldersSelected.size());
                        for (int i = 0; i < FolderFragment.this.foldersSelected.size(); i++) {
                            // A long accumulator, matching getTotalSize, so large folders add up
                            // without int overflow.
                            totalSize += FolderFragment.this.foldersSelected.get(i).getTotalSize();
                        }
                        total.setText(TheUtility.humanReadableByteCount(totalSize, false));
                    }
                    final Dialog dialog2 = new Dialog(FolderFragment.this.getActivity());
                    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog2.setContentView(detailsLayout);
                    dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View detailsDivider = dialog2.findViewById(dialog2.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
                    if (detailsDivider != null) {
                        detailsDivider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    dialog2.show();
                    detailsOk.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog2.dismiss();
                        }
                    });
                    break;
            }
            return false;
        }

        public void onDestroyActionMode(ActionMode actionMode) {
            // Clears the adapter's row highlighting however the mode ends. The fragment's
            // selection lists are emptied only when the next action mode is created.
            FolderFragment.this.folderAdapter.endSelection();
        }

        /**
         * Runs on each check or uncheck. It adds or removes the row's path and Folder in both
         * lists, tells the adapter the row's new state and rewrites the title from selectedCount.
         */
        public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
            if (checked) {
                this.selectedCount++;
                FolderFragment.this.selectedFolders.add(((Folder) FolderFragment.this.folderAdapter.getItem(position)).getPath());
                FolderFragment.this.foldersSelected.add((Folder) FolderFragment.this.folderAdapter.getItem(position));
            } else {
                // remove(Object) drops the first equal entry, so removing the Folder relies on
                // Folder.equals matching the object added on check.
                FolderFragment.this.selectedFolders.remove(((Folder) FolderFragment.this.folderAdapter.getItem(position)).getPath());
                FolderFragment.this.foldersSelected.remove(FolderFragment.this.folderAdapter.getItem(position));
                this.selectedCount--;
            }
            FolderFragment.this.folderAdapter.setSelection(position, checked);
            actionMode.setTitle(this.selectedCount + " selected");
        }
    }

    /**
     * Deletes the chosen folders in the background, then drops their rows from the adapter on the
     * main thread. Both steps use the same copied paths, so the stored data and the visible list
     * change together.
     */
    private class DeleteFolders extends AsyncTask<Void, Void, Void> {
        // Copied on the UI thread when the task is made, so a new selection can't change what
        // this task deletes.
        private final List<String> paths = new ArrayList<>(FolderFragment.this.selectedFolders);

        private DeleteFolders() {
        }

        /**
         * The stored folders are deleted off the UI thread; the adapter's rows are left to
         * onPostExecute.
         */
        protected Void doInBackground(Void... voidArr) {
            VideoandFoldersUtility videoandFoldersUtility = new VideoandFoldersUtility(FolderFragment.this.getContext());
            videoandFoldersUtility.deleteFolders(this.paths);
            return null;
        }

        /**
         * This runs on the main thread after the stored folders are deleted: the adapter drops
         * their rows and the list is refreshed.
         */
        protected void onPostExecute(Void voidR) {
            FolderFragment.this.folderAdapter.deleteFolder(this.paths);
            // Makes the ListView re-read the adapter after deleteFolder has removed the rows.
            FolderFragment.this.folderAdapter.notifyDataSetChanged();
            super.onPostExecute(voidR);
        }
    }
}
