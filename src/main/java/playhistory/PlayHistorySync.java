/*
 * Sends playback position and playback record updates for the logged-in user to the server, and
 * can delete the server's play history. Sample and live media are skipped, and nothing is sent
 * when logged out. Each request is a completable run on the RxJava io scheduler with a 30000 ms
 * timeout; success is only logged, while a failed position or record update is stored locally
 * through the shared sync-failure controller.
 */
package playhistory;

import androidx.annotation.VisibleForTesting;

import com.naver.naveraudio.network.api.params.BaseApiParams;
import com.naver.naveraudio.legacy.vo.SimplePlayRecordId;
import com.naver.naveraudio.network.api.params.PlayHistoryParams;
import com.naver.naveraudio.network.api.params.PlaybackPositionParams;
import com.naver.naveraudio.network.api.params.PlaybackRecordParams;
import com.naver.naveraudio.network.api.response.ApiError;
import com.naver.naveraudio.player.model.Media;

import app.live.ModelProviderManager;
import playback.log.Logger2;
import app.login3.LoginManager2;
import app.network.ApiDisposableCompletableObserver;
import app.network.NaverApisKt;
import app.playback.media.MediaUtilsKt;
import app.playrecord.SyncFailListController;
import app.util2.ToastUtils;

import java.util.concurrent.TimeUnit;

/**
 * 재생이력 동기화를 담당한다.
 */
public enum PlayHistorySync {
  INSTANCE;

  /**
   * Fetched once when the enum is initialized, so the model provider must already supply this
   * controller when the enum is first used.
   */
  private SyncFailListController service =
      ModelProviderManager.INSTANCE.getModel(SyncFailListController.class);

  /**
   * 재생이력 삭제.
   */
  @VisibleForTesting
  public void deletePlaybackRecord() {
    // The outcome is only shown as a toast on success or on failure.
    NaverApisKt.getAudioClipApi().postDeletePlaybackRecord()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .timeout(30000L, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.io())
        .subscribe(new ApiDisposableCompletableObserver() {
          @Override
          protected void onSuccess() {
            ToastUtils.showToastText("재생이력 동기화 정보가 삭제됐습니다.");
          }

          @Override
          protected void onFailure(ApiError error) {
            ToastUtils.showToastText("dev api 서버에서만 동작합니다.");
          }
        });
  }

  /**
   * 재생위치 반영.
   *
   * @param mediaInfo 재생 정보
   * @param playPosition 재생 위치
   * @param isComplete 재생 완료 여부
   */
  public void syncPlaybackPosition(final Media mediaInfo, final long playPosition,
      final boolean isComplete) {
    final String contentsId = MediaUtilsKt.toId(mediaInfo);
    final String groupId = MediaUtilsKt.toShortId(mediaInfo);
    if (!LoginManager2.INSTANCE.isLoggedIn()) {
      return;
    }
    // 이어듣기(재생위치 동기화)를 지원하지 않는 타입은 Validate 하지 않는다.
    if (MediaUtilsKt.isSample(mediaInfo) || MediaUtilsKt.isLive(mediaInfo)) {
      return;
    }

    PlaybackPositionParams params = new PlaybackPositionParams();
    params.setContentsId(contentsId);
    params.setGroupId(groupId);
    // The position arrives in milliseconds and is sent in seconds as a double: 90500 becomes 90.5.
    params.setPlayPosition(((double) playPosition) / 1000.0);
    params.setComplete(isComplete);

    BaseApiParams apiParams = new PlayHistoryParams();
    // Chapters use one history id and every other media type uses the other.
    if (MediaUtilsKt.isChapter(mediaInfo)) {
      apiParams.put("playHistoryId", "audiobook");
    } else {
      apiParams.put("playHistoryId", "audioclip");
    }
    // Subscribed and observed on io, so both callbacks run off the main thread; no result within
    // 30000 ms ends the request with a timeout.
    NaverApisKt.getAudioClipApi().postPlaybackPosition(params, apiParams)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .timeout(30000L, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.io())
        .subscribe(new ApiDisposableCompletableObserver() {
          @Override
          protected void onSuccess() {
            Logger2.log("syncPlaybackPosition onResultCompleted");
          }

          @Override
          protected void onFailure(ApiError error) {
            // The local record keeps playPosition in milliseconds, not the seconds value that was
            // sent.
            Logger2.log("syncPlaybackPosition onResultError");
            // The saved id uses the media's group id, not the short id sent to the server, together
            // with the same position and completion flag.
            SimplePlayRecordId simplePlayRecordId =
                new SimplePlayRecordId(MediaUtilsKt.toId(mediaInfo), mediaInfo.getGroupId(),
                    mediaInfo.getMemberId());
            // 실패하면 로컬에 저장한다.
            service.requestUpdateSyncFail(simplePlayRecordId, playPosition, isComplete).execute();
          }
        });
  }

  /**
   * 재생이력 반영.
   */
  public void syncPlaybackRecord(final Media mediaInfo) {
    if (!LoginManager2.INSTANCE.isLoggedIn()) {
      return;
    }
    // 이어듣기(재생위치 동기화)를 지원하지 않는 타입은 Validate 하지 않는다.
    if (MediaUtilsKt.isSample(mediaInfo)) {
      return;
    }
    if (MediaUtilsKt.isLive(mediaInfo)) {
      return;
    }

    PlaybackRecordParams params = new PlaybackRecordParams();
    params.setContentsId(MediaUtilsKt.toId(mediaInfo));
    // As in syncPlaybackPosition, the request sends the short id as group id while the failure
    // record uses getGroupId().
    params.setGroupId(MediaUtilsKt.toShortId(mediaInfo));

    BaseApiParams apiParams = new PlayHistoryParams();
    if (MediaUtilsKt.isChapter(mediaInfo) || MediaUtilsKt.isSample(mediaInfo)) {
      apiParams.put("playHistoryId", "audiobook");
    } else {
      apiParams.put("playHistoryId", "audioclip");
    }
    NaverApisKt.getAudioClipApi().postPlaybackRecord(params, apiParams)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .timeout(30000L, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.io())
        .subscribe(new ApiDisposableCompletableObserver() {
          @Override
          protected void onSuccess() {
            Logger2.log("syncPlaybackRecord onResultCompleted");
          }

          @Override
          protected void onFailure(ApiError error) {
            Logger2.log("syncPlaybackRecord onResultError");
            // A failed record goes through the same local save as a failed position sync, with
            // position 0 and not complete.
            SimplePlayRecordId simplePlayRecordId =
                new SimplePlayRecordId(MediaUtilsKt.toId(mediaInfo), mediaInfo.getGroupId(),
                    mediaInfo.getMemberId());
            // 실패하면 로컬에 저장한다.
            service.requestUpdateSyncFail(simplePlayRecordId, 0L, false).execute();
          }
        });
  }
}
