/*
 * Binds a DalvaRixViewModel to the player header. The channel name, episode title and thumbnail
 * come from the ContentsPageModel held in the item's dalvaRix LiveData, and a click on the like
 * icon calls the item's onRefresh. That LiveData is observed in slot 0; its changes and item
 * replacement mark flags and request a rebind, after which executeBindings re-reads the current
 * value and writes all three displays. The click listener is attached only on a full rebind, while
 * the handler looks up the item at click time.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import app.binding3.ImageBindings;
import app.image.ImageSizeSpec;
import app.ui.listeners.IndexedClickListener;
import content.model.ContentsPageModel;
import dalvarix.DalvaRixViewModel;

/**
 * Binds one DalvaRixViewModel to the player header. dirtyFlags bits: 0x1 the observed
 * dalvaRix LiveData changed, 0x2 item replaced, 0x4 full rebind.
 */
public class PlayerHeaderBinding extends ContentInfoBinding implements IndexedClickListener.ItemClickHandler {
    private static final @Nullable ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Only the title container is found by id, at index 5; indices 0 to 4 are tagged views that
     * the constructor untags.
     */
    private static final @Nullable SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_header_title, 5);
    }
    private final @NonNull ConstraintLayout rootLayout;
    /**
     * Created once in the constructor; the id 1 it carries is passed to onItemClick, which does
     * not use it.
     */
    private final @Nullable View.OnClickListener clickListener;
    private long dirtyFlags = -1L;


    public PlayerHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, sViewsWithIds));
    }
    private PlayerHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used for the dalvaRix LiveData registered as slot 0.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[5]
            , (AudiSimpleDraweeView) bindings[1]
            , (ImageView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.thumbnail.setTag(null);
        this.likeIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // One listener serves the binding's whole lifetime; executeBindings attaches it on a full
        // rebind.
        clickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x4 attaches the click listener, so the listener is set on the first pass
            // and after later invalidateAll calls, not when the item changes.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the dalvaRix LiveData registered in executeBindings.
                return onDataChanged((LiveData<ContentsPageModel>) object, fieldId);
        }
        return false;
    }
    private boolean onDataChanged(LiveData<ContentsPageModel> Data, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 53 is the id of this layout's item variable; any other id returns false.
        if (53 == variableId) {
            setItem((DalvaRixViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable DalvaRixViewModel Item) {
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int id, View view) {
        DalvaRixViewModel item = this.item;
        if (item != null) {
            item.onRefresh();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String channelName = null;
        String episodeTitle = null;
        DalvaRixViewModel item = this.item;
        LiveData<ContentsPageModel> dalvaRix = null;
        String episodeThumbnailUrl = null;
        ContentsPageModel value = null;

        // Any of the three bits rebinds everything shown here: a new item may bring a different
        // LiveData, so the observer and the displayed values are refreshed together.
        if ((dirtyFlags & 0x7L) != 0) {

                if (item != null) {
                    // read item.dalvaRix
                    dalvaRix = item.getDalvaRix();
                }
            // Passing the current LiveData moves the slot 0 observer to it; a null item clears the
            // slot, so the old item's LiveData no longer triggers rebinds.
            updateLiveDataRegistration(0, dalvaRix);

                    if (dalvaRix != null) {
                        // read dalvaRix.getValue()
                        value = dalvaRix.getValue();
                    }

                    // With no item or no value yet, all three strings stay null and are written as
                    // null below, which clears text left from a previous item.
                    if (value != null) {
                        // read dalvaRix.getValue().getChannelName()
                        channelName = value.getChannelName();
                        // read dalvaRix.getValue().getThumbnailUrl()
                        episodeThumbnailUrl = value.getThumbnailUrl();
                        // read dalvaRix.getValue().getEpisodeTitle()
                        episodeTitle = value.getEpisodeTitle();
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The thumbnail is requested at the F_180_180 size spec.
            ImageBindings.setImageSrc(this.thumbnail, episodeThumbnailUrl, ImageSizeSpec.F_180_180);
            TextViewBindingAdapter.setText(this.titleView, channelName);
            TextViewBindingAdapter.setText(this.subtitleView, episodeTitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.likeIcon.setOnClickListener(clickListener);
        }
    }
}
