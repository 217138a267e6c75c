/*
 * Drives the lock screen from the shared PlayList and from playback events. It fills a pager and a
 * playlist with the play items and keeps the visible page and the playing item in step. It also
 * updates the play button, like toggle, clock and background thumbnail. A user swipe reaches
 * onPageChanged and loads the new item, while a LOADING_SOURCE state moves the pager to the item
 * that PlayList reports. Two flags keep these paths from feeding each other: suppressLoading, set
 * while dragging, and skipScrollSync, set when the presenter itself jumps back to the first page.
 */
package com.naver.naveraudio.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;

import app.event.LivePlaybackErrorEvent;
import app.event.PlaybackStateEvent;

import com.facebook.drawee.interfaces.DraweeController;
import com.naver.naveraudio.MainApplication;
import com.naver.naveraudio.R;
import com.naver.naveraudio.nspeech.voice.VoiceCommandActivity;
import com.naver.playback.PlaybackState;

import app.util2.DisplayUtils;
import app.util2.EventTracker;
import app.util2.PermissionUtils;
import app.util2.ToastUtils;

import data.model.EpisodeKey;
import like.LikeCallback;
import like.LikeManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import playlist.PlayList;

import app.playback3.LivePlaybackManager;
import app.playback3.PlaybackManager;

import app.login3.LoginManager2;

import app.image2.ControllerCache;

import app.image.ImageSizeSpec;
import app.image.PhotoInfraUrls;

import app.audio.model.PlayItem;
import app.audio.model.PlayItemType;

import app.playback.support.PlaybackController;

import app.ui.base.BasePresenter;

import app.monitor.NeloLogger;

import playback.log.Logger2;

import permission.RuntimePermissionHelper;

import error.StateException;

public class LockScreenPresenter extends BasePresenter<LockScreenViews> implements PlaybackController {

    /**
     * Set from PlayList in setupViews, onPreInit and on an unsuppressed LOADING_SOURCE, and from
     * the swiped page in onPageChanged; play and like actions act on it.
     */
    @Nullable
    private PlayItem currentItem; // 현재 재생 중인 아이템

    // 재생 목록
    private List<PlayItem> playItems;

    /**
     * Receives the gestures parsed by lockScreenGestures. A tap toggles play and pause, and a page
     * change shows and loads the item at that index, which must lie inside playItems.
     */
    private final LockScreenPageListener.Callback pagerListener = new LockScreenPageListener.Callback() {

        @Override
        public void onTap() {
            pausePlayback();
        }

        @Override
        public void onPageChanged(int currentIndex, @NonNull LockScreenPageListener.Direction direction) {
            PlayItem item = playItems.get(currentIndex);
            setCurrentItemField(item);
            showItem(item, direction);

            // skipScrollSync works once: the page change caused by the jump to page 0 after the
            // last item stops is shown but not loaded. The flag is then cleared, so the next swipe
            // loads again.
            if (!skipScrollSync) {
                playbackController.load(item);
            } else {
                skipScrollSync = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging marks the LOADING_SOURCE that the swipe's own load will cause, so
            // onPlaybackState does not move the pager a second time for it.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                setLoadingSuppressed(true);
            }
        }
    };

    private LockScreenPageListener lockScreenGestures; // page 이동 콜백 처리 리스너

    private AudioAnalyzer playbackController;

    private LikeManager clipApi;

    private final LikeCallback likeCallback = this::applyLikeResult;

    private ControllerCache thumbnailLoader;
    /**
     * True from the start of a drag until the next LOADING_SOURCE state arrives; see
     * isLoadingSource.
     */
    private boolean suppressLoading = false;

    private ClockTimeMonitor clockMonitor;
    private boolean skipScrollSync = false;
    /**
     * Only clip items have like state. Group and member ids must parse as ints, so an id such as
     * "12a" only logs the NumberFormatException and sends no request.
     */
    private void fetchClipInfo(PlayItem item) {
        if (item.getPlayItemType() != PlayItemType.CLIP)
            return;
        String episodeId = item.getGroupId();
        String clipId = item.getMemberId();
        try {
            int epId = Integer.valueOf(episodeId);
            int cId = Integer.valueOf(clipId);
            clipApi.getEpisodeLike(new EpisodeKey(epId, cId)).subscribe(likeCallback);
        } catch (NumberFormatException e) {
            Logger2.debug(Log.getStackTraceString(e));
        }
    }

    private final ClockTimeMonitor.TimeListener timeListener = this::applyTimeInfo;

    private final AudioAnalyzer.PlaybackListener playbackListener = new AudioAnalyzer.PlaybackListener() {

        @Override
        public void onPlaybackState(PlaybackState playState) {
            // update play button
            updatePlayButton();

            if (isLoadingSource(playState)) {
                // 실제로 재생 중인 아이템은 lock screen에서 보이는 item과 다를 수 있으므로 현재 lock screen에 보이고
                // 있어야 하는 아이템과 일치하는지 다시 검사
                setCurrentItemField(fetchCurrentItem());
                if (currentItem == null) {
                    return;
                }

                // The old page index is read before moving so that the direction of the jump can
                // be derived; for example, page 2 to target 4 gives NEXT.
                int targetIndex = findCurrentIndex();
                final int curPosition = view.getCurrentPageIndex();
                view.setCurrentPage(targetIndex);
                showItem(currentItem, resolveScrollDirection(curPosition, targetIndex));
                setLoadingSuppressed(false);
            } else if (playState == PlaybackState.LOADING_SOURCE) {
                // The suppressed loading state clears the flag so later ones are tracked again.
                setLoadingSuppressed(false);
            } else if (isPlaybackAllowed() && isLastItem()) {
                skipScrollSync = true;
                view.setCurrentPage(0);
            }
        }
    };

    /**
     * Tells the view the new item count, then moves one page in the given direction from the page
     * the view reports, clamped to the page range.
     */
    private void updatePagerPosition(LockScreenPageListener.Direction direction) {
      view.notifyPlayListItemsChanged(playItems.size());
        final int curPosition = view.getCurrentPageIndex();
        final int count = view.getPageCount();
        int position = computePageIndex(curPosition, count, direction);
        view.setCurrentPage(position);
    }

    // 현재 재생 상태에 맞게 플레이 토글 버튼 설정
    private void updatePlayButton() {
        // Whether live content is playing is passed along to the pause button.
        if (playbackController.isPlaying()) {
            view.updatePauseButton(LivePlaybackManager.INSTANCE.isLivePlaying());
        } else {
            view.showPlayButton();
        }
    }

    private void setLoadingSuppressed(boolean suppress) {
        suppressLoading = suppress;
    }

    // 현재 재생 중인 아이템에 대한 정보로 UI 갱신
    private void showItemInfo(@Nullable PlayItem item) {
        if (item == null) {
            return;
        }
        if (item.getPlayItemType() == PlayItemType.CLIP) {
            view.setLikeVisible(true);
        } else if (item.getPlayItemType() == PlayItemType.LIVE) {
            view.hideControls();
        } else {
            view.setLikeVisible(false);
        }
        view.setEpisodeTitle(item.getTitle());
        view.setChannelName(item.getSubTitle());
    }

    /**
     * Hands the list and the current item to the page listener and returns the index it reports.
     * lockScreenGestures is created in onInit, so this must not run before onInit.
     */
    private int findCurrentIndex() {
        return lockScreenGestures.updateItems(playItems, currentItem);
    }

    @Nullable
    private PlayItem fetchCurrentItem() {
        try {
            return PlayList.INSTANCE.getCurrentItem();
        } catch (Exception et) {
            return null;
        }
    }

    // dragLayout 콜백 정의.
    @NonNull
    private LockScreenDragLayout.ScreenLockDragListener createDragListener() {
        return new LockScreenDragLayout.ScreenLockDragListener() {
            @Override
            public void onDragOpened() {
                view.setDragLayoutVisibility(View.GONE);
                finishActivity();
            }

            @Override
            public void onDragClosed() {
                view.showLockedState();
            }

            @Override
            public void onDragStarted() {
                if (view.isPlayListVisible()) {
                    setMuted(false);
                }
                view.showUnlockingState();
            }
        };
    }

    // 페이지 이동 방향 계산
    @NonNull
    private LockScreenPageListener.Direction resolveScrollDirection(int currentIndex, int newIndex) {
        LockScreenPageListener.Direction direction = LockScreenPageListener.Direction.CURRENT;
        if (newIndex > currentIndex) {
            direction = LockScreenPageListener.Direction.NEXT;
        } else if (newIndex < currentIndex) {
            direction = LockScreenPageListener.Direction.PREV;
        }
        return direction;
    }

    // 현재 페이지index와 이동 Direction에 따라 이동될 Page index 계산
    private int computePageIndex(int currentIndex, int count, LockScreenPageListener.Direction direction) {
        int position = currentIndex;
        if (direction == LockScreenPageListener.Direction.NEXT) {
            position++;
        } else if (direction == LockScreenPageListener.Direction.PREV) {
            position--;
        }
        if (position <= 0) {
            position = 0;
        } else if (position >= count - 1) {
            position = count - 1;
        }
        return position;
    }

    // 음원 로딩이 필요한 상태인 지 여부
    private boolean isLoadingSource(PlaybackState state) {
        return state == PlaybackState.LOADING_SOURCE && !suppressLoading;
    }

    private boolean isPlaybackAllowed() {
        return PlaybackManager.INSTANCE.isStopped();
    }

    // 현재 플레이리스트의 index가 마지막 인덱스인지 여부
    private boolean isLastItem() {
        int index = findCurrentIndex();

        // 재생 대상 음원 인덱스가 마지막 인덱스인 경우
        return index == playItems.size() - 1;
    }

    /**
     * The error code is not used; the toggle shows whatever state is returned.
     */
    private void applyLikeResult(boolean isLiked, int errorcode) {
        view.setLikeChecked(isLiked);
    }

    /**
     * Updates text, background and pager position, then requests the like state, which
     * fetchClipInfo does only for clip items.
     */
    private void showItem(PlayItem item, LockScreenPageListener.Direction direction) {
        showItemInfo(item);
        loadThumbnail(item.getThumbnailUrl());
        updatePagerPosition(direction);
        fetchClipInfo(item);
    }

    private void setCurrentItemField(@Nullable PlayItem item) {
        this.currentItem = item;
    }

    private void setPlayItems(List<PlayItem> items) {
        this.playItems = items;
        bindThumbnailLoader(playItems);
    }

    private void applyTimeInfo(ClockTimeMonitor.TimeInfo timeInfo) {
        view.updateClock(timeInfo);
    }

    @Override
    public void onPreInit() {
        super.onPreInit();

        setCurrentItemField(fetchCurrentItem());
        if (currentItem == null) {
            return;
        }
        loadThumbnail(currentItem.getThumbnailUrl());
        view.updatePagerItems(playItems);
        view.updatePlayList(playItems);
        view.setCurrentPage(findCurrentIndex());
        showItemInfo(currentItem);
        fetchClipInfo(currentItem);
    }

    @Override
    public void setupViews() {
        boolean isMuted = isMuted();
        view.setVoiceCommandVisibility(isMuted ? View.VISIBLE : View.GONE);
        view.setClockDateVisibility(isMuted);
        // With no list but a current item, a warning is logged and a one-item list is used so the
        // pager still has a page; with neither, playItems is left as it was.
        if (PlayList.INSTANCE.getPlayList() == null) {
            PlayItem currentItem = PlayList.INSTANCE.getCurrentItem();
            if (currentItem != null) {
                NeloLogger.INSTANCE.logWarning("LOCKSCREEN_EMPTYLIST",
                        PlayList.INSTANCE.getPlayContentId() + " / " + PlayList.INSTANCE.getPlayContentType() + " / " + PlayList.INSTANCE.isCurationActive());
                List<PlayItem> playItems = new ArrayList<>();
                playItems.add(currentItem);
                setPlayItems(playItems);
            }
        } else {
            setPlayItems(PlayList.INSTANCE.getPlayList());
        }
        setCurrentItemField(fetchCurrentItem());

        if (currentItem == null) {
            return;
        }
        int index = findCurrentIndex();
        view.setCurrentPage(index);
    }

    @Override
    protected boolean isUsingEventBus() {
        return true;
    }

    @Override
    public boolean isLoadingEnabled() {
        if (view.isPlayListVisible()) {
            setMuted(false);
        }
        return true;
    }

    @Override
    protected void onInit() {
        super.onInit();

        // playbackController
        playbackController = new AudioAnalyzer(getActivity(), playbackListener);
        updatePlayButton();

        clockMonitor = new ClockTimeMonitor(getActivity());
        clockMonitor.setListener(timeListener);
        applyTimeInfo(ClockTimeMonitor.getTimeInfo(Calendar.getInstance().getTimeInMillis()));

        lockScreenGestures = new LockScreenPageListener(pagerListener);
        GestureDetectorCompat detector = lockScreenGestures.createGestureDetector(getActivity());
        view.setGestureDetector(detector);

        // make listener to process page scroll gestures.
        view.addPageChangeListener(lockScreenGestures);
        view.setDragListener(createDragListener());

        clipApi = new LikeManager(disposables);
    }

    /**
     * A StateException from live playback gets the live_ended_info message; any other error gets
     * live_error.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLivePlaybackErrorEvent(LivePlaybackErrorEvent event) {
        if (event.getError() instanceof StateException) {
            ToastUtils.showToastResource(R.string.live_ended_info);
        } else {
            ToastUtils.showToastResource(R.string.live_error);
        }
    }

    /**
     * Bus events are handled on the main thread and go through the same listener as the analyzer's
     * own callbacks, because that listener touches the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackStateChanged(PlaybackStateEvent event) {
        playbackListener.onPlaybackState(event.getState());
    }

    @Override
    public boolean isAvailable(Context context) {
        return DisplayUtils.hasNavigationBar(context);
    }

    @Override
    public void release() {
        RuntimePermissionHelper.requestPermission(
                activity, "android.permission.RECORD_AUDIO", new RuntimePermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        launchVoiceCommand();
                    }

                    @Override
                    public void onDenied() {

                    }
                });
    }

    private void launchVoiceCommand() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), VoiceCommandActivity.class);
        // SINGLE_TOP reuses an instance already on top of the task instead of stacking a second
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getActivity().startActivity(intent);
        EventTracker.trackEventChecked("Lock screen", "top", "voice");
    }

    @Override
    public void setMuted(boolean mute) {
        if (mute) {
            EventTracker.trackEventChecked("Lock screen", "clip view", "playlist_on");
        } else {
            EventTracker.trackEventChecked("Lock screen", "clip view", "playlist_off");
        }
        view.setPlayListChecked(mute);
        view.setPlayListVisibility(mute ? View.VISIBLE : View.INVISIBLE);
        view.setViewPagerVisibility(mute ? View.INVISIBLE : View.VISIBLE);
        view.setEpisodeTitleVisibility(mute ? View.INVISIBLE : View.VISIBLE);
        view.setChannelNameVisibility(mute ? View.INVISIBLE : View.VISIBLE);
        int curPosition = view.getCurrentPageIndex();
        int position = computePageIndex(curPosition, view.getPageCount(), LockScreenPageListener.Direction.CURRENT);
        view.scrollPlayListTo(position);
    }

    @Override
    public boolean isMuted() {
        return PermissionUtils.hasAppPermissions("android.permission.RECORD_AUDIO");
    }

    @Override
    public void setRepeat(boolean repeat) {
        if (!LoginManager2.INSTANCE.isLoggedIn()) {
            view.showLoginRequiredToast();
            return;
        }
        if (currentItem == null)
            return;
        view.setLikeChecked(repeat);
        // 클립의 like
        if (currentItem.getPlayItemType() == PlayItemType.CLIP) {
            String episodeId = currentItem.getGroupId();
            String clipId = currentItem.getMemberId();
            try {
                int epId = Integer.valueOf(episodeId);
                int cId = Integer.valueOf(clipId);
                clipApi.setEpisodeLike(new EpisodeKey(epId, cId), repeat).subscribe(likeCallback);
                if (repeat) {
                    EventTracker.trackEventChecked("Lock screen", "clip view", "like_on");
                } else {
                    EventTracker.trackEventChecked("Lock screen", "clip view", "like_off");
                }
            } catch (NumberFormatException e) {
                Logger2.debug(Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void stopPlayback() {
        playbackController.skipForward();
        EventTracker.trackEventChecked("Lock screen", "clip view", "+20secbtn");

    }

    @Override
    public void pausePlayback() {
        // 일시정지 제어
        if (playbackController.isPlaying()) {
            playbackController.pause();
            EventTracker.trackEventChecked("Lock screen", "clip view", "Pause");
        } else {
            playbackController.play(currentItem);
            EventTracker.trackEventChecked("Lock screen", "clip view", "play");
        }
    }

    @Override
    public void resumePlayback() {
        playbackController.skipBackward();
        EventTracker.trackEventChecked("Lock screen", "clip view", "-20secbtn");
    }

    @Override
    public void release2() {
        playbackController.stop();
        clockMonitor.stop();

        if (thumbnailLoader != null)
            thumbnailLoader.clear();

        super.release2();
    }

    /**
     * Does nothing once the activity is gone. When the cache returns no controller for the scaled
     * URL, the bg_dark colour is used as the background. The size arguments match those used when
     * preloading.
     */
    private void loadThumbnail(String thumbnailUrl) {
        if (!isActivityAlive()) {
            return;
        }

        final ImageSizeSpec imageSizeSpec = ImageSizeSpec.A_400;
        String targetUrl = PhotoInfraUrls.withScaleType(imageSizeSpec, thumbnailUrl);

        DraweeController controller = thumbnailLoader.getOrCreateController(getActivity(), 12, 8, targetUrl);
        if (controller == null) {
            int bgColor = ResourcesCompat.getColor(MainApplication.getInstance().getResources(), R.color.bg_dark, null);
            view.setBackgroundColorValue(bgColor);
        } else {
            view.setBackgroundController(controller);
        }
    }

    /**
     * The cache is created once from the view's current background controller and reused for later
     * lists; every call preloads all of the given items.
     */
    private void bindThumbnailLoader(List<PlayItem> items) {
        if (thumbnailLoader == null) {
            thumbnailLoader = new ControllerCache(view.getBackgroundController());
        }

        thumbnailLoader.preloadThumbnails(getActivity(), items, 12, 8);
    }

}
