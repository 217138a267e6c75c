/*
 * Lists editor markers in rows of the library item layout. setItems replaces the adapter's own
 * copy and redraws. Each bound row shows the marker's name, its end time through
 * DrawUtils.toTimeSec and a ⋮ button, and its taps go to the MarkerSelectListener given at
 * construction.
 */
package com.naver.audioeditor.ui.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.audioeditor.data.MarkerDrawData;
import com.naver.audioeditor.util.DrawUtils;
import com.naver.naveraudio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's marker list: each marker's name and end time, the selected one highlighted.
 */
class MarkerAdapter extends RecyclerView.Adapter<LibraryAdapter.ItemHolder> {

    private final MarkerSelectListener listener;
    private final List<MarkerDrawData> items = new ArrayList<>();

    MarkerAdapter(MarkerSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the entries, so later changes to the caller's list show only after the next call;
     * notifyDataSetChanged rebinds every row.
     */
    void setItems(List<MarkerDrawData> newItems) {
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
    public LibraryAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LibraryAdapter.ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ap_item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LibraryAdapter.ItemHolder holder, int position) {
        MarkerDrawData marker = items.get(position);
        holder.name.setText(marker.getMarkerName());
        holder.info.setText(DrawUtils.toTimeSec(marker.getEndPosition()));
        holder.action.setText("⋮");
        // Set on every bind, the transparent branch included, because a recycled holder would
        // otherwise keep the last marker's highlight; the selected tint is green at alpha 40 of
        // 255.
        holder.itemView.setBackgroundColor(marker.isSelected() ? Color.argb(40, 0, 160, 90) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> listener.onMarkerSelected(marker));
        holder.action.setOnClickListener(v -> listener.onMoreMarker(marker));
    }
}
