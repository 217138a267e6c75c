/*
 * Lists files with name, duration and a play button, and keeps one selection and one preview at a
 * time by setting the selected and playing flags on the ItemData objects themselves. Each tap
 * updates those flags across the whole list, rebinds every row, and passes play or pause to the
 * listener.
 */
package com.naver.audioeditor.component;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.audioeditor.data.ItemData;
import com.naver.audioeditor.util.DrawUtils;
import com.naver.naveraudio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The files that can be inserted: a tap selects a row (one at a time), its button plays or pauses
 * a preview of that file.
 */
class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileHolder> {

    private final FileListAdapterListener listener;
    private final List<ItemData> items = new ArrayList<>();

    FileListAdapter(FileListAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the passed list do not
     * reach it; the flags still live on the shared ItemData objects.
     */
    void setItems(List<ItemData> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /** The path of the selected row, or null when none is selected. */
    @Nullable
    String getSelectedPath() {
        for (ItemData item : items) {
            if (item.isSelected()) {
                return item.getPath();
            }
        }
        return null;
    }

    /**
     * Clears every playing flag so each button shows the play glyph again; pausing through a row
     * button leaves the flags as they are.
     */
    void resetPlayState() {
        for (ItemData item : items) {
            item.setPlaying(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ap_item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder holder, int position) {
        ItemData item = items.get(position);
        holder.name.setText(item.getName());
        holder.info.setText(DrawUtils.toTimeSec(item.getDuration()));
        holder.action.setText(item.isPlaying() ? "❚❚" : "▶");
        holder.itemView.setBackgroundColor(item.isSelected() ? Color.argb(40, 0, 160, 90) : Color.TRANSPARENT);
        // Listeners are set on each bind so a recycled holder acts on the item it now shows; a tap
        // selects only this item and rebinds all rows to clear the old highlight.
        holder.itemView.setOnClickListener(v -> {
            for (ItemData other : items) {
                other.setSelected(other == item);
            }
            notifyDataSetChanged();
        });
        holder.action.setOnClickListener(v -> {
            if (item.isPlaying()) {
                listener.pause();
            } else {
                // With row A playing and B tapped, A goes back to the play glyph, B shows pause,
                // and then the listener gets B's path.
                for (ItemData other : items) {
                    other.setPlaying(other == item);
                }
                notifyDataSetChanged();
                listener.play(item.getPath());
            }
        });
    }

    static class FileHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;
        final TextView action;

        FileHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.ap_item_name);
            info = itemView.findViewById(R.id.ap_item_info);
            action = itemView.findViewById(R.id.ap_item_action);
        }
    }
}
