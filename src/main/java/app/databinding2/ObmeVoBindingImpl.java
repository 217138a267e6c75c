/*
 * Binds a curation screen's views to three variables: a view model used as the click and state
 * handler, a list adapter, and a `LiveData` holding `CurationInfo`. Setters and `LiveData` change
 * callbacks set bits in `mDirtyFlags` and request a rebind. `executeBindings` then takes and
 * clears those bits, reads only the sources whose bits are set, and updates the affected views.
 * The handler's five Boolean `LiveData` sources and `curationInfo` are observed through slots 0–5
 * of `updateLiveDataRegistration`. Eight `IndexedClickListener` instances route view clicks back
 * into `onItemClick` by index, so the handler is looked up at click time rather than captured.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.R;
import com.naver.naveraudio.network.api.response.CurationInfo;
import com.naver.naveraudio.network.api.response.CurationType;
import app.binding3.ImageBindings;
import app.image.ImageSizeSpec;
import app.ui.listeners.IndexedClickListener;
import curation.ObmeVoAdapter;
import curation.ObmeVoViewModel;

/**
 * Adds to its base binding the two views the base does not declare, `ivPickCheck` and
 * `tvHeaderTitle`. It also receives click callbacks for this layout by implementing
 * `IndexedClickListener.ItemClickHandler`.
 */
public class ObmeVoBindingImpl extends FragmentObmeVoBinding implements IndexedClickListener.ItemClickHandler {

    /**
     * No included layouts, so `mapBindings` receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    /**
     * Maps view IDs of views that have no binding expressions to their slot in the bindings array
     * (25–37), so `mapBindings` can still place them for the base class fields.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.coordinator, 25);
        sViewsWithIds.put(R.id.appbar, 26);
        sViewsWithIds.put(R.id.collapsing_toolbar, 27);
        sViewsWithIds.put(R.id.guideline_header, 28);
        sViewsWithIds.put(R.id.iv_listen_sample, 29);
        sViewsWithIds.put(R.id.tv_listen_sample, 30);
        sViewsWithIds.put(R.id.space_listen_to_all, 31);
        sViewsWithIds.put(R.id.space_line_bottom, 32);
        sViewsWithIds.put(R.id.barrier_header_item_count, 33);
        sViewsWithIds.put(R.id.header_divider, 34);
        sViewsWithIds.put(R.id.tv_tooltip, 35);
        sViewsWithIds.put(R.id.toolbar, 36);
        sViewsWithIds.put(R.id.curation_end_content_stack_view_stub, 37);
    }
    /**
     * Bit set of pending work. Bits 0x1–0x20 mark the six observed sources in slot order, 0x40 the
     * handler, 0x80 the adapter and 0x100 a full rebind. Higher bits are set and read only inside
     * one `executeBindings` pass to carry branch choices. Starting at -1 marks every bit dirty.
     */
    private long mDirtyFlags = -1L;
    /**
     * Click listener with index 5, attached to `buttonContainer`; it calls `pickFromHeader`.
     */
    @Nullable
    private final android.view.View.OnClickListener mClickListener5;
    /**
     * Click listener with index 6, attached to `bgImage`; it calls `disablePlayable`.
     */
    @Nullable
    private final android.view.View.OnClickListener mClickListener6;
    /**
     * Click listener with index 3, attached to `buttonLike`.
     */
    @Nullable
    private final android.view.View.OnClickListener mClickListener3;
    /**
     * Click listener with index 4, attached to `curationHeaderContent`.
     */
    @Nullable
    private final android.view.View.OnClickListener mClickListener4;
    /**
     * Click listener with index 1, attached to `coverImage`; it calls `pickFromThumbnail`.
     */
    @Nullable
    private final android.view.View.OnClickListener mClickListener1;
    /**
     * Click listener with index 2, attached to `buttonBack`.
     */
    @Nullable
    private final android.view.View.OnClickListener mClickListener2;
    /**
     * Click listener with index 7, attached to `buttonShare`.
     */
    @Nullable
    private final android.view.View.OnClickListener mClickListener7;
    /**
     * Click listener with index 8, attached to `buttonMore`.
     */
    @Nullable
    private final android.view.View.OnClickListener mClickListener8;
    /**
     * Pick icon inside the pick button. It takes bindings slot 14 and is held here because the
     * base class does not declare it.
     */
    @NonNull
    private final ImageView ivPickCheck;
    /**
     * Header title view from bindings slot 24. It shows `CurationInfo.getHeaderTitle()`.
     */
    @NonNull
    private final TextView tvHeaderTitle;

    /**
     * Inflation entry point. `mapBindings` walks the root and fills a 38-slot array (indices 0–37)
     * from the binding tags and `sViewsWithIds`.
     */
    public ObmeVoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludedLayouts, sViewsWithIds));
    }

    /**
     * Takes the view for each base field from its slot in the array. The 6 passed to the base is
     * the number of observed fields, matching slots 0–5 in `onFieldChange`.
     */
    private ObmeVoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
                , (com.google.android.material.appbar.AppBarLayout) bindings[26]
                , (androidx.constraintlayout.widget.Barrier) bindings[33]
                , (android.widget.ImageView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
                , (android.widget.ImageView) bindings[21]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[13]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
                , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[27]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[25]
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[37])
                , (androidx.constraintlayout.widget.Group) bindings[20]
                , (androidx.constraintlayout.widget.Guideline) bindings[28]
                , (android.view.View) bindings[34]
                , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[2]
                , (android.widget.ImageView) bindings[29]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[19]
                , (android.view.View) bindings[16]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , (com.airbnb.lottie.LottieAnimationView) bindings[4]
                , (android.widget.Space) bindings[32]
                , (android.widget.Space) bindings[31]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[9]
                , (androidx.appcompat.widget.Toolbar) bindings[36]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[30]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[35]
        );
        // Clears each bound view's layout tag once the view has been captured, so the tags do not
        // stay on the views.
        this.coverImage.setTag(null);
        this.buttonBack.setTag(null);
        this.buttonShare.setTag(null);
        this.bgImage.setTag(null);
        this.curationHeaderContent.setTag(null);
        this.buttonContainer.setTag(null);
        this.buttonLike.setTag(null);
        this.buttonMore.setTag(null);
        // Links the view stub to this binding, so whatever binding it gets on inflation belongs to
        // this one and is refreshed at the end of `executeBindings`.
        this.curationStub.setContainingBinding(this);
        this.group.setTag(null);
        this.draweeView.setTag(null);
        this.ivListenSample.setTag(null);
        this.iconSecond.setTag(null);
        this.iconThird.setTag(null);
        this.strapBar.setTag(null);
        this.recyclerCurationItems.setTag(null);
        this.loadingLottie.setTag(null);
        // `ivPickCheck` and `tvHeaderTitle` are only assigned here, after the base constructor,
        // because they are fields of this class.
        this.ivPickCheck = (android.widget.ImageView) bindings[14];
        this.ivPickCheck.setTag(null);
        this.tvHeaderTitle = (android.widget.TextView) bindings[24];
        this.tvHeaderTitle.setTag(null);
        this.swipeRefresh.setTag(null);
        this.titleText.setTag(null);
        this.curationText.setTag(null);
        this.dateText.setTag(null);
        this.durationText.setTag(null);
        this.toolbarTitleText.setTag(null);
        this.tvListenSample.setTag(null);
        setRootTag(root);
        // Each listener carries its index and calls back into `onItemClick`. They are built once
        // and never replaced; `executeBindings` attaches them only on a full rebind (bit 0x100).
        mClickListener5 = new IndexedClickListener(this, 5);
        mClickListener6 = new IndexedClickListener(this, 6);
        mClickListener3 = new IndexedClickListener(this, 3);
        mClickListener4 = new IndexedClickListener(this, 4);
        mClickListener1 = new IndexedClickListener(this, 1);
        mClickListener2 = new IndexedClickListener(this, 2);
        mClickListener7 = new IndexedClickListener(this, 7);
        mClickListener8 = new IndexedClickListener(this, 8);
        // Sets the full-rebind bit so the first pass fills every view.
        invalidateAll();
    }

    /**
     * Item click handler
     */
    @Override
    public final void onItemClick(int position, View view) {
        // Position is the index given to `IndexedClickListener`. Reading `handler` and
        // `curationInfo` at click time means a later `setHandler` needs no listener reattachment.
        // A null handler makes the click do nothing. Cases 2, 3, 4, 7 and 8 also need a non-null
        // `curationInfo` holder, but pass its current value, which may itself be null.
        switch(position) {
            case 1:
                // From `coverImage`.
                ObmeVoViewModel vm1 = handler;
                if (vm1 != null) vm1.pickFromThumbnail();
                break;
            case 2:
                // From `buttonBack`; it forwards the view and current info just as cases 3, 4, 7
                // and 8 do.
                ObmeVoViewModel vm2 = handler;
                MutableLiveData<CurationInfo> info2 = curationInfo;
                if(vm2 != null && info2 != null) vm2.onItemClick(view, info2.getValue());
                break;
            case 3:
                ObmeVoViewModel vm3 = handler;
                MutableLiveData<CurationInfo> info3 = curationInfo;
                if(vm3 != null && info3 != null) vm3.onItemClick(view, info3.getValue());
                break;
            case 4:
                ObmeVoViewModel vm4 = handler;
                MutableLiveData<CurationInfo> info4 = curationInfo;
                if(vm4 != null && info4 != null) vm4.onItemClick(view, info4.getValue());
                break;
            case 5:
                // From `buttonContainer`, the pick button.
                ObmeVoViewModel vm5 = handler;
                if (vm5 != null) vm5.pickFromHeader();
                break;
            case 6:
                // From `bgImage`.
                ObmeVoViewModel vm6 = handler;
                if (vm6 != null) vm6.disablePlayable();
                break;
            case 7:
                ObmeVoViewModel vm7 = handler;
                MutableLiveData<CurationInfo> info7 = curationInfo;
                if(vm7 != null && info7 != null) vm7.onItemClick(view, info7.getValue());
                break;
            case 8:
                ObmeVoViewModel vm8 = handler;
                MutableLiveData<CurationInfo> info8 = curationInfo;
                if(vm8 != null && info8 != null) vm8.onItemClick(view, info8.getValue());
                break;
            default:
                break;
        }
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the dirty bits under the lock. A change that arrives while views are
        // being updated then sets fresh bits and starts another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObmeVoViewModel handler = this.handler;
        ObmeVoAdapter viewModel = this.viewModel;
        LiveData curationInfo = this.curationInfo;
        // 8 is `View.GONE` and 0 is `View.VISIBLE`; every visibility below is one of these two.
        int gone = 8;
        String noCountText = null;
        boolean notPicked;
        Boolean loadingValue;
        boolean picked;
        Boolean pickDoneValue;
        int durationVisibility;
        boolean editMode;
        String pickText;
        int pickTextColor;
        Drawable pickIcon;
        int buttonContainerVisibility;
        Drawable pickBackground;
        LiveData pickDoneData;
        LiveData loadingData;
        boolean loading;
        int allPickedVisibility;
        // 0x15f covers the handler, the full rebind and sources 0x1–0x10. When none of these is
        // dirty, all handler-derived values take their defaults in the else branch.
        if ((0x15fL & dirtyFlags) != 0L) {
            // 0x159 is the picked source plus the other bits whose sections read `picked`: pick
            // done (0x8), loading (0x10), handler and full rebind.
            if ((dirtyFlags & 0x159L) != 0L) {
                LiveData pickedData;
                if (handler != null) {
                    pickedData = handler.getPicked();
                } else {
                    pickedData = null;
                }
                // Registers `getPicked()` in slot 0, so its later changes set 0x1 through
                // `onChangeIsPicked`. A null handler registers null, which stops observing the
                // source held before.
                updateLiveDataRegistration(0, pickedData);
                // `safeUnbox` turns a null `LiveData` or null value into false.
                picked = ViewDataBinding.safeUnbox(pickedData != null ? (Boolean) pickedData.getValue() : null);
                if ((dirtyFlags & 0x141L) != 0L) {
                    dirtyFlags |= picked ? 4096L : 2048L;
                }
                // When picked is true, bit 0x10000 makes the pick-done section at 511 run. That
                // covers passes where only 0x1 is dirty and the section at 317 was skipped.
                if ((dirtyFlags & 0x149L) != 0L) {
                    if (picked) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                // The button container is hidden only when the picked-related mask is dirty and
                // `picked` is false. For example, picked=false gives 8 (gone) and picked=true
                // gives 0.
                if ((dirtyFlags & 0x141L) != 0L && !picked) {
                    buttonContainerVisibility = 8;
                } else {
                    buttonContainerVisibility = 0;
                }
                // 0x151 is the mask for the `ivListenSample` visibility computed at 580.
                long notPickedDirty = dirtyFlags & 0x151L;
                if (notPickedDirty != 0L) {
                    notPicked = !picked;
                    if (notPickedDirty != 0L) {
                        if (notPicked) {
                            dirtyFlags |= 0x10000000000L;
                        } else {
                            // Picked true sets 0x8000000000, which re-reads loading at 523. If
                            // only 0x1 is dirty, the loading section at 344 is skipped and
                            // `loading` would otherwise stay false at 587.
                            dirtyFlags |= 0x8000000000L;
                        }
                    }
                } else {
                    notPicked = false;
                }
            } else {
                picked = false;
                buttonContainerVisibility = 0;
                notPicked = false;
            }
            // 0x142 means the handler's `getPlayable()` source (slot 1) or the handler changed.
            long allPickedDirty = dirtyFlags & 0x142L;
            if (allPickedDirty != 0L) {
                LiveData allPickedData;
                if (handler != null) {
                    allPickedData = handler.getPlayable();
                } else {
                    allPickedData = null;
                }
                updateLiveDataRegistration(1, allPickedData);
                boolean allPicked = ViewDataBinding.safeUnbox(allPickedData != null ? (Boolean) allPickedData.getValue() : null);
                if (allPickedDirty != 0L) {
                    dirtyFlags |= allPicked ? 67108864L : 33554432L;
                }
                // Playable false hides both `group` and `iconThird` (8); true shows them (0).
                if (!allPicked) {
                    allPickedVisibility = 8;
                } else {
                    allPickedVisibility = 0;
                }
            } else {
                allPickedVisibility = 0;
            }
            // Reads `getConfirmShown()` from slot 2. A null holder or value gives false, which is
            // passed to the lottie binding at 697.
            if ((dirtyFlags & 0x144L) != 0L) {
                LiveData editModeData;
                if (handler != null) {
                    editModeData = handler.getConfirmShown();
                } else {
                    editModeData = null;
                }
                updateLiveDataRegistration(2, editModeData);
                Boolean editModeValue;
                if (editModeData != null) {
                    editModeValue = (Boolean) editModeData.getValue();
                } else {
                    editModeValue = null;
                }
                if (editModeValue != null) {
                    editMode = editModeValue;
                } else {
                    editMode = false;
                }
            } else {
                editMode = false;
            }
            // 0x148 is the pick-done source (slot 3) with the handler or full-rebind bits. Its
            // value also decides `durationText` visibility.
            long pickDoneDirty = dirtyFlags & 0x148L;
            if (pickDoneDirty != 0L) {
                if (handler != null) {
                    pickDoneData = handler.getPickDone();
                } else {
                    pickDoneData = null;
                }
                updateLiveDataRegistration(3, pickDoneData);
                if (pickDoneData != null) {
                    pickDoneValue = (Boolean) pickDoneData.getValue();
                } else {
                    pickDoneValue = null;
                }
                boolean pickDoneNow = ViewDataBinding.safeUnbox(pickDoneValue);
                if (pickDoneDirty != 0L) {
                    dirtyFlags |= pickDoneNow ? 1048576L : 524288L;
                }
                // Pick done true hides `durationText`; false or null shows it.
                if (pickDoneNow) {
                    durationVisibility = 8;
                } else {
                    durationVisibility = 0;
                }
            } else {
                pickDoneData = null;
                pickDoneValue = null;
                durationVisibility = 0;
            }
            // 0x158 reads loading (slot 4) both for the pick button look (0x150) and for the
            // `iconSecond` logic (0x158, which includes pick done).
            if ((dirtyFlags & 0x158L) != 0L) {
                if (handler != null) {
                    loadingData = handler.getLoading();
                } else {
                    loadingData = null;
                }
                updateLiveDataRegistration(4, loadingData);
                if (loadingData != null) {
                    loadingValue = (Boolean) loadingData.getValue();
                } else {
                    loadingValue = null;
                }
                loading = ViewDataBinding.safeUnbox(loadingValue);
                if ((dirtyFlags & 0x150L) != 0L) {
                    if (loading) {
                        // These masks set several branch bits at once for the loading-true or
                        // loading-false case. Of them, 0x40000000 is the one read later, at 600.
                        dirtyFlags |= 0x5400400000L;
                    } else {
                        dirtyFlags |= 0x2a00200000L;
                    }
                }
                if ((dirtyFlags & 0x158L) != 0L) {
                    if (loading) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                // Loading true selects the "pick done" string, color aL4, the unpick background
                // and the check icon. False selects the "pick" string, aL10, the pick background
                // and the purple off icon. Resources come from the target views' own contexts.
                if ((dirtyFlags & 0x150L) != 0L) {
                    pickText = tvListenSample.getResources()
                            .getString(loading ? R.string.curation_end_pick_done : R.string.curation_end_pick);
                    if (loading) {
                        pickTextColor = ViewDataBinding.getColorFromResource(tvListenSample, R.color.aL4);
                    } else {
                        pickTextColor = ViewDataBinding.getColorFromResource(tvListenSample, R.color.aL10);
                    }
                    if (loading) {
                        pickBackground = AppCompatResources.getDrawable(buttonContainer.getContext(), R.drawable.bg_curation_end_unpick);
                    } else {
                        pickBackground = AppCompatResources.getDrawable(buttonContainer.getContext(), R.drawable.bg_curation_end_pick);
                    }
                    if (loading) {
                        pickIcon = AppCompatResources.getDrawable(ivPickCheck.getContext(), R.drawable.ic_pick_on_check_20);
                    } else {
                        pickIcon = AppCompatResources.getDrawable(ivPickCheck.getContext(), R.drawable.ic_pick_purple_off_20);
                    }
                } else {
                    pickText = null;
                    pickTextColor = 0;
                    pickIcon = null;
                    pickBackground = null;
                }
            } else {
                pickText = null;
                pickIcon = null;
                pickTextColor = 0;
                loading = false;
                loadingData = null;
                loadingValue = null;
                pickBackground = null;
            }
        } else {
            pickText = null;
            pickBackground = null;
            pickIcon = null;
            loadingData = null;
            loadingValue = null;
            pickDoneData = null;
            pickDoneValue = null;
            pickTextColor = 0;
            buttonContainerVisibility = 0;
            durationVisibility = 0;
            picked = false;
            editMode = false;
            allPickedVisibility = 0;
            loading = false;
            notPicked = false;
        }
        // 0x120 means `curationInfo` changed (slot 5) or a full rebind. A null holder or null
        // value leaves every field null.
        long infoDirty = dirtyFlags & 0x120L;
        CurationInfo info;
        CurationType contentsType;
        int isAudiobook;
        int episodeVisibility;
        int nonEpisodeVisibility;
        String bgImageUrl;
        String headerTitle;
        int subtitleVisibility;
        String headerSubtitle;
        String description;
        if (infoDirty != 0L) {
            if (curationInfo != null) {
                info = (CurationInfo) curationInfo.getValue();
            } else {
                info = null;
            }
            if (info != null) {
                contentsType = info.getContentsType();
                headerTitle = info.getHeaderTitle();
                bgImageUrl = info.getBgImageUrl();
                headerSubtitle = info.getHeaderSubtitle();
                description = info.getDescription();
            } else {
                contentsType = null;
                headerTitle = null;
                bgImageUrl = null;
                headerSubtitle = null;
                description = null;
            }
            int isEpisode;
            // Enum comparison by identity, so a null `contentsType` counts as neither episode nor
            // audiobook.
            if (contentsType == CurationType.EPISODE) {
                isEpisode = 1;
            } else {
                isEpisode = 0;
            }
            if (contentsType == CurationType.AUDIOBOOK) {
                isAudiobook = 1;
            } else {
                isAudiobook = 0;
            }
            int hasSubtitle;
            if (headerSubtitle != null) {
                hasSubtitle = 1;
            } else {
                hasSubtitle = 0;
            }
            if (infoDirty != 0L) {
                dirtyFlags |= isEpisode != 0 ? 17592454479872L : 8796227239936L;
            }
            if ((dirtyFlags & 0x120L) != 0L) {
                // Audiobook sets 0x4000, which builds the audiobook count text at 546. Any other
                // type, including null, sets 0x2000, which runs the channel check at 496.
                if (isAudiobook != 0) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x120L) != 0L) {
                dirtyFlags |= hasSubtitle != 0 ? 4294967296L : 2147483648L;
            }
            // Episode shows `curationHeaderContent` and hides `strapBar`; any other type does the
            // reverse. A null `headerSubtitle` hides `toolbarTitleText`.
            episodeVisibility = isEpisode != 0 ? 0 : 8;
            nonEpisodeVisibility = isEpisode != 0 ? 8 : 0;
            subtitleVisibility = hasSubtitle != 0 ? 0 : 8;
        } else {
            description = null;
            headerSubtitle = null;
            bgImageUrl = null;
            contentsType = null;
            headerTitle = null;
            info = null;
            nonEpisodeVisibility = 0;
            subtitleVisibility = 0;
            episodeVisibility = 0;
            isAudiobook = 0;
        }
        // Runs only for non-audiobook content. Channel sets 0x400 (channel count text); anything
        // else sets 0x200 (clip count text).
        long channelDirty = dirtyFlags & 0x2000L;
        int isChannel;
        if (channelDirty != 0L) {
            if (contentsType == CurationType.CHANNEL) {
                isChannel = 1;
            } else {
                isChannel = 0;
            }
            if (channelDirty != 0L) {
                dirtyFlags |= isChannel != 0 ? 1024L : 512L;
            }
        } else {
            isChannel = 0;
        }
        boolean pickDone;
        // Set at 246 when picked is true. It fetches pick done again from the handler, keeping the
        // value from 317 when the handler is null, for the cover visibility at 560.
        if ((dirtyFlags & 0x10000L) != 0L) {
            if (handler != null) {
                pickDoneData = handler.getPickDone();
            }
            updateLiveDataRegistration(3, pickDoneData);
            if (pickDoneData != null) {
                pickDoneValue = (Boolean) pickDoneData.getValue();
            }
            pickDone = ViewDataBinding.safeUnbox(pickDoneValue);
        } else {
            pickDone = false;
        }
        // Set at 263 when picked is true, so `loading` holds the live value before the
        // `ivListenSample` decision at 580. It also sets the loading branch bits again for this
        // path.
        if ((dirtyFlags & 0x8000000000L) != 0L) {
            if (handler != null) {
                loadingData = handler.getLoading();
            }
            updateLiveDataRegistration(4, loadingData);
            loading = ViewDataBinding.safeUnbox(loadingData != null ? (Boolean) loadingData.getValue() : loadingValue);
            if ((dirtyFlags & 0x150L) != 0L) {
                if (loading) {
                    dirtyFlags |= 0x5400400000L;
                } else {
                    dirtyFlags |= 0x2a00200000L;
                }
            }
            if ((dirtyFlags & 0x158L) != 0L) {
                if (loading) {
                    dirtyFlags |= 0x40000000L;
                } else {
                    dirtyFlags |= 0x20000000L;
                }
            }
        }
        int totalCount;
        String audiobookCountText;
        // Audiobook count text formatted with `getTotalCount()`. A null info gives a count of 0,
        // so the text is formatted with 0.
        if ((dirtyFlags & 0x4000L) != 0L) {
            if (curationInfo != null) {
                info = (CurationInfo) curationInfo.getValue();
            }
            if (info != null) {
                totalCount = info.getTotalCount();
            } else {
                totalCount = 0;
            }
            audiobookCountText = curationText.getResources().getString(R.string.cdata_audiobook_curation, Integer.valueOf(totalCount));
        } else {
            audiobookCountText = null;
            totalCount = 0;
        }
        // Cover shows only when both picked and pick done are true. For example, picked=true and
        // pickDone=false gives 8 (gone).
        long coverDirty = dirtyFlags & 0x149L;
        int coverVisibility;
        if (coverDirty != 0L) {
            boolean coverVisible;
            if (picked) {
                coverVisible = pickDone;
            } else {
                coverVisible = false;
            }
            if (coverDirty != 0L) {
                dirtyFlags |= coverVisible ? 262144L : 131072L;
            }
            if (!coverVisible) {
                coverVisibility = 8;
            } else {
                coverVisibility = 0;
            }
        } else {
            coverVisibility = 0;
        }
        // `ivListenSample` is hidden when not picked or while loading. It is visible only for
        // picked=true and loading=false.
        long iconFirstDirty = dirtyFlags & 0x151L;
        int iconFirstVisibility;
        if (iconFirstDirty != 0L) {
            boolean iconFirstHidden;
            if (notPicked) {
                iconFirstHidden = true;
            } else {
                iconFirstHidden = loading;
            }
            if (iconFirstDirty != 0L) {
                dirtyFlags |= iconFirstHidden ? 4398046511104L : 2199023255552L;
            }
            if (iconFirstHidden) {
                iconFirstVisibility = 8;
            } else {
                iconFirstVisibility = 0;
            }
        } else {
            iconFirstVisibility = 0;
        }
        // Set when loading is true. It gets the current pick-done value so `iconSecond` at 632 can
        // use it.
        if ((dirtyFlags & 0x40000000L) != 0L) {
            LiveData pickDoneSource = handler != null ? handler.getPickDone() : pickDoneData;
            updateLiveDataRegistration(3, pickDoneSource);
            pickDone = ViewDataBinding.safeUnbox(pickDoneSource != null ? (Boolean) pickDoneSource.getValue() : pickDoneValue);
        }
        String clipCountText;
        String channelCountText;
        // Only one of 0x200 and 0x400 is set per pass, so just the clip text or just the channel
        // text is formatted, from the same `totalCount`.
        if ((dirtyFlags & 0x600L) != 0L) {
            if (curationInfo != null) {
                info = (CurationInfo) curationInfo.getValue();
            }
            if (info != null) {
                totalCount = info.getTotalCount();
            }
            if ((dirtyFlags & 0x200L) != 0L) {
                clipCountText = curationText.getResources().getString(R.string.cdata_clip_curation, Integer.valueOf(totalCount));
            } else {
                clipCountText = null;
            }
            channelCountText = (dirtyFlags & 0x400L) != 0L
                    ? curationText.getResources().getString(R.string.cdata_channel_curation, Integer.valueOf(totalCount)) : null;
        } else {
            clipCountText = null;
            channelCountText = null;
        }
        // For non-audiobook content, a channel takes the channel text into `clipCountText`;
        // otherwise the clip text stays. For audiobook content the result is null and is not used.
        if ((dirtyFlags & 0x2000L) != 0L) {
            if (isChannel != 0) {
                clipCountText = channelCountText;
            }
        } else {
            clipCountText = null;
        }
        long iconSecondDirty = dirtyFlags & 0x158L;
        int iconSecondVisibility;
        // `iconSecond` shows only when loading and pick done are both true. With loading false,
        // pick done is forced to false, so the icon is hidden.
        if (iconSecondDirty != 0L) {
            if (!loading) {
                pickDone = false;
            }
            if (iconSecondDirty != 0L) {
                dirtyFlags |= pickDone ? 16777216L : 8388608L;
            }
            iconSecondVisibility = pickDone ? 0 : gone;
        } else {
            iconSecondVisibility = 0;
        }
        long countTextDirty = dirtyFlags & 0x120L;
        // Picks the `curationText` label: audiobook text for audiobooks, otherwise the clip or
        // channel text. `noCountText` is always null and is used only when info is not dirty, and
        // then the label is not applied.
        String countLabel = countTextDirty != 0L ? isAudiobook != 0 ? audiobookCountText : clipCountText : noCountText;
        // Listeners are attached only on a full rebind. They never change because each resolves
        // the handler when clicked.
        if ((0x100L & dirtyFlags) != 0L) {
            coverImage.setOnClickListener(mClickListener1);
            buttonBack.setOnClickListener(mClickListener2);
            buttonShare.setOnClickListener(mClickListener7);
            bgImage.setOnClickListener(mClickListener6);
            curationHeaderContent.setOnClickListener(this.mClickListener4);
            buttonContainer.setOnClickListener(this.mClickListener5);
            this.buttonLike.setOnClickListener(mClickListener3);
            buttonMore.setOnClickListener(mClickListener8);
        }
        if ((dirtyFlags & 0x149L) != 0L) {
            coverImage.setVisibility(coverVisibility);
        }
        // All info-driven views update together whenever info changes. `dateText` gets the header
        // title and `toolbarTitleText` the subtitle.
        if (countTextDirty != 0L) {
            curationHeaderContent.setVisibility(episodeVisibility);
            ImageBindings.setImageSrc(draweeView, bgImageUrl, ImageSizeSpec.A_400);
            strapBar.setVisibility(nonEpisodeVisibility);
            TextViewBindingAdapter.setText(tvHeaderTitle, headerTitle);
            TextViewBindingAdapter.setText(titleText, description);
            // `titleText` first gets the plain description, then is passed to `setHtmlText` with
            // null turned into an empty string.
            app.binding3.TextViewBindings.setHtmlText(titleText, description != null ? description : "");
            TextViewBindingAdapter.setText(curationText, countLabel);
            TextViewBindingAdapter.setText(dateText, headerTitle);
            TextViewBindingAdapter.setText(toolbarTitleText, headerSubtitle);
            toolbarTitleText.setVisibility(subtitleVisibility);
        }
        // Applies the loading-based pick button look computed at 371.
        if ((dirtyFlags & 0x150L) != 0L) {
            ViewBindingAdapter.setBackground(buttonContainer, pickBackground);
            ivPickCheck.setImageDrawable(pickIcon);
            TextViewBindingAdapter.setText(tvListenSample, pickText);
            tvListenSample.setTextColor(pickTextColor);
        }
        if ((dirtyFlags & 0x141L) != 0L) {
            buttonContainer.setVisibility(buttonContainerVisibility);
        }
        if ((dirtyFlags & 0x142L) != 0L) {
            group.setVisibility(allPickedVisibility);
            iconThird.setVisibility(allPickedVisibility);
        }
        if ((dirtyFlags & 0x151L) != 0L) {
            this.ivListenSample.setVisibility(iconFirstVisibility);
        }
        if ((dirtyFlags & 0x158L) != 0L) {
            iconSecond.setVisibility(iconSecondVisibility);
        }
        // 0x180 is the adapter variable or a full rebind.
        if ((0x180L & dirtyFlags) != 0L) {
            // The viewModel is a ObmeVoAdapter and is set directly as the list adapter. A
            // null value clears the adapter.
            recyclerCurationItems.setAdapter(viewModel);
        }
        if ((dirtyFlags & 0x144L) != 0L) {
            // Passes the confirm-shown state, with false as the last argument.
            app.binding4.BindingAdapters.setLottiePlay(loadingLottie, editMode, false);
        }
        if ((dirtyFlags & 0x148L) != 0L) {
            durationText.setVisibility(durationVisibility);
        }
        // The stub binding exists only after inflation. Once it exists, it is made to apply its
        // pending bindings after this one's.
        if (curationStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(curationStub.getBinding());
        }
    }

    /**
     * Like the other two setters: store the variable, mark its dirty bit, notify with the same id
     * `setVariable` uses (1 here), and schedule a rebind.
     */
    @Override
    public void setViewModel(@Nullable curation.ObmeVoAdapter ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setCurationInfo(@Nullable androidx.lifecycle.MutableLiveData<com.naver.naveraudio.network.api.response.CurationInfo> CurationInfo) {
        // The info holder is registered in slot 5 before it is stored, so changes to its value set
        // 0x20 through `onChangeCurationInfo`. Passing null drops the observation.
        updateLiveDataRegistration(5, CurationInfo);
        this.curationInfo = CurationInfo;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable curation.ObmeVoViewModel Handler) {
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    /**
     * Any bit set, including branch bits left over by a pass that is still running, counts as
     * pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns rather than ORs 0x100. That is enough because every mask that drives a section
     * includes 0x100.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * The slot numbers match the `updateLiveDataRegistration` calls: 0 picked, 1 playable, 2
     * confirm shown, 3 pick done, 4 loading, 5 curation info. Returning true tells the base that a
     * rebind is needed; an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIsPicked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeIsAllPicked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeIsEditMode((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeIsPickDone((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeCurationInfo((androidx.lifecycle.MutableLiveData<com.naver.naveraudio.network.api.response.CurationInfo>) object, fieldId);
        }
        return false;
    }
    /**
     * A `fieldId` of 0 is a change of the whole observed value. Only that sets the slot's bit (0x1
     * here). Each handler below does the same with its own bit, 0x2 to 0x20.
     */
    private boolean onChangeIsPicked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsPicked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsAllPicked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsAllPicked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsEditMode(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsEditMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsPickDone(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsPickDone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCurationInfo(androidx.lifecycle.MutableLiveData<com.naver.naveraudio.network.api.response.CurationInfo> CurationInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Variable ids 24, 1 and 14 match the ids each setter passes to `notifyPropertyChanged`. Any
     * other id returns false and changes nothing. A value of the wrong type fails on the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (24 == variableId) {
            setHandler((curation.ObmeVoViewModel) variable);
        }
        else if (1 == variableId) {
            setViewModel((curation.ObmeVoAdapter) variable);
        }
        else if (14 == variableId) {
            setCurationInfo((androidx.lifecycle.MutableLiveData<com.naver.naveraudio.network.api.response.CurationInfo>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
