/*
 * Binds the audiobook end screen to an AudiobookEndViewModel: a collapsing toolbar with title and
 * back and share actions, an included header binding, and a network error view whose click reloads
 * the audiobook. Each observed change (the error event value, the title value, the included
 * binding) and each setAudiobook call ORs a bit into dirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock and reruns only the blocks whose
 * masks they hit. invalidateAll must run once, as the constructor does, so that the one-time setup
 * block under bit 16 runs on the first pass.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.NetworkErrorView;
import app.audiobook.end.AudiobookEndViewModel;
import app.ui.listeners.IndexedClickListener;
import app.ui.listeners.IndexedClickListener.ItemClickHandler;
import livedata.SingleLiveEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class AudiobookEndBinding2 extends AudiobookEndBinding implements ItemClickHandler {

    /**
     * The one include: the header layout sits inside view index 1, and its binding goes to index 4
     * of the eight-slot bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Views found by id rather than by binding tag, mapped to bindings indexes 5 to 7.
     */
    @Nullable
    private static final SparseIntArray viewIds;
    /**
     * Bit map: 1 error event value, 2 included header binding, 4 title value, 8 view model
     * replaced, 16 full invalidate. It starts with every bit set until the constructor's
     * invalidateAll replaces it with 16.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final NetworkErrorView networkErrorView;
    /**
     * Sends clicks to onItemClick with source id 1.
     */
    @Nullable
    private final View.OnClickListener retryListener;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(8);
        includedLayouts.setIncludes(1, new String[]{"layout_audiobook_end_header"}, new int[]{4},
                new int[]{R.layout.layout_audiobook_end_header});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.appbar, 5);
        viewIds.put(R.id.pager, 6);
        viewIds.put(R.id.lottieLike, 7);
    }

    public AudiobookEndBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIds));
    }

    /**
     * Slot 1 marks bit 2 on a whole-object change (field id 0). No block in executeBindings tests
     * bit 2, so it only leaves a rebind pending, and that pass ends by flushing the included
     * binding.
     */
    private boolean onHeaderChanged(AudiobookDetailBinding headerView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0: a new error event value sets bit 1, which passes only the 25 and 29 masks, so only
     * the error view's visibility is updated.
     */
    private boolean onFlagChanged(SingleLiveEvent<Boolean> audiobookEvent, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2: a new title value sets bit 4, so masks 28 and 29 reread only the title.
     */
    private boolean onTitleChanged(MutableLiveData<String> audiobookTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * The only click source here is the retry listener on the network error view, which loads the
     * audiobook again. Nothing happens while no view model is set.
     */
    @Override
    public final void onItemClick(int sourceViewId, View view) {
        AudiobookEndViewModel viewModel = audiobook;
        if (viewModel != null) {
            viewModel.loadAudiobook();
        }
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so a change that arrives mid-bind sets fresh
        // bits and schedules another pass instead of being lost.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AudiobookEndViewModel viewModel = audiobook;
        Function0<Unit> shareAction = null;
        int viewModelShowError = 0;
        Function0<Unit> backAction = null;
        LiveData<Boolean> audiobookEvent = null;
        LiveData<String> audiobookTitle = null;
        String audiobookTitleGetValue = null;
        Boolean audiobookEventGetValue = null;

        // 29 = 16|8|4|1. Example: setAudiobook alone gives 8, which passes 29, 25, 24 and 28, so
        // every value is reread. A title change alone gives 4, which skips the 25 and 24 blocks.
        if ((dirtyFlags & 29L) != 0) {

            if ((dirtyFlags & 25L) != 0) {

                if (viewModel != null) {
                    // read audiobook.audiobookEvent
                    audiobookEvent = viewModel.getAudiobookEvent();
                }
                // Moves the slot 0 observer to this LiveData. With no view model the argument is
                // null and the slot holds no observer.
                updateLiveDataRegistration(0, audiobookEvent);

                if (audiobookEvent != null) {
                    // read audiobook.audiobookEvent.getValue()
                    audiobookEventGetValue = audiobookEvent.getValue();
                }

                // A null value unboxes to false, so the error view stays GONE until the event
                // carries true.
                boolean showError = ViewDataBinding.safeUnbox(audiobookEventGetValue);
                if ((dirtyFlags & 25L) != 0) {
                    if (showError) {
                        dirtyFlags |= 64L;
                    } else {
                        dirtyFlags |= 32L;
                    }
                }

                // read audiobook.audiobookEvent.getValue() ? View.VISIBLE : View.GONE
                viewModelShowError = (showError) ? View.VISIBLE : View.GONE;
            }
            // The back and share actions are not observed, so they are reread only when the view
            // model is replaced or on a full invalidate.
            if ((dirtyFlags & 24L) != 0) {

                    if (viewModel != null) {
                        // read audiobook.shareAction
                        shareAction = viewModel.getShareAction();
                    }

                    if (viewModel != null) {
                        // read audiobook.backAction
                        backAction = viewModel.getBackAction();
                    }
            }
            if ((dirtyFlags & 28L) != 0) {

                    if (viewModel != null) {
                        // read audiobook.audiobookTitle
                        audiobookTitle = viewModel.getAudiobookTitle();
                    }
                    // Slot 2 now watches this title LiveData, so its later values come back as bit
                    // 4.
                    updateLiveDataRegistration(2, audiobookTitle);

                    if (audiobookTitle != null) {
                        // read audiobook.audiobookTitle.getValue()
                        audiobookTitleGetValue = audiobookTitle.getValue();
                    }
            }
        }

        if ((dirtyFlags & 24L) != 0) {
            this.miniPlayer.setItem(viewModel);
            this.toolbar.setOnBackClickListener(backAction);
            this.toolbar.setOnShareClickListener(shareAction);
        }
        // Bit 16 comes only from invalidateAll, so the retry listener and toolbar styling are
        // applied once per full invalidate rather than on every change.
        if ((dirtyFlags & 16L) != 0) {
            this.networkErrorView.setOnClickListener(this.retryListener);
            this.toolbar.setTitleColorRes(ViewDataBinding.getColorFromResource(this.toolbar, R.color.title_bar_text));
            this.toolbar.setUseColorTransition(true);
        }
        if ((dirtyFlags & 25L) != 0) {
            this.networkErrorView.setVisibility(viewModelShowError);
        }
        if ((dirtyFlags & 28L) != 0) {
            this.toolbar.setTitle(audiobookTitleGetValue);
        }
        // Flushes the included binding after it has been handed the view model above.
        ViewDataBinding.executeBindingsOn(this.miniPlayer);
    }

    @Override
    public void setAudiobook(@Nullable AudiobookEndViewModel audiobook) {
        this.audiobook = audiobook;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        // 24 is the same variable id that setVariable dispatches on.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding has dirty bits or the included binding does.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (miniPlayer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 16 is in every mask, so the next pass redoes every block
            // whatever other bits were set.
            dirtyFlags = 16L;
        }
        miniPlayer.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the registrations: 0 is the event LiveData, 1 the included header
        // binding, 2 the title LiveData. Unknown slots return false and request no rebind.
        switch (localFieldId) {
            case 0:
                return onFlagChanged((SingleLiveEvent<Boolean>) object, fieldId);
            case 1:
                return onHeaderChanged((AudiobookDetailBinding) object, fieldId);
            case 2:
                return onTitleChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so its LiveData observation follows this
        // screen's lifecycle.
        miniPlayer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any other id, telling the caller the variable is not part of this
        // layout.
        if (24 == variableId) {
            setAudiobook((AudiobookEndViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private AudiobookEndBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots, ids 0 to 2 in onFieldChange. Each cast takes a view
        // from its mapped index in the bindings array.
        super(bindingComponent, root, 3
                , (com.google.android.material.appbar.AppBarLayout) bindings[5]
                , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
                , (AudiobookDetailBinding) bindings[4]
                , (com.airbnb.lottie.LottieAnimationView) bindings[7]
                , (androidx.viewpager.widget.ViewPager) bindings[6]
                , (com.naver.naveraudio.ui.ends.TitleBar) bindings[2]
        );
        // Binding tags are cleared once the views have been mapped.
        this.collapsingToolbarLayout.setTag(null);
        // Makes the included binding rebind through this one rather than on its own.
        setContainedBinding(this.miniPlayer);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.networkErrorView = (NetworkErrorView) bindings[3];
        this.networkErrorView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        this.retryListener = new IndexedClickListener(this, 1);
        // Replaces the initial all-ones flags with 16 and schedules the first full pass.
        invalidateAll();
    }

}
