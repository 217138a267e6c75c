/*
 * Holds one preset row's check button, play button and name label, looked up once when the row is
 * inflated so the adapter can rebind them without searching the view again.
 */
package com.naver.audioeditor.ui.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;

public class VoiceChangeType3ViewHolder extends RecyclerView.ViewHolder
{
    public ImageButton check;
    public ImageButton playController;
    public TextView name;

    public VoiceChangeType3ViewHolder(View view)
    {
        super(view);
        check = view.findViewById(R.id.ch3_voice_item_check);
        playController = view.findViewById(R.id.ch3_voice_item_play);
        name = view.findViewById(R.id.ch3_voice_item_name);
    }
}
