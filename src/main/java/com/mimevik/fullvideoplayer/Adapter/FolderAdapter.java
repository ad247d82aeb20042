package com.mimevik.fullvideoplayer.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.mimevik.fullvideoplayer.Model.Folder;

import java.util.Iterator;
import java.util.List;

/**
 * One row a folder: its name and video count.
 */
public class FolderAdapter extends SelectableAdapter<Folder> {

    public FolderAdapter(Context context, List<Folder> folders) {
        super(context, folders);
    }

    @Override
    void bind(Folder folder, TextView line1, TextView line2) {
        line1.setText(folder.getName());
        line2.setText(folder.getTotalVideos() + " videos");
    }

    /**
     * Drops the rows of the folders at these paths; the caller refreshes the list.
     */
    public void deleteFolder(List<String> paths) {
        for (Iterator<Folder> it = items.iterator(); it.hasNext(); ) {
            if (paths.contains(it.next().getPath())) {
                it.remove();
            }
        }
    }
}
