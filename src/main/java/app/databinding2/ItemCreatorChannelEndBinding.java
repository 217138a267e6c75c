package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.naver.naveraudio.R;
import androidx.databinding.Bindable;

/**
 * Binding of item_creator_channel_end, the one DataBinderMapperImpl creates for it: its views are found by id and
 * handed to ClipsEpisodeItemBinding; the screen fills them itself, so no expression runs here.
 */
public class ItemCreatorChannelEndBinding extends ClipsEpisodeItemBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.episode_contents_sub_container, 1);
        sViewsWithIds.put(R.id.progress_thumbnail, 2);
        sViewsWithIds.put(R.id.episode_duration, 3);
        sViewsWithIds.put(R.id.clips_title, 4);
        sViewsWithIds.put(R.id.content_layout, 5);
        sViewsWithIds.put(R.id.episode_like_count, 6);
        sViewsWithIds.put(R.id.more_view_button, 7);
        sViewsWithIds.put(R.id.episode_play_count, 8);
        sViewsWithIds.put(R.id.play_icon, 9);
        sViewsWithIds.put(R.id.like_icon, 10);
        sViewsWithIds.put(R.id.title_text, 11);
        sViewsWithIds.put(R.id.view7, 12);
    }

    public ItemCreatorChannelEndBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ItemCreatorChannelEndBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.naver.naveraudio.ui.view.ProgressThumbnailView) bindings[2]
            , (com.naver.naveraudio.legacy.episode.view.EpisodeDurationView) bindings[3]
            , (com.naver.naveraudio.ui.ends.channel.pages.clips.ClipsTitleView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.naver.naveraudio.legacy.episode.view.EpisodeLikeCountView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (com.naver.naveraudio.legacy.episode.view.EpisodePlayCountView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[12]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable clips.ChannelEndEpisode Item) {
        this.item = Item;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
