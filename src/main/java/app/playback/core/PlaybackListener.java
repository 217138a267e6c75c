/*
 * Declares callbacks a playback consumer implements to hear about errors, source changes, snapshot
 * updates, loads and plays, and metadata maps. Every method is annotated to run on a worker thread
 * and takes a non-null argument.
 */
package app.playback.core;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackSource;
import com.naver.playback.exception.PlaybackException;

import java.util.HashMap;

public interface PlaybackListener {

  @WorkerThread
  void onError(@NonNull PlaybackException exception);

  @WorkerThread
  void onSourceChanged(@NonNull PlaybackSource source);

  @WorkerThread
  void onSnapshotUpdated(@NonNull PlaybackSnapshot snapshot);

  @WorkerThread
  void onSnapshotLoaded(@NonNull PlaybackSnapshot snapshot);

  @WorkerThread
  void onMetadataChanged(@NonNull HashMap<String, String> metadata);

  @WorkerThread
  void onSnapshotPlayed(@NonNull PlaybackSnapshot snapshot);

}
