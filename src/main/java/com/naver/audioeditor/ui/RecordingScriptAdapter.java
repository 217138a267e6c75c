/*
 * RecyclerView adapter that shows ScriptData rows in four layouts, header, subject, contents and
 * footer, chosen by the ordinal of each row's type. replaceData swaps the whole list,
 * findScriptDataByTimestamp maps a time to the row whose timestamp was last reached, and
 * getAdapterPosition turns a row back into a position. Taps go to an optional OnItemClickListener
 * with the row's data and its current position.
 */
package com.naver.audioeditor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.audioeditor.data.ScriptData;
import com.naver.naveraudio.R;

import java.util.ArrayList;
import java.util.List;

public class RecordingScriptAdapter extends RecyclerView.Adapter {

    @FunctionalInterface
    public interface OnItemClickListener {
        void onItemClick(@NonNull View view, @NonNull ScriptData scriptData, int position);
    }

    /**
     * Set while attached and used by onCreateViewHolder for the inflation context, so view holders
     * can be created only while the adapter is attached.
     */
    private RecyclerView recyclerView;

    @Nullable
    private OnItemClickListener itemClickListener;

    /**
     * Owned by the adapter; replaceData copies into it instead of keeping the caller's list.
     */
    private List<ScriptData> scriptDataList = new ArrayList<>();

    RecordingScriptAdapter() {
    }

    @Nullable
    public ScriptData findScriptDataByTimestamp(long timestamp) {
        // With timestamps -1, 0, 1000, 2500 and a query of 1800: -1 is skipped, 0 then 1000 become
        // prevData, 2500 is larger so the loop stops and the 1000 row is returned; a query of -5
        // stops at 0 and returns null.
        ScriptData prevData = null;
        for (ScriptData data : scriptDataList) {
            if (data.getTimestamp() < 0) {
                continue;
            }

            // The scan stops at the first larger timestamp, so the result is the latest reached
            // row only when non-negative timestamps ascend through the list.
            if (timestamp < data.getTimestamp()) {
                break;
            }

            if (prevData == null || data.getTimestamp() <= timestamp) {
                prevData = data;
            }
        }
        return prevData;
    }

    public int getAdapterPosition(@Nullable ScriptData scriptData) {
        // indexOf compares with equals; a null argument and a row not in the list both give -1.
        return scriptData != null ? scriptDataList.indexOf(scriptData) : -1;
    }

    @Override
    public int getItemCount() {
        return scriptDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type, and onCreateViewHolder and onBindViewHolder compare
        // against the same ordinals.
        return scriptDataList.get(position).getType().ordinal();
    }

    @Nullable
    public ScriptData getScriptData(int position) {
        int itemCount = scriptDataList.size();
        // Out-of-range positions, including -1 from getAdapterPosition, return null instead of
        // throwing.
        return position >= 0 && itemCount > position ? scriptDataList.get(position) : null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        ScriptData data = scriptDataList.get(position);

        // The row data is captured at bind time, but the position is read when the tap happens, so
        // it reflects moves made after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, data, holder.getAdapterPosition());
                }
            }
        });
        // Spaces become non-breaking spaces (U+00A0) so the TextView does not wrap lines at them.
        String text = data.getText().replace(" ", "\u00A0");
        if (ScriptData.Type.HEADER.ordinal() == viewType) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.textView.setText(text);
        } else if (ScriptData.Type.SUBJECT.ordinal() == viewType) {
            SubjectViewHolder viewHolder = (SubjectViewHolder) holder;
            viewHolder.titleView.setText(text);
            String subText = data.getSubText();
            // Both branches set visibility because holders are reused; a null or empty sub text
            // hides the view.
            if (subText != null && !subText.isEmpty()) {
                subText = subText.replace(" ", "\u00A0");
                viewHolder.subTextView.setText(subText);
                viewHolder.subTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.subTextView.setVisibility(View.GONE);
            }
        } else if (ScriptData.Type.CONTENTS.ordinal() == viewType) {
            ContentsViewHolder viewHolder = (ContentsViewHolder) holder;
            viewHolder.textView.setText(text);
        } else if (ScriptData.Type.FOOTER.ordinal() == viewType) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            viewHolder.textView.setText(text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = recyclerView.getContext();
        if (viewType == ScriptData.Type.HEADER.ordinal()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_recording_script_header, viewGroup, false);
            return new HeaderViewHolder(view);
        } else if (viewType == ScriptData.Type.SUBJECT.ordinal()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_recording_script_subject, viewGroup, false);
            return new SubjectViewHolder(view);
        } else if (viewType == ScriptData.Type.CONTENTS.ordinal()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_recording_script_contents, viewGroup, false);
            return new ContentsViewHolder(view);
        } else if (viewType == ScriptData.Type.FOOTER.ordinal()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_recording_script_footer, viewGroup, false);
            return new FooterViewHolder(view);
        } else {
            // A view type outside the four known ordinals yields no holder.
            return null;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        itemClickListener = listener;
    }

    void replaceData(@NonNull List<ScriptData> scriptListData) {
        // The list is cleared, refilled and every row rebound through notifyDataSetChanged.
        scriptDataList.clear();
        scriptDataList.addAll(scriptListData);
        notifyDataSetChanged();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.script_text);
        }
    }

    static class SubjectViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView subTextView;

        SubjectViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.script_text);
            subTextView = itemView.findViewById(R.id.script_sub_text);
        }
    }

    static class ContentsViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ContentsViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.script_text);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        FooterViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.script_text);
        }
    }
}
