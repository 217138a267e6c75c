/*
 * Presents the category channel screen: it binds the channel RecyclerView, the collapsing header,
 * the editor's pick view, the sub-sort tab strip and the sort view, and forwards back, sort and
 * next-page actions to the model from getModel(). bindActivity, or init which casts its context,
 * has to run first, because it creates channelAdapter and loadingDelegate, which the later calls
 * use. Results come back through showChannels and showError, which share the adapterListener
 * loading state: page 0 replaces the list, while later pages append and end that state.
 * updateListLayout sizes the list header and the list padding from base values captured on its
 * first call, plus optional sub-sort, editor pick and empty-list amounts.
 */
package com.naver.naveraudio.legacy.screen.main.category.channel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.category.channel.CategoryChannelEvents;

import app.theme.StatusBarUtils;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.screen.main.common.CollapsingHeaderView;
import com.naver.naveraudio.legacy.vo.ChannelVO;
import com.naver.naveraudio.network.api.response.ApiError;
import com.naver.naveraudio.network.api.response.CategoryChannelsResponse;
import com.naver.naveraudio.network.api.utils.ApiErrorUtils;
import com.naver.naveraudio.ui.category.sort.CategorySortView;

import app.channel.ChannelListAdapter;
import app.channel.LoadMoreController;
import app.channel.LoadingState;

import app.ui.base.ModelPresenter;

import app.util2.ResourceUtils;

import app.category2.SimpleCategoryInfo;

import app.home.sort.SortOrder;

import app.ui.tab.CategoryTabAdapter;

import kotlin.Unit;

import java.util.List;

import app.audio.ui.EdgeToEdgeActivity;

import ui.loading.LoadingCallback;
import ui.loading.LoadingViewHelper;

import kotlin.jvm.functions.Function2;

import categorytype.CategoryTypeUtils;

public class CategoryChannelViews extends ModelPresenter<CategoryChannelEvents> implements LoadingCallback {

    /**
     * Created in bindActivity and null before it; getChannelCount checks for that, but the other
     * methods expect it to exist.
     */
    private ChannelListAdapter channelAdapter;

    @BindView(R.id.rv_channel_list) RecyclerView rvChannelList;
    @BindView(R.id.top_header) CollapsingHeaderView topHeader;
    @BindView(R.id.channel_editor_pick) CategoryChannelEditorsPickView editorPickView;
    /**
     * Horizontal sub-category tabs; showSubSortTabs replaces the adapter on each call, and
     * isSubSortEmpty reads it.
     */
    @BindView(R.id.tab_sub_sort) RecyclerView tabSubSort;
    @BindView(R.id.list_header) ConstraintLayout listHeader;
    @BindView(R.id.category_sort) CategorySortView categorySortView;

    private int headerOffset = 0;
    /**
     * Extra top padding that updateListLayout adds to the list; setEmptyListOffset sets it, so it
     * only takes effect on the next updateListLayout call.
     */
    private int emptyListOffset = 0;
    /**
     * Header height and list top padding as first read by updateListLayout; both being zero means
     * they have not been captured yet.
     */
    private int baseHeaderHeight;
    private int basePaddingTop;

    /**
     * Created in bindActivity and released in detachView; hideLoading and setInteractive check it
     * for null so they do nothing outside that window.
     */
    private LoadingViewHelper loadingDelegate;

    /**
     * The adapter calls startLoading for the next page. showChannels calls stopLoading for pages
     * after the first, and showError for a failed request.
     */
    private final LoadMoreController adapterListener = new LoadingState() {
        @Override
        public void startLoading() {
            super.startLoading();
            // After the base state change, this asks the model for the next page; the answer comes
            // back through showChannels or showError.
            getModel().onRefresh();
        }
    };

    private void bindSortView() {
        // Gives the model the sort view's selected-type holder, the same holder whose first value
        // setSortTypes sets.
        getModel().observeSortOption(categorySortView.getSelectedType());
        categorySortView.setOnSortClickDelegate(this::onSortTypeSelected);
    }

    /**
     * Called by the header back button, it runs getModel().onRefreshRequested(); the Unit return
     * lets the method reference fit the header's Kotlin function type.
     */
    private Unit onBackClicked(View v) {
        getModel().onRefreshRequested();
        return Unit.INSTANCE;
    }

    private void onSortTypeSelected(SortOrder sortType) {
        getModel().onSortOptionSelected(sortType);
    }

    /**
     * 리스트의 에러 상태를 리셋한다
     */
    private void clearChannelList() {
        // showChannels and showError both start here, so an earlier error state is cleared before
        // new data or a new error is applied.
        channelAdapter.setError(null);
        channelAdapter.notifyDataSetChanged();
    }

    @Override
    protected void detachView() {
        // The helper is released after the base detach and then set to null, so later hideLoading
        // and setInteractive calls do nothing.
        super.detachView();
        if (loadingDelegate != null) {
            loadingDelegate.release();
            loadingDelegate = null;
        }
    }

    @Override
    public void bindActivity(@NonNull EdgeToEdgeActivity activity) {
        StatusBarUtils.addTopMargin(getOrCreateView());
        topHeader.setOnClickBackButton(this::onBackClicked);

        channelAdapter = new ChannelListAdapter(getModel());
        // The adapter is fully set up, including the listener that receives next-page requests,
        // before it is attached to the RecyclerView.
        channelAdapter.setPrefetchDistance(20);
        channelAdapter.setLoadingListener(adapterListener);
        channelAdapter.setLoadMoreEnabled(true);
        rvChannelList.setAdapter(channelAdapter);

        loadingDelegate = new LoadingViewHelper(getOrCreateView());

        bindSortView();
    }

    public int getChannelCount() {
        return channelAdapter != null ? channelAdapter.getChannelCount() : 0;
    }

    /**
     * The first sub-category is marked selected before the tab adapter is built, so the strip
     * opens with a selection; an empty list yields an empty adapter, which isSubSortEmpty then
     * reports as empty.
     */
    public void showSubSortTabs(List<SimpleCategoryInfo> subCategories, Function2<SimpleCategoryInfo, Integer, Unit> callBack) {
        if (!subCategories.isEmpty()) {
            subCategories.get(0).getSelectedLiveData().setValue(true);
        }

        CategoryTabAdapter adapter = new CategoryTabAdapter(subCategories, callBack);
        tabSubSort.setAdapter(adapter);
    }

    public boolean isSubSortEmpty() {
        // No adapter means showSubSortTabs has not run yet, which counts as empty.
        if (tabSubSort.getAdapter() == null) {
            return true;
        }
        return tabSubSort.getAdapter().getItemCount() == 0;
    }

    public void updateEditorPick(boolean isSubscribe, int subscriberCount) {
        // The adapter takes the count first and the flag second, the reverse of this method's
        // parameters; the list and the editor pick view are both updated so they show the same
        // state.
        channelAdapter.updateSubscription(subscriberCount, isSubscribe);
        channelAdapter.notifyDataSetChanged();

        editorPickView.updateSubscriberCount(isSubscribe, subscriberCount);
    }

    public void scrollToTop() {
        rvChannelList.scrollToPosition(0);
    }

    public void updateHeader(List<SimpleCategoryInfo> subCategories) {
        int collapsedPadding = ResourceUtils.getDimensionPx(R.dimen.category_end_list_top_padding);
        int collapsedHeaderHeight = ResourceUtils.getDimensionPx(R.dimen.category_end_list_header_height);
        // With no sub-categories the header stays in small mode: list padding and list header
        // height are set to the collapsed dimensions and the tab strip is hidden; otherwise only
        // the strip is shown and sizes are left alone.
        if (subCategories.isEmpty()) {
            rvChannelList.setPadding(0, collapsedPadding, 0, 0);
            topHeader.enterSmallMode();
            topHeader.setTabStripVisibility(View.GONE);
            ViewGroup.LayoutParams listHeaderLayoutParams = listHeader.getLayoutParams();
            listHeaderLayoutParams.height = collapsedHeaderHeight;
            listHeader.setLayoutParams(listHeaderLayoutParams);
        } else {
            topHeader.setTabStripVisibility(View.VISIBLE);
        }
        topHeader.setSubCategories(subCategories);
    }

    public void showChannels(int currentPage, CategoryChannelsResponse response) {
        clearChannelList();
        // Page 0 replaces the list and total count, and turns challenge mode on for editor-pick
        // category types; this code only ever sets it to true and never resets it.
        if (currentPage == 0) {
            if (CategoryTypeUtils.isEditorPickType(response.getCategoryTypeCode())) {
                channelAdapter.setChallengeMode(true);
            }
            channelAdapter.setChannels(response.getChannels(), response.getTotalCount());
        } else {
            // For a later page this ends the load-more state that adapterListener.startLoading
            // began.
            adapterListener.stopLoading();
            channelAdapter.addChannels(response.getChannels());
        }

        channelAdapter.notifyDataSetChanged();
    }

    public void setEditorPickChannel(ChannelVO channel, Boolean isSubscribe) {
        editorPickView.setChannel(channel);
        // The model is set again as the pick view's event delegate each time a channel is set.
        editorPickView.setEventDelegate(getModel());
        editorPickView.setDivider(isSubscribe);
    }

    /**
     * 리스트가 비어 있을 때 상단 패딩에 더할 옵셋을 계산하여 저장한다.
     */
    public void setEmptyListOffset(boolean isListEmpty) {
        // The value is only stored; the next updateListLayout adds it to the list's top padding
        // but not to the header height.
        emptyListOffset = isListEmpty ? ResourceUtils.getDimensionPx(R.dimen.category_end_list_empty_depth_offset) : 0;
    }

    public void setOnFilterClick(Function2<SimpleCategoryInfo, Integer, Unit> callback) {
        topHeader.setOnClickFilter(callback);
    }

    public void showTitle(String title) {
        topHeader.setTitle(title);
    }

    public void showCountString(String string) {
        // postValue lets this run off the main thread; the text reaches the view later, on the
        // main thread.
        categorySortView.getCountString().postValue(string);
    }

    public void init(@NonNull Context context) {
        // The context has to be an EdgeToEdgeActivity, or the cast throws ClassCastException.
        bindActivity((EdgeToEdgeActivity) context);
    }

    @UiThread
    public void setSortTypes(@NonNull List<SortOrder> types) {
        categorySortView.getTypes().setValue(types);
        // The first type becomes the default selection; an empty list leaves the current selection
        // unchanged.
        if (!types.isEmpty()) {
            categorySortView.getSelectedType().setValue(types.get(0));
        }
    }

    public void showError(ApiError error) {
        // The page load is ended first. If the list already holds items (total count above 0), a
        // toast is shown and the list is kept; otherwise the error goes into the adapter and is
        // drawn as the list state.
        adapterListener.stopLoading();
        clearChannelList();
        if (channelAdapter.getTotalCount() > 0) {
            showToastResource(ApiErrorUtils.resolveErrorMsgResId(error));
            return;
        }

        channelAdapter.setError(error);
        channelAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        if (loadingDelegate != null) {
            loadingDelegate.hideLoading();
        }
    }

    /**
     * Example: base height 100, visible sub-sort 40, no editor pick and an empty offset of 30 give
     * a header height of 140 and a top padding of basePaddingTop + 70.
     */
    public void updateListLayout(boolean isSubSortVisible, boolean isEditorPickVisible) {
        ViewGroup.LayoutParams layoutParams = listHeader.getLayoutParams();

        editorPickView.setVisibility(isEditorPickVisible ? View.VISIBLE : View.GONE);

        // If both base values really are zero, this check stays true and they are read again on
        // every call.
        if (baseHeaderHeight == 0 && basePaddingTop == 0) {
            baseHeaderHeight = layoutParams.height;
            basePaddingTop = rvChannelList.getPaddingTop();
        }

        int subSortHeight = 0;
        // Sub-sort space is only added when the tab adapter actually has items.
        if (isSubSortVisible && !isSubSortEmpty()) {
            subSortHeight = ResourceUtils.getDimensionPx(R.dimen.category_end_list_header_sub_category_list_height);
        }

        int editorPickHeight = 0;
        if (isEditorPickVisible) {
            editorPickHeight = ResourceUtils.getDimensionPx(R.dimen.category_end_list_header_editor_pick_channel_height);
        }

        layoutParams.height = baseHeaderHeight + subSortHeight + editorPickHeight;
        int paddingTop = basePaddingTop + subSortHeight + editorPickHeight + emptyListOffset;

        listHeader.setLayoutParams(layoutParams);
        rvChannelList.setPadding(0, paddingTop, 0, 0);
        // Changing the padding moves content, so the list is scrolled back to its first item.
        scrollToTop();
    }

    @Override
    public void setInteractive(boolean active) {
        if (loadingDelegate != null) {
            // active controls whether the loading view accepts clicks.
            loadingDelegate.setLoadingClickable(active);
        }
    }
}
