/*
 * Models the "move" deep link: a required destination plus an optional target and an optional
 * command, each an enum that holds the string used in the URI. toUri builds the link from each
 * enum's realName and adds a version from SchemeType.MOVE. writeToParcel and
 * CREATOR.createFromParcel carry the same three fields through a Parcel using the enum constant
 * names, with an int flag before each optional field, so the two methods must keep the same field
 * order.
 */
package com.naver.naveraudio.scheme

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.scheme.SchemeType

/**
 * naveraudio://move?to=<to>&target=<target>&command=<command>
 */
data class MoveScheme(
        val to: Destination,
        val target: Target2? = null,
        val command: Command? = null
) : AudioClipScheme("move") {

    /**
     * Parcelable creator that rebuilds a MoveScheme from a Parcel filled by writeToParcel.
     */
    companion object CREATOR : Parcelable.Creator<MoveScheme> {

        override fun createFromParcel(parcel: Parcel): MoveScheme {
            // Reads in the order writeToParcel wrote: destination name, then a 0/1 flag and maybe
            // a target name, then a 0/1 flag and maybe a command name. valueOf throws if a name
            // matches no constant, and !! throws on a null string.
            return MoveScheme(
                    Destination.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else Target2.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else Command.valueOf(parcel.readString()!!)

            )
        }

        override fun newArray(size: Int): Array<MoveScheme?> = arrayOfNulls(size)
    }

    override fun toUri(): Uri {
        return Uri.Builder().scheme("naveraudio").authority("move")
                .appendQueryParameter("to", to.realName).apply {
                    // A null optional is left out of the query entirely rather than written as an
                    // empty value.
                    if (target != null) {
                        appendQueryParameter("target", target.realName)
                    }
                    if (command != null) {
                        appendQueryParameter("command", command.realName)
                    }
                }.appendQueryParameter("version", SchemeType.MOVE.version.toString()).build()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the constant name, not realName, because createFromParcel rebuilds each enum with
     * valueOf.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(to.name)

        // The 0 flag tells createFromParcel to skip the string read, so null round-trips as null.
        if (target == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(target.name)
        }

        if (command == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(command.name)
        }
    }

    /**
     * realName is the value of the command query parameter.
     */
    enum class Command(val realName: String) {
        PLAY("play");
    }

    /**
     * realName is the value of the target query parameter.
     */
    enum class Target2(val realName: String) {
        CHANNEL("channel"),
        CLIP("clip"),
        AUDIOBOOK("audiobook");
    }

    /**
     * Each realName is the exact text written to the "to" parameter, while the constant name is
     * what goes into a Parcel. Editing a realName changes the URI; renaming a constant changes
     * what parceled data must hold.
     */
    enum class Destination(val realName: String) {
        HOME("home"),                           // 홈
        AUDIOBOOK("audiobook"),                // 오디오북 탭
        SEARCH("search"),                       // 검색 탭
        MY("my"),                               // My탭
        PLAYLIST("playList"),                   // 플레이리스트 탭
        RANKING("ranking"),                     // 랭킹 탭
        MORE("more"),                           // 더보기 탭
        AUDIO_LAB_SETTINGS("audioLabSettings"), // 오디오랩 설정
        LANDING_LIST("landingList"),            // 종합 랜딩
        LIKE("like"),                           // 좋아요 탭
        SCHEDULE("schedule"),                   // 생방송 탭
        PATICIPATED("paticipated"),             // 참여중인 오디오랩탭
        NOTIFICATION("notification"),           // 알림함
        DOWNLOAD_LIST("downloadList"),          // 다운로드 할 음원 리스트

        PURCHASED_LIST("purchasedList"),        // 구매한 음원 리스트
        RECENT_CLIP_LIST("recentClipList"),     // 최신 음원 리스트

        RECOMMEND_PLAYLIST("recommendPlaylist"),// 추천 플레이리스트탭으로 이동
        SUBSCRIBE_UPDATED_LIST("subscribeUpdated"), // 업데이트된 구독 음원

        HOME_AUDIOBOOK("homeAudiobook"),        // 홈-오디오북
        WEEKLY_TOP_10_CLIPS("weeklyTop10Clips"),        // 홈-주간랭킹 10클립
        CLIP_CHART("clipChart"),                        // 홈-클립차트

        BOOKMARK_LIST("bookmarkList"),          // 북마크 목록

        HOME_SCHEDULE("homeSchedule"),          // 홈-생방송
        HOME_RANKING_CHANNEL("homeRankingChannel"),  // 홈-랭킹-채널
        HOME_RANKING_CLIP("homeRankingClip");           // 홈-랭킹-클립
    }
}
