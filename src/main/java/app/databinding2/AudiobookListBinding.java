/*
 * Binds an AudiobookInfoTabViewModel to a title text, an icon and a RecyclerView, and shows all
 * three only when the model's audiobook LiveData holds a non-empty list. setItem and the LiveData
 * observer in slot 0 only record changes as bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the object's lock and recomputes
 * visibility from the current value. Clicks on the title and the icon both come back through
 * onItemClick and reach the model's onCurationClick.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import audiobook.info.AudiobookInfoTabViewModel;
import com.naver.naveraudio.legacy.vo.AudiobookVO;
import app.ui.listeners.IndexedClickListener;

import java.util.List;

@SuppressWarnings("unchecked")
public class AudiobookListBinding extends RecyclerListBinding2 implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public AudiobookListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings fills three slots from the tagged views: slot 0 is the title text, slot 1
        // the icon and slot 2 the list, matching the casts below.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private AudiobookListBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The 1 is the number of observed field slots; only slot 0, the audiobooks LiveData, is
        // used.
        super(bindingComponent, roots[0], 1
            , (ImageView) bindings[1]
            , (RecyclerView) bindings[2]
            , (TextView) bindings[0]
            );
        // Clears the layout tags that mapBindings used to locate these views.
        this.icon.setTag(null);
        this.list.setTag(null);
        this.titleText.setTag(null);
        setRootTag(roots);
        // listeners
        mIndexedListener = new IndexedClickListener(this, 1);
        // Each listener passes its index to onItemClick; executeBindings attaches index 1 to the
        // title text and index 2 to the icon.
        mIndexedListener1 = new IndexedClickListener(this, 2);
        // Replaces the all-ones initial flags with just 0x4, so the first pass attaches the click
        // listeners as well as setting visibility.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 24 is handled; any other id returns false.
        if (24 == variableId) {
            setItem((AudiobookInfoTabViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable AudiobookInfoTabViewModel item) {
        this.mItem = item;
        synchronized(this) {
            // Bit 0x2 marks a new model, so executeBindings re-reads its audiobooks LiveData and
            // moves the observer onto it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAudiobooks((MutableLiveData<List<AudiobookVO>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAudiobooks(MutableLiveData<List<AudiobookVO>> AudiobookInfoTabViewModelaudiobooks, int fieldId) {
        // fieldId 0 means the observed LiveData's value changed; returning true lets the base
        // class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock keeps any change that arrives while
            // views update for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int audiobooksIsEmptyViewVISIBLEViewGONE = 0;
        int audiobooksIsEmptyViewGONEViewVISIBLE = 0;

        AudiobookInfoTabViewModel item = mItem;
        List<AudiobookVO> audiobooksGetValue = null;
        boolean audiobooksListIsEmpty = false;

        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<List<AudiobookVO>> AudiobookInfoTabViewModelaudiobooks = null;
            if (item != null) {
                AudiobookInfoTabViewModelaudiobooks = item.getAudiobooks();
            }
            // Moves observer slot 0 onto the current model's LiveData, or drops it when the model
            // or its LiveData is null, so later value changes reach onChangeAudiobooks.
            updateLiveDataRegistration(0, AudiobookInfoTabViewModelaudiobooks);

            if (AudiobookInfoTabViewModelaudiobooks != null) {
                audiobooksGetValue = AudiobookInfoTabViewModelaudiobooks.getValue();
            }

            audiobooksListIsEmpty = (audiobooksGetValue) == null;
        if((dirtyFlags & 0x7L) != 0) {
            if(audiobooksListIsEmpty) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    // 0x20 marks a non-null list; only then does the size check below run.
                    dirtyFlags |= 0x20L;
            }
        }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            boolean audiobooksHasItems = audiobooksGetValue != null && audiobooksGetValue.size() > 0;
            if ((dirtyFlags & 0x20L) != 0) {
                dirtyFlags |= audiobooksHasItems ? 0x10L : 0x8L;
            }
            // Example: a list of three books gives VISIBLE and an empty list gives GONE; a null
            // list skips this block and is turned into GONE by the branch below.
            audiobooksIsEmptyViewGONEViewVISIBLE = audiobooksHasItems ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // hidden when the list is missing or empty
            audiobooksIsEmptyViewVISIBLEViewGONE = audiobooksListIsEmpty ? View.GONE : audiobooksIsEmptyViewGONEViewVISIBLE;
        }
        // The listeners are final and never change, so they are attached only on a full
        // invalidate.
        if ((dirtyFlags & 0x4L) != 0) {
            this.icon.setOnClickListener(mIndexedListener1);
            this.titleText.setOnClickListener(mIndexedListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.icon.setVisibility(audiobooksIsEmptyViewVISIBLEViewGONE);
            this.list.setVisibility(audiobooksIsEmptyViewVISIBLEViewGONE);
            this.titleText.setVisibility(audiobooksIsEmptyViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    @Nullable
    private final View.OnClickListener mIndexedListener;
    @Nullable
    private final View.OnClickListener mIndexedListener1;
    @Override
    public final void onItemClick(int index, android.view.View eventView) {
        switch (index) {
            case 1 : {
                // The model is read at click time, so a click before setItem, or after
                // setItem(null), does nothing.
                AudiobookInfoTabViewModel item = mItem;
                if (item != null) {
                    item.onCurationClick();
                }
                break;
            }
            case 2 : {
                AudiobookInfoTabViewModel item = mItem;
                if (item != null) {
                    item.onCurationClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
