/*
 * Backs a ListView with simple two-line rows. getView reuses or inflates a row, lets the subclass
 * fill its two TextViews through bind, then colours the row's background from a set of checked
 * positions. setSelection and endSelection change that set and call notifyDataSetChanged so that
 * the visible rows repaint.
 */
package com.mimevik.fullvideoplayer.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimevik.fullvideoplayer.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A two-line list over the given list whose checked rows are highlighted until the selection
 * ends.
 */
abstract class SelectableAdapter<T> extends BaseAdapter {
    final Context context;
    final List<T> items;
    /**
     * Holds row positions rather than items, so a mark belongs to whatever item sits at that
     * position.
     */
    private final Set<Integer> selected = new HashSet<>();

    SelectableAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Fills a row's two lines from its item.
     */
    abstract void bind(T item, TextView line1, TextView line2);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        bind(items.get(position), convertView.findViewById(android.R.id.text1),
                convertView.findViewById(android.R.id.text2));
        // Set on every call, not only for newly inflated rows, because a recycled view may still
        // carry the highlight of the row it showed before.
        convertView.setBackgroundColor(selected.contains(position)
                ? context.getResources().getColor(R.color.selected_row) : Color.TRANSPARENT);
        return convertView;
    }

    public void setSelection(int position, boolean checked) {
        if (checked) {
            selected.add(position);
        } else {
            // Set has only remove(Object), so the int is boxed and that position value is removed,
            // not an element at an index.
            selected.remove(position);
        }
        notifyDataSetChanged();
    }

    public void endSelection() {
        selected.clear();
        notifyDataSetChanged();
    }
}
