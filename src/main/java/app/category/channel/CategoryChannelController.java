/*
 * Drives a category screen that lists the channels of one category, its editor-pick channel and
 * tabs for its sub categories, fetching each from the audio API on an IO thread and applying
 * results on the main thread. Tab taps at the second depth may load a further row of third-depth
 * tabs, and each selection reloads the first channel page and the editor pick for the chosen
 * category. categoryNo stays the top-level category, while selectedCategoryNo follows the current
 * tab and drives paging, reloads and tracking page ids. Channel pages load only once a sort order
 * has arrived through the observed LiveData. EventBus events for login, network and subscription
 * changes trigger reloads or deferred view updates.
 */
package app.category.channel;

import android.content.DialogInterface;

import androidx.lifecycle.MutableLiveData;

import app.audio.ui.AudioClipFragment;
import app.category2.CategoryInfo;
import app.category2.CategoryInfoResponse;
import app.category2.SimpleCategoryInfo;
import app.event.LoginChangeEvent;
import app.event.NetworkChangeEvent;
import app.event3.LikeCountUpdate;
import app.home.sort.SortOrder;
import app.live.ModelProviderManager;
import app.login3.LoginManager2;
import app.network.ApiDisposableSingleObserver;
import app.network.NaverApisKt;
import app.network.RxSchedulerUtils;
import app.playrecord.ChannelRecordController;
import app.tracking.Tracker;
import app.ui.base.ControllerFragment;
import app.ui.base.LegacyBaseFragment;
import app.util2.ErrorUiHelper;
import app.util2.EventTracker;
import app.util2.ResourceUtils;
import app.util2.WindowUtils;

import channelend.ChannelEndFragment;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.enums.HttpCode;
import com.naver.naveraudio.legacy.enums.NetworkState;
import com.naver.naveraudio.legacy.screen.main.category.channel.CategoryChannelViews;
import com.naver.naveraudio.legacy.vo.ChannelVO;
import com.naver.naveraudio.network.api.params.BaseApiParams;
import com.naver.naveraudio.network.api.response.ApiError;
import com.naver.naveraudio.network.api.response.CategoryChannelsResponse;
import com.naver.naveraudio.network.api.response.EditorPickChannelsResponse;
import com.naver.naveraudio.network.api.response.SubscribeResponse;
import com.naver.naveraudio.network.api.utils.ApiErrorUtils;
import com.naver.naveraudio.network.api.utils.ChannelSubscriptionApiUtils;
import com.naver.naveraudio.scheme.MoveScheme;

import kotlin.Unit;

import app.util3.StringUtils;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import kotlin.jvm.functions.Function2;

import rx.scheduler.MainThreadScheduler;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

class CategoryChannelController extends LegacyBaseFragment<CategoryChannelViews> implements
        CategoryChannelEvents {

    /**
     * Page size for every channel request; the next page starts at the number of channels already
     * shown.
     */
    private static final int CHANNEL_COUNT_PER_QUERY = 50;

    /**
     * Top-level category given by setCategoryInfo; tab handlers compare a chosen category with it
     * to tell the "all" tab from a child tab.
     */
    private int categoryNo;
    private String categoryName;
    /**
     * Category whose channels are shown now; starts equal to categoryNo and is used for paging,
     * reloads after login, and tracking page ids.
     */
    private int selectedCategoryNo;
    private ChannelRecordController subscriptionManager;
    /**
     * Subscription change received while the screen was hidden, kept until onDeferredVisibility
     * shows it.
     */
    private LikeCountUpdate pendingSubscription;
    /**
     * Set only by applySortOption; while null or UNKNOWN, loadCategoryChannels sends no request.
     */
    private SortOrder sortOption;
    /**
     * Login state last seen, so onLoginChangeEvent reloads only when the state really changes.
     */
    private boolean loggedIn;

    /**
     * LiveData observer for the sort order: stores it, reloads the first page of the selected
     * category, and scrolls up so the new order shows from its start.
     */
    private void applySortOption(SortOrder sortOrder) {
        sortOption = sortOrder;
        loadCategoryChannels(0, CHANNEL_COUNT_PER_QUERY, selectedCategoryNo);
        view.scrollToTop();
    }

    @Override
    protected boolean isUsingEventBus() {
        return true;
    }

    @Override
    protected void onDeferredVisibility(boolean isVisible) {
        super.onDeferredVisibility(isVisible);
        if (isVisible && pendingSubscription != null) {
            view.updateEditorPick(pendingSubscription.isLike(), pendingSubscription.getCount());
            pendingSubscription = null;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSubscribedChannelEvent(LikeCountUpdate likeCountUpdate) {
        if (!isControllerShown()) {
            setLoadPending(true);
            pendingSubscription = likeCountUpdate;
        }
    }

    @Override
    public void setupViews() {
        subscriptionManager = ModelProviderManager.INSTANCE.getModel(ChannelRecordController.class);
        loggedIn = LoginManager2.instance.isLoggedIn();
        view.showTitle(categoryName);
        view.postDelayed(this::loadCategoryInfoOnStart, 200L);
        view.postDelayed(this::reloadChannels, 200L);
    }

    private void loadCategoryInfoOnStart() {
        loadCategoryInfo(this::onDepth2Selected);
    }

    private void reloadChannels() {
        loadCategoryChannels(0, CHANNEL_COUNT_PER_QUERY, categoryNo);
    }

    /**
     * Tab handler for the second-depth row, whose index 0 is the "all" tab carrying categoryNo
     * itself.
     */
    private Unit onDepth2Selected(SimpleCategoryInfo categoryItem, Integer index) {
        logCategoryClick("channel_2depth", index, categoryItem.getCategoryNo());

        this.view.scrollToTop();
        // Skip reloading when the same category is already shown
        if (selectedCategoryNo != categoryItem.getCategoryNo()
                || !this.view.isReady()) {
            selectedCategoryNo = categoryItem.getCategoryNo();
            // A child category goes through reloadChannelsFor, which also fetches its own sub
            // categories; the "all" tab reloads the top level and its editor pick with the
            // non-sub-category layout.
            if (categoryItem.getCategoryNo() != categoryNo) {
                reloadChannelsFor(categoryItem.getCategoryNo());
            } else {
                loadCategoryChannels(0, CHANNEL_COUNT_PER_QUERY, categoryNo);
                loadEditorPickChannel(categoryItem.getCategoryNo(), false);
            }
        }

        return Unit.INSTANCE;
    }

    /**
     * Shows loading, fetches the child category's info to build third-depth tabs, and loads its
     * first page in parallel.
     */
    private void reloadChannelsFor(int categoryNo) {
        showLoading();
        loadCategoryInfoFor(categoryNo, this::onDepth3Selected);
        loadCategoryChannels(0, CHANNEL_COUNT_PER_QUERY, categoryNo);
    }

    /**
     * Tab handler for the third-depth row: makes the tapped category current and reloads its first
     * page and editor pick with the sub-category layout.
     */
    private Unit onDepth3Selected(SimpleCategoryInfo categoryItem, Integer index) {
        view.scrollToTop();

        logCategoryClick("channel_3depth", index, categoryItem.getCategoryNo());

        selectedCategoryNo = categoryItem.getCategoryNo();
        loadCategoryChannels(0, CHANNEL_COUNT_PER_QUERY, categoryItem.getCategoryNo());

        loadEditorPickChannel(categoryItem.getCategoryNo(), true);
        return Unit.INSTANCE;
    }

    /**
     * Logs with the second-depth index passed from refreshDepth2 rather than the third-depth index
     * given by the tab row, which is ignored.
     */
    private Unit refreshDepth3AfterUnfollow(Integer index, SimpleCategoryInfo categoryItem, Integer i) {
        logCategoryClick("channel_3depth", index, categoryItem.getCategoryNo());
        loadEditorPickChannel(categoryItem.getCategoryNo(), true);
        // Reloads the first page of the chosen sub category, whose later pages follow.
        selectedCategoryNo = categoryItem.getCategoryNo();
        loadCategoryChannels(0, CHANNEL_COUNT_PER_QUERY, categoryItem.getCategoryNo());
        return Unit.INSTANCE;
    }

    /**
     * Handler installed by the network-recovery reload; the "all" tab reloads the top level, while
     * a child tab fetches that child's info with refreshDepth3AfterUnfollow as its tab handler.
     */
    private Unit refreshDepth2(SimpleCategoryInfo categoryItem, Integer index) {
        logCategoryClick("channel_2depth", index, categoryItem.getCategoryNo());
        if (categoryItem.getCategoryNo() == categoryNo) {
            loadEditorPickChannel(categoryItem.getCategoryNo(), false);
            loadCategoryChannels(0, CHANNEL_COUNT_PER_QUERY, categoryNo);
        } else {
            loadCategoryInfoFor(categoryItem.getCategoryNo(), (category, ind) -> refreshDepth3AfterUnfollow(index, category, ind));
        }
        return Unit.INSTANCE;
    }

    /**
     * Fetches info for the top-level category, fills the second-depth header with an "all" entry
     * plus one entry per child, installs the given tab handler, and then loads the editor pick;
     * any failure marks the view not ready.
     */
    private void loadCategoryInfo(Function2<SimpleCategoryInfo, Integer, Unit> itemSelectCallback) {
        ApiDisposableSingleObserver<CategoryInfoResponse> singleObserver = NaverApisKt.getAudioClipApi()
                .getCategoryInfo(categoryNo)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribeWith(new ApiDisposableSingleObserver<CategoryInfoResponse>() {
                    @Override
                    protected void onFailure(ApiError error) {
                        view.showError(error);
                        view.setReady(false);
                    }

                    @Override
                    protected void onResponse(CategoryInfoResponse value) {
                        List<CategoryInfo> children = value.getChildCategories();
                        List<SimpleCategoryInfo> simpleCategories = new ArrayList<>();

                        // The "all" entry is added only when children exist, so a category with no
                        // children gets an empty header and the list offset is set for that case.
                        if (!children.isEmpty()) {
                            simpleCategories.add(0, new SimpleCategoryInfo(categoryNo, getString(R.string.category_all)));
                        }

                        view.setEmptyListOffset(children.isEmpty());
                        for (CategoryInfo categoryInfo : children) {
                            simpleCategories.add(SimpleCategoryInfo.fromInfo(categoryInfo));
                        }

                        view.setSortTypes(value.getSortTypes());
                        view.updateHeader(simpleCategories);
                        view.setOnFilterClick(itemSelectCallback);
                        view.setReady(true);
                        // Editor pick for the top level uses the non-sub-category layout.
                        loadEditorPickChannel(value.getCategoryNo(), false);
                    }
                });
        removeDisposable(singleObserver);
    }

    /**
     * Same as loadCategoryInfo but for a child category: its tabs go into the third-depth row and
     * its editor pick uses the sub-category layout.
     */
    private void loadCategoryInfoFor(int categoryId, Function2<SimpleCategoryInfo, Integer, Unit> onSimpleItemCallback) {
        ApiDisposableSingleObserver<CategoryInfoResponse> singleObserver = NaverApisKt.getAudioClipApi()
                .getCategoryInfo(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribeWith(new ApiDisposableSingleObserver<CategoryInfoResponse>() {
                    @Override
                    protected void onFailure(ApiError error) {
                        view.showError(error);
                        view.setReady(false);
                    }

                    @Override
                    protected void onResponse(CategoryInfoResponse value) {
                        List<CategoryInfo> children = value.getChildCategories();
                        List<SimpleCategoryInfo> simpleCategories = new ArrayList<>();

                        if (!children.isEmpty()) {
                            simpleCategories.add(0, new SimpleCategoryInfo(categoryId, getString(R.string.category_all)));
                        }

                        for (CategoryInfo categoryInfo : children) {
                            simpleCategories.add(SimpleCategoryInfo.fromInfo(categoryInfo));
                        }


                        view.showSubSortTabs(simpleCategories, onSimpleItemCallback);
                        view.setSortTypes(value.getSortTypes());
                        view.setReady(true);
                        loadEditorPickChannel(value.getCategoryNo(), true);
                    }
                });
        removeDisposable(singleObserver);
    }

    /**
     * Requests one page of channels for the given category in the current sort order; offset 0
     * means a fresh list, other offsets append.
     */
    private void loadCategoryChannels(int offset, int limit, int categoryNo) {
        // Drops calls made before a usable sort order arrives, such as the first load posted from
        // setupViews.
        if (sortOption == null || sortOption == SortOrder.UNKNOWN) return;

        BaseApiParams params = BaseApiParams.create();
        params.put("offset", offset);
        params.put("limit", limit);
        params.put("sortKey", sortOption.getKey());
        ApiDisposableSingleObserver<CategoryChannelsResponse> singleObserver = NaverApisKt.getAudioClipApi()
                .getCategoryChannels(categoryNo, params)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribeWith(new ApiDisposableSingleObserver<CategoryChannelsResponse>() {
                    @Override
                    protected void onFailure(ApiError error) {
                        showLoadingDialog();
                        view.showError(error);
                        view.setReady(false);
                    }

                    @Override
                    protected void onResponse(CategoryChannelsResponse value) {
                        showLoadingDialog();
                        // Only the first page updates the title, the empty check and the total
                        // count text.
                        if (offset == 0) {
                            // A screen opened without a name takes the name from the first
                            // response.
                            if (StringUtils.isEmpty(categoryName)) {
                                categoryName = value.getCategoryName();
                                view.showTitle(categoryName);
                            }

                            // A total of zero is turned into a list-empty ApiError and routed
                            // through onFailure, so the view shows the empty state and is marked
                            // not ready.
                            if (value.getTotalCount() == 0) {
                                onFailure(new ApiError(HttpCode.Status.LIST_EMPTY.getCode(), HttpCode.Error.LIST_CATEGORY_CHANNELS_EMPTY.getCode(), null, null));
                                return;
                            }

                            view.showCountString(String.format(getString(R.string.cdata_channels), value.getTotalCount()));
                        }

                        // The offset tells the view where the page belongs, e.g. offset 50 after
                        // 50 shown channels fills positions 50 to 99.
                        view.showChannels(offset, value);
                        view.setReady(true);
                    }
                });

        removeDisposable(singleObserver);
    }

    /**
     * Fetches editor-pick channels for a category and shows only the first one; onSubCategories
     * chooses which list layout the view switches to.
     */
    private void loadEditorPickChannel(int categoryId, boolean onSubCategories) {
        ApiDisposableSingleObserver<EditorPickChannelsResponse> singleObserver = NaverApisKt.getAudioClipApi()
                .getEditorPickChannels(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribeWith(new ApiDisposableSingleObserver<EditorPickChannelsResponse>() {
                    @Override
                    protected void onResponse(EditorPickChannelsResponse value) {
                        // A null or empty channel list switches the layout to its no-pick form.
                        if (value.getChannels() != null && !value.getChannels().isEmpty()) {
                            ChannelVO channelVO = value.getChannels().get(0);
                            view.setEditorPickChannel(channelVO, onSubCategories);
                            view.updateListLayout(onSubCategories, true);
                        } else {
                            view.updateListLayout(onSubCategories, false);
                        }
                    }
                });

        removeDisposable(singleObserver);
    }

    /**
     * Sends a subscribe or unsubscribe request for a channel; on success updates the editor-pick
     * view, publishes a LikeCountUpdate through Tracker, and starts an update of the stored
     * channel record with the server's result.
     */
    private void setChannelSubscribed(int channelNo, boolean subscribe) {
        ApiDisposableSingleObserver<SubscribeResponse> singleObserver = new ApiDisposableSingleObserver<SubscribeResponse>() {
            @Override
            protected void onFailure(ApiError error) {
                // A failure only shows the message resolved from the API error; the view keeps its
                // state.
                showMessageRes(ApiErrorUtils.resolveErrorMsgResId(error));
            }

            @Override
            public void onResponse(SubscribeResponse response) {
                boolean checked = response.isSubscribed();
                view.updateEditorPick(checked, response.getChannelNo());
                Tracker.INSTANCE.track(new LikeCountUpdate(checked, response.isNotification(), response.getChannelNo()));
                subscriptionManager.requestChannelUpdate(response.getChannelNo(), response.isSubscribed()).subscribe();
            }
        };

        removeDisposable(RxSchedulerUtils.subscribeWith(
                ChannelSubscriptionApiUtils.subscribeChannel(channelNo, subscribe),
                singleObserver
        ));
    }

    // "category_all" for the first tab, otherwise the clicked category number
    private void logCategoryClick(String area, int index, int categoryNo) {
        if (index == 0) {
            EventTracker.trackEventChecked("category_v3", area, "category_all");
        } else {
            EventTracker.trackEventChecked("category_v3", area, "category_" + categoryNo);
        }
    }

    /**
     * Sets both the top-level and the current category; must run before setupViews, because the
     * first loads read categoryNo and categoryName.
     */
    void setCategoryInfo(int categoryNo, String categoryName) {
        this.categoryNo = categoryNo;
        this.selectedCategoryNo = categoryNo;
        this.categoryName = categoryName;
    }

    @Override
    public void onScrollToTop() {
        view.scrollToTop();
    }

    @Override
    public void onRefreshRequested() {
        // Does nothing when there is no parent controller; otherwise asks its navigator to reset.
        AudioClipFragment parentFragment = getController();
        if (parentFragment != null) {
            parentFragment.getNavigator().onNavigationReset();
        }
    }

    @Override
    public void onRefresh() {
        loadCategoryChannels(view.getChannelCount(), CHANNEL_COUNT_PER_QUERY, selectedCategoryNo);
    }

    @Override
    public void onChannelClicked(ChannelVO channelVO) {
        pushChildFragment(ChannelEndFragment.Companion.newInstance(channelVO.getChannelNo()));
        String pageId = ResourceUtils.getFormattedString(R.string.ace_category_channel_category_n, selectedCategoryNo);
        EventTracker.trackEventChecked("category_v3", pageId, "list_channel");
    }

    @Override
    public void onSuggestChannelClick(ChannelVO channelVO) {
        String pageId = ResourceUtils.getFormattedString(R.string.ace_category_channel_category_n, selectedCategoryNo);
        EventTracker.trackEventChecked("category_v3", pageId, "list_suggest");
        pushChildFragment(ChannelEndFragment.Companion.newInstance(channelVO.getChannelNo()));
    }

    @Override
    public void onSortOptionSelected(SortOrder sortOption) {
        if (getController() == null) return;

        String tracking = null;
        switch (sortOption) {
            case BY_EPISODE_UPDATE:
                tracking = "order_update";
                break;
            case BY_SUBSCRIBED_COUNT:
                tracking = "order_follower";
                break;
        }

        if (StringUtils.isNotNullOrEmpty(tracking)) {
            String pageId = ResourceUtils.getFormattedString(R.string.ace_category_channel_category_n, selectedCategoryNo);
            EventTracker.trackEventChecked("category_v3", pageId, tracking);
        }
    }

    @Override
    public void onSuggestFollowChanged(int channelNo, String channelName, boolean isSubscribing) {
        if (WindowUtils.isActivityUnavailable(activity)) {
            return;
        }

        if (!LoginManager2.instance.isLoggedIn()) {
            showLoginRequiredDialog();
            return;
        }

        String pageId = ResourceUtils.getFormattedString(R.string.ace_category_channel_category_n, selectedCategoryNo);
        if (isSubscribing) {
            ErrorUiHelper.showSubscriptionToast(activity);
            setChannelSubscribed(channelNo, true);
            EventTracker.trackEventChecked("category_v3", pageId, "list_suggest_follow");
        } else {
            // The unsubscribe request and its tracking run only from the dialog's listener.
            ErrorUiHelper.showUnsubscribeDialog(channelName, activity, (dialog, which) -> confirmSuggestUnfollow(channelNo, pageId, dialog, which));
        }
    }

    @Override
    public void onSubscribeResult(int channelNo, String channelName, boolean isSubscribing) {
        if (WindowUtils.isActivityUnavailable(activity)) {
            return;
        }

        if (!LoginManager2.instance.isLoggedIn()) {
            showLoginRequiredDialog();
            return;
        }

        String pageId = ResourceUtils.getFormattedString(R.string.ace_category_channel_category_n, selectedCategoryNo);
        if (isSubscribing) {
            ErrorUiHelper.showSubscriptionToast(activity);
            setChannelSubscribed(channelNo, true);
            EventTracker.trackEventChecked("category_v3", pageId, "list_follow");
        } else {
            ErrorUiHelper.showUnsubscribeDialog(channelName, activity, (dialog, which) -> confirmUnfollow(channelNo, pageId, dialog, which));
        }
    }

    private void confirmUnfollow(int channelNo, String pageId, DialogInterface dialog, int which) {
        setChannelSubscribed(channelNo, false);
        EventTracker.trackEventChecked("category_v3", pageId, "list_unfollow");
    }

    private void confirmSuggestUnfollow(int channelNo, String pageId, DialogInterface dialog, int which) {
        setChannelSubscribed(channelNo, false);
        EventTracker.trackEventChecked("category_v3", pageId, "list_suggest_unfollow");
    }

    @Override
    public void observeSortOption(MutableLiveData<SortOrder> sortOption) {
        ControllerFragment<?, ?> parentFragment = getController();
        if (parentFragment == null) {
            return;
        }

        sortOption.observe(parentFragment, this::applySortOption);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChangeEvent(LoginChangeEvent event) {
        if (event.isLoggedIn() != loggedIn) {
            loggedIn = event.isLoggedIn();
            loadCategoryInfoOnStart();
            loadCategoryChannels(0, CHANNEL_COUNT_PER_QUERY, selectedCategoryNo);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangedEvent(NetworkChangeEvent event) {
        if (!isResumed()) return;
        if (event.getState() == NetworkState.NONE) return;
        if (view.isReady()) return;

        loadCategoryInfo(this::refreshDepth2);
    }

    @Override
    public void onHeaderClick() {
        openScheme(new MoveScheme(MoveScheme.Destination.DOWNLOAD_LIST, null, null).toUri());
    }
}
