/*
 * Backs the preset voice list with six fixed rows, the first of which has no filter type, and
 * tracks at most one playing row and one checked row. Row buttons carry their position as a tag
 * and share this adapter as their click listener. onClick toggles the matching item, reports the
 * change through VoiceChangeType3Listener, and redraws every row so that onBindViewHolder can set
 * the selected states.
 */
package com.naver.audioeditor.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.audioeditor.core.VoiceFilterType;
import com.naver.naveraudio.R;

import java.util.ArrayList;

public class VoiceChangeType3Adapter extends RecyclerView.Adapter<VoiceChangeType3ViewHolder> implements View.OnClickListener
{
    /**
     * Each item's position equals its index in this list; both click handling and binding rely on
     * that.
     */
    ArrayList<VoiceItem> items;
    /**
     * Null when nothing is playing; setPause clears it from outside the adapter.
     */
    VoiceItem playingItem;
    VoiceItem checkedItem;
    VoiceChangeType3Listener listener;
    
    public VoiceChangeType3Adapter(VoiceChangeType3Listener listener)
    {
        this.listener = listener;

        items = new ArrayList<>();
        items.add(new VoiceItem("원본", null, 0));
        items.add(new VoiceItem("헬륨 목소리", VoiceFilterType.HELIUM, 1));
        items.add(new VoiceItem("악마 목소리", VoiceFilterType.DEVIL, 2));
        items.add(new VoiceItem("로보트 목소리", VoiceFilterType.ROBOT, 3));
        items.add(new VoiceItem("가는 목소리", VoiceFilterType.LIGHT, 4));
        items.add(new VoiceItem("무거운 목소리", VoiceFilterType.HEAVY, 5));
    }

    public VoiceFilterType getCheckedInfo()
    {
        // Returns null both when nothing is checked and when the checked row has no filter type.
        return checkedItem != null ? checkedItem.filterType : null;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public void onClick(View view)
    {
        // Views without a tag have not been bound yet and are ignored.
        if (view.getTag() == null)
        {
            return;
        }

        final int position = Integer.parseInt(view.getTag().toString());

        if (view.getId() == R.id.ch3_voice_item_play)
        {
            // Tapping another row switches playback to it, and tapping the playing row stops it;
            // row 0 reports a null type.
            if (playingItem == null || playingItem.position != position)
            {
                playingItem = items.get(position);
                listener.onPlay(playingItem.filterType);
            }
            else
            {
                playingItem = null;
                listener.onPause();
            }
            notifyDataSetChanged();
        }
        else if (view.getId() == R.id.ch3_voice_item_check)
        {
            // Unchecking reports nothing to the listener; only a newly checked row triggers
            // onCheckList.
            if (checkedItem == null || checkedItem.position != position)
            {
                checkedItem = items.get(position);
                listener.onCheckList(checkedItem.filterType);
            }
            else
            {
                checkedItem = null;
            }
            notifyDataSetChanged();
        }
    }

    public void setPause()
    {
        playingItem = null;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VoiceChangeType3ViewHolder holder, int i)
    {
        // the original sound cannot be checked
        if (i == 0)
        {
            holder.check.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.check.setVisibility(View.VISIBLE);
        }
        // Tags and listeners are set on every bind because recycled holders are reused for other
        // positions.
        holder.playController.setTag(i);
        holder.check.setTag(i);
        holder.playController.setOnClickListener(this);
        holder.check.setOnClickListener(this);
        holder.name.setText(items.get(i).name);
        
        // Selection is recomputed on each bind from the tracked items rather than kept in the
        // view.
        if (playingItem != null && playingItem.position == i)
        {
            holder.playController.setSelected(true);
        }
        else
        {
            holder.playController.setSelected(false);
        }

        if (checkedItem != null && checkedItem.position == i)
        {
            holder.check.setSelected(true);
        }
        else
        {
            holder.check.setSelected(false);
        }
    }

    @Override
    public VoiceChangeType3ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return new VoiceChangeType3ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_voice_change_type3_item, viewGroup, false));
    }

    private class VoiceItem
    {
        String name;
        VoiceFilterType filterType;
        int position;

        public VoiceItem(String name, VoiceFilterType filterType, int position)
        {
            this.name = name;
            this.filterType = filterType;
            this.position = position;
        }
    }

    /**
     * onPlay and onCheckList receive the item's filter type, which is null for the original row.
     */
    public interface VoiceChangeType3Listener
    {
        void onPlay(VoiceFilterType type);
        void onPause();
        void onCheckList(VoiceFilterType type);
    }
}
