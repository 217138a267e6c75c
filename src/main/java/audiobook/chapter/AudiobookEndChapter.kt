package audiobook.chapter

import androidx.lifecycle.MutableLiveData
import app.download3.DownloadState
import com.naver.naveraudio.legacy.vo.AudioFileVO
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO

/**
 * Equality and hashing use only the constructor fields. The LiveData holders and the values set
 * through the setters take no part.
 */
data class AudiobookEndChapter private constructor(
  private val audiobookId: String,
  private val chapterNo: Int,
  private val audiobookTitle: String?,
  private val chapterTitle: String?,
  private val audioId: String?,
  private val audioStatusCd: String?,
  private val playTime: Double,
  private val fileSize: Long,
  private val description: String?,
  private val audioFiles: List<AudioFileVO>?,
  private val displayOrder: Int,
  private val isSample: Boolean,
  private val isFree: Boolean,
  private val hasOwnPermission: Boolean,
  private val samplePlayType: String?,
  private val imageUrl: String,
  private val isDownloadable: Boolean
) {
  private val checkedLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
  private val positionLiveData: MutableLiveData<Long> = MutableLiveData(-1)
  private val playingLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
  private var speedLiveData: MutableLiveData<Float> = MutableLiveData(0f)
  private var downloadStateLiveData: MutableLiveData<DownloadState> = MutableLiveData(DownloadState.NONE)
  private var durationLiveData: MutableLiveData<Long> = MutableLiveData(0L)
  private var resumePosition = 0L
  private var sortIndex: Int? = 0
  private var subtitle: String? = ""
  private var caption: String? = ""
  private var tag: String? = ""
  private var label: String? = ""

  fun getAudiobookId(): String {
    return audiobookId
  }

  fun getAudiobookTitle(): String? {
    return audiobookTitle
  }

  fun getChapterNo(): Int {
    return chapterNo
  }

  fun getSpeedLiveData(): MutableLiveData<Float> {
    return speedLiveData
  }

  fun getDownloadStateLiveData(): MutableLiveData<DownloadState> {
    return downloadStateLiveData
  }

  fun getFileSize(): Long {
    return fileSize
  }

  fun getChapterTitle(): String? {
    return chapterTitle
  }

  fun hasOwnPermission(): Boolean {
    return hasOwnPermission
  }

  fun getImageUrl(): String {
    return imageUrl
  }

  /**
   * Locked only when it is not a sample, not owned and not free. Free or owned unlocks even a
   * sample. This and isSampleOnly are never both true.
   */
  fun isLocked(): Boolean {
    return !isSample && !hasOwnPermission && !isFree
  }

  // 초기값은 -1이다.
  fun getPositionLiveData(): MutableLiveData<Long> {
    return positionLiveData
  }

  fun getDurationLiveData(): MutableLiveData<Long> {
    return durationLiveData
  }

  /**
   * Treats playTime as seconds and truncates the fraction: 12.3456 becomes 12345 ms.
   */
  fun getPlayTimeMillis(): Long {
    return (playTime * 1000).toLong()
  }

  fun getSamplePlayType(): String? {
    return samplePlayType
  }

  fun getPlayingLiveData(): MutableLiveData<Boolean> {
    return playingLiveData
  }

  /**
   * True for a sample the user can't otherwise play. Owning it or being free clears this.
   */
  fun isSampleOnly(): Boolean {
    return isSample && !hasOwnPermission && !isFree
  }

  fun isDownloadable(): Boolean {
    return isDownloadable
  }

  fun isFree(): Boolean {
    return isFree
  }

  fun getCheckedLiveData(): MutableLiveData<Boolean> {
    return checkedLiveData
  }

  fun isSample(): Boolean {
    return isSample
  }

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

  companion object Factory {
    fun create(
      chapter: AudiobookChapterVO,
      isDownloadable: Boolean,
      imageUrl: String,
      audiobookTitle: String,
      isFree: Boolean,
      hasOwnPermission: Boolean
    ): AudiobookEndChapter {
      // The size comes from the first audio file only. It is 0 when the list is null or empty.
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
