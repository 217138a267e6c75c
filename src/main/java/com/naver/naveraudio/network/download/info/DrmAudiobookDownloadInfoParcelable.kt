/*
 * Writes a DrmAudiobookDownloadInfo into an Android Parcel and reads it back under Parceler's
 * wrapper contract. write emits an identity int first. Only for an instance not yet seen in the
 * shared IdentityCollection does it then emit the fields in a fixed order. read consumes the same
 * sequence and returns the earlier instance when an identity repeats. Parcel data carries no field
 * names, so the order in read and write must stay identical.
 */
package com.naver.naveraudio.network.download.info

import android.os.Parcel
import android.os.Parcelable
import app.download3.DownloadState
import app.download3.DownloadType
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Holds the wrapped instance unchanged; getParcel hands back that same object.
 */
open class `DrmAudiobookDownloadInfo$$Parcelable`(private val downloadInfo: DrmAudiobookDownloadInfo) : Parcelable, ParcelWrapper<DrmAudiobookDownloadInfo> {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(downloadInfo, dest, flags, IdentityCollection())
    }

    override fun getParcel(): DrmAudiobookDownloadInfo {
        return downloadInfo
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<`DrmAudiobookDownloadInfo$$Parcelable`> {
            // Each top-level read starts with an empty IdentityCollection, as writeToParcel does
            // for each write.
            override fun createFromParcel(source: Parcel) = `DrmAudiobookDownloadInfo$$Parcelable`(read(source, IdentityCollection()))

            override fun newArray(size: Int) = arrayOfNulls<`DrmAudiobookDownloadInfo$$Parcelable`>(size)
        }

        // Instances already seen in this parcel are returned by identity; a reserved one means a construction loop.
        @JvmStatic
        fun read(source: Parcel, context: IdentityCollection): DrmAudiobookDownloadInfo {
            val identity = source.readInt()
            if (context.containsKey(identity)) {
                if (context.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                @Suppress("UNCHECKED_CAST")
                return context.get(identity) as DrmAudiobookDownloadInfo
            }
            // Reserving the slot before construction lets a nested read of this identity detect
            // the loop through isReserved.
            val realIdentity = context.reserve()
            val downloadTypeName = source.readString()
            // A null name comes from a null downloadType on write; valueOf throws
            // IllegalArgumentException for a name not in the enum.
            val downloadType = if (downloadTypeName == null) null else DownloadType.valueOf(downloadTypeName)
            val `this$Parcel_downloadInfoParcelable`: DrmAudiobookDownloadInfo
            `this$Parcel_downloadInfoParcelable` = DrmAudiobookDownloadInfo(downloadType!!)
            // Storing under the reserved index makes the object reachable before its fields are
            // filled.
            context.put(realIdentity, `this$Parcel_downloadInfoParcelable`)
            `this$Parcel_downloadInfoParcelable`.also { downloadinfo ->

                downloadinfo.chapterNo = source.readInt()
                downloadinfo.drmSourceUrl = source.readString()
                // audiobookId, audiobookTitle and chapterTitle are non-null properties, so reading
                // a null string for any of them throws.
                downloadinfo.audiobookId = source.readString()!!
                downloadinfo.cookie = source.readString()
                downloadinfo.drmLicenseUrl = source.readString()
                downloadinfo.downloadContentKey = source.readString()
                downloadinfo.drmContentId = source.readString()
                downloadinfo.audiobookTitle = source.readString()!!
                downloadinfo.chapterTitle = source.readString()!!
                downloadinfo.targetFileSize = source.readLong()

                downloadinfo.userId = source.readString()
                downloadinfo.thumbnailUrl = source.readString()
                // These fields belong to the base download record: path, file name, downloaded
                // size, state, audio id and total size.
                downloadinfo.path = source.readString()
                downloadinfo.fileName = source.readString()
                downloadinfo.downloadedFileSize = source.readLong()
                val downloadStateName = source.readString()
                // A null name restores a null state, which mirrors the write side.
                downloadinfo.downloadState = if (downloadStateName != null) DownloadState.valueOf(downloadStateName) else null
                downloadinfo.audioId = source.readString()
                downloadinfo.totalFileSize = source.readLong()
            }
            // The object is also stored under the identity taken from the stream, so a later
            // repeat of that int returns it through the check at the top.
            context.put(identity, `this$Parcel_downloadInfoParcelable`)
            return `this$Parcel_downloadInfoParcelable`
        }

        @JvmStatic
        fun write(downloadInfo: DrmAudiobookDownloadInfo, dest: Parcel, flags: Int, context: IdentityCollection) {
            // getKey returns -1 for an instance not yet written in this context. Otherwise only
            // its identity int is written, and read resolves that int back to the earlier object.
            val cachedIdentity = context.getKey(downloadInfo)
            if (cachedIdentity != -1) {
                dest.writeInt(cachedIdentity)
            } else {
                // put assigns and records a new identity, so a second write of this instance in
                // the same context emits only that int.
                val identity = context.put(downloadInfo)
                dest.writeInt(identity)

                // The type name goes first because read needs it to construct the object before it
                // fills any field.
                dest.writeString(downloadInfo.downloadType?.name)
                dest.writeInt(downloadInfo.chapterNo)
                dest.writeString(downloadInfo.drmSourceUrl)
                dest.writeString(downloadInfo.audiobookId)
                dest.writeString(downloadInfo.cookie)
                dest.writeString(downloadInfo.drmLicenseUrl)
                dest.writeString(downloadInfo.downloadContentKey)
                dest.writeString(downloadInfo.drmContentId)
                dest.writeString(downloadInfo.audiobookTitle)
                dest.writeString(downloadInfo.chapterTitle)
                dest.writeLong(downloadInfo.targetFileSize)
                dest.writeString(downloadInfo.userId)
                dest.writeString(downloadInfo.thumbnailUrl)
                dest.writeString(downloadInfo.path)
                dest.writeString(downloadInfo.fileName)
                dest.writeLong(downloadInfo.downloadedFileSize)
                // Enums are written as their names, and a null state is written as a null string.
                dest.writeString(downloadInfo.downloadState?.name)
                dest.writeString(downloadInfo.audioId)
                dest.writeLong(downloadInfo.totalFileSize)
            }
        }
    }
}
