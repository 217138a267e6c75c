/*
 * Binds a MenuViewModel to a home menu layout and to an included progressLayout binding.
 * setItemModel and four observed LiveData values (refreshing, profile image url, greeting,
 * nickname) each set a bit in mDirtyFlags and request a rebind. executeBindings snapshots the
 * bits, re-registers the LiveData it needs, and updates only the views whose masks intersect them.
 * The included binding gets the same view model, lifecycle owner and invalidation, and is executed
 * at the end of every pass. Clicks reach the view model through two reusable listener classes and
 * an indexed listener routed to onItemClick.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import app.ui.listeners.IndexedClickListener;
import menu.MenuHandler;
import app.ui.common.MenuViewModel;
import app.ui.common.ProfileBindingAdapters;

public class HomeMenuBinding extends PlaylistItemBindingBase implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewIds;
    private LoginClickListener loginListener;
    private LogoutClickListener logoutListener;
    /**
     * Bits are 1 refreshing, 2 profile image url, 4 greeting, 16 nickname, 64 item model and 128
     * full refresh. The value starts at -1 until invalidateAll sets 128.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private final View.OnClickListener clickListener;

    static {
        // There are twelve binding slots: the included layout goes in slot 7 under the view in
        // slot 1, and four id-only views fill slots 8 to 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1, new String[]{"layout_home_menu"}, new int[]{7}, new int[]{R.layout.layout_home_menu});
        sViewIds = new SparseIntArray();
        sViewIds.put(com.naver.naveraudio.R.id.iv_menu_cancel, 8);
        sViewIds.put(com.naver.naveraudio.R.id.bg_membership, 9);
        sViewIds.put(com.naver.naveraudio.R.id.snack_bar_holder, 10);
        sViewIds.put(com.naver.naveraudio.R.id.statusbar_mask, 11);
    }

    public HomeMenuBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 12, sIncludes, sViewIds));
    }

    private HomeMenuBinding(DataBindingComponent component, View view, Object[] bindings) {
        // A local field count of 5 gives registration slots 0 to 4, which onFieldChange
        // dispatches.
        super(component, view, 5, (AudiSimpleDraweeView) bindings[6], (View) bindings[9], (TextView) bindings[4], (ConstraintLayout) bindings[1], (AudiSimpleDraweeView) bindings[2], (ImageView) bindings[8], (LayoutHomeMenuBinding) bindings[7], (ConstraintLayout) bindings[0], (ConstraintLayout) bindings[5], (FrameLayout) bindings[10], (View) bindings[11], (TextView) bindings[3]);
        this.thumbnailImage.setTag(null);
        this.titleText.setTag(null);
        this.contentLayout.setTag(null);
        this.badgeImage.setTag(null);
        // Registering the included binding as contained ties it to this binding.
        this.setContainedBinding(this.progressLayout);
        this.rootLayout.setTag(null);
        this.infoLayout.setTag(null);
        this.durationText.setTag(null);
        this.setRootTag(view);
        // Created once with this binding as handler and source id 1; it is attached to titleText
        // only on full refreshes.
        this.clickListener = new IndexedClickListener(this, 1);
        this.invalidateAll();
    }

    private boolean onStateChanged(LayoutHomeMenuBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onSubtitleChanged(MutableLiveData<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onNameChanged(MutableLiveData<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onLoginChanged(MutableLiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onAvatarChanged(MutableLiveData<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        // sourceId is ignored; a null item model or a null action makes the click do nothing.
        if (this.mItemModel != null) {
            kotlin.jvm.functions.Function0<kotlin.Unit> action = this.mItemModel.getOpenChannelsAction();
            if (action != null) {
                kotlin.Unit unit = action.invoke();
            }
        }
    }

    @Override
    public void setItemModel(@Nullable MenuViewModel menuViewModel) {
        this.mItemModel = menuViewModel;
        synchronized (this) {
            // Bit 64 is in every mask in executeBindings, so a new item model refreshes every view
            // and re-registers every LiveData.
            this.mDirtyFlags |= 64L;
        }

        this.notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // The flags are snapshotted and cleared under the lock, so changes made during the
            // pass are kept for the next one.
            this.mDirtyFlags = 0L;
        }

        MenuViewModel viewModel = this.mItemModel;
        String nickname = null;
        String profileImageUrl = null;
        String greeting = null;
        float textSize = 0.0F;
        LoginClickListener loginClickListener = null;
        Drawable background = null;
        LogoutClickListener logoutClickListener = null;
        // 215 is the union of bits 1, 2, 4, 16, 64 and 128, so the values below are read only when
        // one of those bits is set.
        if ((dirtyFlags & 215L) != 0L) {
            // 193 is the refreshing bit 1 plus 64 and 128. Example: if only refreshing changes,
            // masks 196, 194 and 208 all miss, so only durationText's background and text size are
            // rewritten.
            long refreshingFlags = dirtyFlags & 193L;
            if (refreshingFlags != 0L) {
                LiveData<Boolean> refreshingData = null;
                if (viewModel != null) {
                    refreshingData = viewModel.getRefreshing();
                }

                this.updateLiveDataRegistration(0, refreshingData);
                // safeUnbox turns a null LiveData or a null value into false, so a missing view
                // model yields the login background and the logged-out text size.
                boolean refreshing = ViewDataBinding.safeUnbox(refreshingData != null ? refreshingData.getValue() : null);
                if (refreshingFlags != 0L) {
                    if (refreshing) {
                        dirtyFlags |= 2560L;
                    } else {
                        dirtyFlags |= 1280L;
                    }
                }

                // The login background is only shown while the flag is off
                if (!refreshing) {
                    background = AppCompatResources.getDrawable(this.durationText.getContext(), com.naver.naveraudio.R.drawable.shape_menu_login);
                }

                // True picks the logged-in dimension and false picks the logged-out one.
                if (refreshing) {
                    textSize = this.durationText.getResources().getDimension(com.naver.naveraudio.R.dimen.home_menu_logged_in_text_size);
                } else {
                    textSize = this.durationText.getResources().getDimension(com.naver.naveraudio.R.dimen.home_menu_logged_out_text_size);
                }
            }

            if ((dirtyFlags & 194L) != 0L) {
                LiveData<String> profileImageUrlData = null;
                if (viewModel != null) {
                    profileImageUrlData = viewModel.getProfileImageUrl();
                }

                this.updateLiveDataRegistration(1, profileImageUrlData);
                if (profileImageUrlData != null) {
                    profileImageUrl = profileImageUrlData.getValue();
                }
            }

            // Both listeners are reused across passes; with a null view model they stay null and
            // both click listeners are cleared below.
            if ((dirtyFlags & 192L) != 0L && viewModel != null) {
                LoginClickListener loginListener;
                if (this.loginListener == null) {
                    LoginClickListener newLoginListener = new LoginClickListener();
                    this.loginListener = newLoginListener;
                    loginListener = newLoginListener;
                } else {
                    loginListener = this.loginListener;
                }

                loginClickListener = loginListener.bind(viewModel);
                LogoutClickListener logoutListener;
                if (this.logoutListener == null) {
                    logoutListener = new LogoutClickListener();
                    this.logoutListener = logoutListener;
                } else {
                    logoutListener = this.logoutListener;
                }

                logoutClickListener = logoutListener.bind(viewModel);
            }

            if ((dirtyFlags & 196L) != 0L) {
                LiveData<String> greetingData = null;
                if (viewModel != null) {
                    greetingData = viewModel.getGreeting();
                }

                this.updateLiveDataRegistration(2, greetingData);
                if (greetingData != null) {
                    greeting = greetingData.getValue();
                }
            }

            if ((dirtyFlags & 208L) != 0L) {
                LiveData<String> nicknameData = null;
                if (viewModel != null) {
                    nicknameData = viewModel.getNickname();
                }

                this.updateLiveDataRegistration(4, nicknameData);
                if (nicknameData != null) {
                    nickname = nicknameData.getValue();
                }
            }
        }

        if ((dirtyFlags & 196L) != 0L) {
            // The greeting string is passed as the image URI.
            this.thumbnailImage.setImageURI(greeting);
        }

        if ((dirtyFlags & 128L) != 0L) {
            // Set only on full refreshes, because this listener instance never changes.
            this.titleText.setOnClickListener(this.clickListener);
        }

        if ((dirtyFlags & 194L) != 0L) {
            ProfileBindingAdapters.bindProfileImage(this.badgeImage, profileImageUrl);
        }

        if ((dirtyFlags & 192L) != 0L) {
            // The included binding receives the same view model whenever it changes here.
            this.progressLayout.setItemModel(viewModel);
            this.infoLayout.setOnClickListener(loginClickListener);
            this.durationText.setOnClickListener(logoutClickListener);
        }

        if ((dirtyFlags & 193L) != 0L) {
            ViewBindingAdapter.setBackground(this.durationText, background);
            TextViewBindingAdapter.setTextSize(this.durationText, textSize);
        }

        if ((dirtyFlags & 208L) != 0L) {
            TextViewBindingAdapter.setText(this.durationText, nickname);
        }

        // Runs on every pass so the included binding's own pending changes are applied along with
        // this one.
        ViewDataBinding.executeBindingsOn(this.progressLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the included binding also counts as pending here.
        if (this.progressLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 128L;
        }

        // Propagated so the included binding also does a full refresh.
        this.progressLayout.invalidateAll();
        this.requestRebind();
    }

    public void setHandler(@Nullable MenuHandler menuHandler) {
        // Only stores the handler; no dirty bit is set and no rebind is requested.
        this.mViewModel = menuHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the registrations in executeBindings: 0 refreshing, 1 profile image url, 2
        // greeting, 4 nickname; slot 3 is routed to the included-binding handler.
        switch (localFieldId) {
            case 0:
                return onLoginChanged((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onNameChanged((MutableLiveData<String>) object, fieldId);
            case 2:
                return onSubtitleChanged((MutableLiveData<String>) object, fieldId);
            case 3:
                return onStateChanged((LayoutHomeMenuBinding) object, fieldId);
            case 4:
                return onAvatarChanged((MutableLiveData<String>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding's LiveData observers follow the same lifecycle.
        this.progressLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 22 sets the handler and 53 the item model; any other id returns false.
        if (22 == variableId) {
            this.setHandler((MenuHandler) variable);
        } else {
            if (53 != variableId) {
                return false;
            }

            this.setItemModel((MenuViewModel) variable);
        }

        return true;
    }

    /**
     * Attached to infoLayout and forwards to onMembershipBannerClick. bind returns null for a null
     * model so the view's listener is cleared; onClick calls the stored model directly.
     */
    public static class LoginClickListener implements View.OnClickListener {

        private MenuViewModel viewModel;

        public LoginClickListener bind(MenuViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onMembershipBannerClick(view);
        }
    }

    /**
     * Attached to durationText and forwards to onHeaderLoginClick, with the same null handling in
     * bind.
     */
    public static class LogoutClickListener implements View.OnClickListener {

        private MenuViewModel viewModel;

        public LogoutClickListener bind(MenuViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onHeaderLoginClick(view);
        }
    }
}
