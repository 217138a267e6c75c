/*
 * Binds a list of RecordProfileTypeVO to cells inflated from item_record_profile. Each
 * RecordProfileViewHolder is created with the one shared listener and gets its item and position
 * on bind.
 */
package com.naver.naveraudio.recorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.core.listener.OnItemClickListener;
import com.naver.naveraudio.legacy.vo.RecordProfileTypeVO;

import java.util.List;

/**
 * The grid of profile images to choose from; each cell reports its click to the listener.
 */
class RecordProfileAdapter extends RecyclerView.Adapter<RecordProfileViewHolder> {

    /**
     * Kept as given and handed back by getItems; may be null, which getItemCount treats as empty,
     * so onBindViewHolder is never reached with a null list.
     */
    private final List<RecordProfileTypeVO> items;

    private final OnItemClickListener<RecordProfileTypeVO> listener;

    RecordProfileAdapter(List<RecordProfileTypeVO> items, OnItemClickListener<RecordProfileTypeVO> listener) {
        this.items = items;
        this.listener = listener;
    }

    List<RecordProfileTypeVO> getItems() {
        return items;
    }

    @NonNull
    @Override
    public RecordProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView attaches the cell itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_profile, parent, false);
        return new RecordProfileViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordProfileViewHolder holder, int position) {
        holder.bindView(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
