/*
 * RecyclerView adapter for the lock-screen play list. It keeps its own copy of the PlayItem list,
 * binds each row's image, title and subtitle, and marks as selected the row whose index equals the
 * data source's current position. Row clicks go back through the data source's onItemSelected with
 * the row position. setData and setItems replace the stored list without notifying observers, so a
 * separate notify call is needed to refresh the rows.
 */
package com.naver.naveraudio.lockscreen.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.audio.model.PlayItem;
import app.channel.ListAdapterBase;
import app.image.ImageSizeSpec;
import app.image.PhotoInfraUrls;
import app.accessibility.AccessibilityUtils;
import app.ui.base.BaseViewHolder;
import app.util2.ResourceUtils;

import butterknife.BindView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import playlist.PlayListItemListener;

import java.util.ArrayList;
import java.util.List;

public class LockScreenPlayListAdapter extends ListAdapterBase<List<PlayItem>, PlayListItemListener> {

    /**
     * Only the position is passed on to the data source; the clicked view is not.
     */
    private void onItemClick(int position, View view) {
        getDataSource().onItemSelected(position);
    }

    /**
     * Adapter-owned copy; getItemCount and onBindViewHolder read only this list, so changes to the
     * caller's list are not seen until setItems runs again.
     */
    private List<PlayItem> items = new ArrayList<>();

    public LockScreenPlayListAdapter(@NonNull PlayListItemListener listener) {
        super(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<PlayItem> playItemList) {
        setItems(playItemList);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindView(items.get(position), position);
        // The click listener is replaced on each bind and reports the position given to that bind.
        holder.itemView.setOnClickListener( v -> onItemClick(position, v));
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ScreenLockPlayListItemHolder(inflater.inflate(R.layout.item_lock_screen_play_list, parent, false));
    }

    public void setItems(List<PlayItem> playList) {
        // Clearing and then adding copies the elements, so the adapter does not share the caller's
        // list; a null argument makes addAll throw NullPointerException.
        items.clear();
        items.addAll(playList);
    }

    public class ScreenLockPlayListItemHolder extends BaseViewHolder<PlayItem> {

        @BindView(R.id.screen_lock_play_list_item_thumbnail)
        AudiSimpleDraweeView itemSimpleDraweeView;
        @BindView(R.id.screen_lock_play_list_item_title)
        TextView itemTitleTextView;
        @BindView(R.id.lock_screen_play_list_item_subtitle)
        TextView itemSubTitleTextView;

        public ScreenLockPlayListItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(PlayItem data, int position) {
            PhotoInfraUrls.setScaledImage(itemSimpleDraweeView, data.getThumbnailUrl(), ImageSizeSpec.F_100_100);
            itemTitleTextView.setText(data.getTitle());
            itemSubTitleTextView.setText(data.getSubTitle());
            // Selection is by index, not item identity: only the row whose position equals
            // getCurrentPosition() has its title and subtitle set selected, which lets
            // selected-state styling apply.
            boolean selected = position == LockScreenPlayListAdapter.this.getDataSource().getCurrentPosition();
            itemTitleTextView.setSelected(selected);
            itemSubTitleTextView.setSelected(selected);
            // The subtitle's accessibility description is joined with the channel-name label.
            AccessibilityUtils.setJoinedDescription(itemSubTitleTextView, ResourceUtils.getString(R.string.channel_name), data.getSubTitle());
        }
    }

}
