/*
 * Holds one chapter entry of an audiobook, built only through the factory from a chapter value
 * object plus access and download flags. Constructor values are immutable and feed derived
 * properties such as lock state and duration in milliseconds. LiveData fields carry the changing
 * UI state (checked, playing, position, speed, download, progress) for observers.
 */
package audiobook.chapter

import androidx.lifecycle.MutableLiveData
import app.download3.DownloadState
import com.naver.naveraudio.legacy.vo.AudioFileVO
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO

/**
 * Equality, hashCode and toString of this data class use only these constructor values, so two
 * entries with the same chapter data compare equal whatever their LiveData or var fields hold.
 */
data class AudiobookEndChapter private constructor(
  val audiobookId: String,
  val chapterNo: Int,
  val audiobookTitle: String?,
  val chapterTitle: String?,
  val audioId: String?,
  val audioStatusCd: String?,
  val playTime: Double,
  val fileSize: Long,
  val description: String?,
  val audioFiles: List<AudioFileVO>?,
  val displayOrder: Int,
  val isSample: Boolean,
  val isFree: Boolean,
  val hasOwnPermission: Boolean,
  val samplePlayType: String?,
  val imageUrl: String,
  val isDownloadable: Boolean
) {
  val checkedLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
  /**
   * Starts at -1 rather than 0, which keeps an unset position distinct from the very start of the
   * track.
   */
  val positionLiveData: MutableLiveData<Long> = MutableLiveData(-1)
  val playingLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
  var speedLiveData: MutableLiveData<Float> = MutableLiveData(0f)
  var downloadStateLiveData: MutableLiveData<DownloadState> = MutableLiveData(DownloadState.NONE)
  var durationLiveData: MutableLiveData<Long> = MutableLiveData(0L)
  private var resumePosition = 0L
  private var sortIndex: Int? = 0
  private var subtitle: String? = ""
  private var caption: String? = ""
  private var tag: String? = ""
  private var label: String? = ""

  val progressLiveData: MutableLiveData<Float> = MutableLiveData(0f)
  // Filled from download events of this chapter.
  var author: String? = null
  var duration: Int? = null
  var thumbnailUrl: String? = null
  var narrator: String? = null
  var coverUrl: String? = null
  var downloadedBytes: Long = 0L

  /**
   * Locked only when all three grants are missing; for example, a sample chapter is never locked,
   * even without ownership or the free flag.
   */
  val isLocked: Boolean
    get() = !isSample && !hasOwnPermission && !isFree

  /**
   * Scales by 1000 and truncates toward zero: a playTime of 12.3456 gives 12345.6, which toLong
   * turns into 12345.
   */
  val playTimeMillis: Long
    get() = (playTime * 1000).toLong()

  /**
   * True only for a sample chapter with neither ownership nor the free flag; either of those makes
   * it false.
   */
  val isSampleOnly: Boolean
    get() = isSample && !hasOwnPermission && !isFree

  fun setSubtitle(subtitle: String?) {
    this.subtitle = subtitle
  }

  fun setSortIndex(sortIndex: Int?) {
    this.sortIndex = sortIndex
  }

  fun setResumePosition(resumePosition: Long) {
    this.resumePosition = resumePosition
  }

  fun setTag(tag: String?) {
    this.tag = tag
  }

  fun setLabel(label: String?) {
    this.label = label
  }

  fun setCaption(caption: String?) {
    this.caption = caption
  }

  companion object factory {
    fun create(
      chapter: AudiobookChapterVO,
      isDownloadable: Boolean,
      imageUrl: String,
      audiobookTitle: String,
      isFree: Boolean,
      hasOwnPermission: Boolean
    ): AudiobookEndChapter {
      // The file size comes from the first audio file only, and falls back to 0 when the list is
      // null or empty.
      return AudiobookEndChapter(
        chapter.audiobookId,
        chapter.chapterNo,
        audiobookTitle,
        chapter.chapterTitle,
        chapter.audioId,
        chapter.audioStatusCd,
        chapter.playTime,
        chapter.audioFiles?.getOrNull(0)?.fileSize ?: 0L,
        chapter.description,
        chapter.audioFiles,
        chapter.displayOrder,
        chapter.isSample,
        isFree,
        hasOwnPermission,
        chapter.samplePlayType,
        imageUrl,
        isDownloadable
      )
    }
  }
}
