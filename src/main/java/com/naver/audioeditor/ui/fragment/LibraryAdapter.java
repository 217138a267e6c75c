/*
 * Lists library items with their name and duration, reusing the file row layout with a fixed more
 * glyph on its button. Each row tap or button tap goes to the listener with the tapped ItemData;
 * unlike the file list, rows keep no selection or play state.
 */
package com.naver.audioeditor.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.audioeditor.data.ItemData;
import com.naver.audioeditor.util.DrawUtils;
import com.naver.naveraudio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's rows: name and length of each recording, project or export, with a more button.
 */
class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.ItemHolder> {

    private final LibraryItemListener listener;
    private final List<ItemData> items = new ArrayList<>();

    LibraryAdapter(LibraryItemListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given entries into the adapter's own list and rebinds every row; an empty list
     * clears the view.
     */
    void setItems(List<ItemData> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ap_item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        ItemData item = items.get(position);
        holder.name.setText(item.getName());
        holder.info.setText(DrawUtils.toTimeSec(item.getDuration()));
        holder.action.setText("⋮");
        // Both listeners are set again on each bind, so a recycled holder reports the item it now
        // shows, not the one it was created for.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
        holder.action.setOnClickListener(v -> listener.onItemMoreClick(item));
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;
        final TextView action;

        /**
         * Looks up the three text views once per holder, so binding only sets text and listeners.
         */
        ItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.ap_item_name);
            info = itemView.findViewById(R.id.ap_item_info);
            action = itemView.findViewById(R.id.ap_item_action);
        }
    }
}
