/*
 * Registers each link host with its parser and the highest link version it accepts; lookups scan
 * the entries in declaration order, compare hosts case-sensitively, and take the first match.
 */
package app.scheme

import com.naver.naveraudio.scheme.AudiobookSchemeParser
import com.naver.naveraudio.scheme.ChannelSchemeParser
import com.naver.naveraudio.scheme.MoveSchemeParser
import com.naver.naveraudio.scheme.PlayControlSchemeParser
import com.naver.naveraudio.scheme.SearchSchemeParser

// The host name defaults to the one declared by the scheme factory.
enum class SchemeType(val version: Int, val schemeFactory: SchemeParser, val hostName: String = schemeFactory.hostName) {
    MOVE(10, MoveSchemeParser()),
    SETTING(1, SettingSchemeParser()),
    SUBSCRIBED_CHANNELS(1, SubscribedChannelsSchemeParser()),
    CATEGORY(2, CategorySchemeParser()),
    SEARCH(1, SearchSchemeParser()),
    CHANNEL(1, ChannelSchemeParser()),
    CLIP(1, ClipSchemeParser()),
    AUDIOBOOK(6, AudiobookSchemeParser()),
    CHAPTER(1, ChapterSchemeParser()),
    LIVE(6, LiveSchemeParser()),
    SERIES(1, SeriesSchemeParser()),
    CURATION(1, CurationSchemeParser()),
    PLAY_CLIP(1, PlayClipSchemeParser()),
    PLAY_AUDIOBOOK(1, PlayAudiobookSchemeParser()),
    PLAY_CLIP_CURATION(7, PlayClipCurationSchemeParser()),
    /**
     * With version 8, a record link carrying version=9 finds no parser, while one without a
     * version counts as 1 and matches.
     */
    RECORD(8, RecordSchemeParser()),
    OPEN_WEBVIEW(1, OpenWebViewSchemeParser()),
    PLAY_CONTROL(1, PlayControlSchemeParser()),
    /**
     * Its host is also what identifies Kakao links that lack the naveraudio scheme.
     */
    KAKAO_LINK(1, KakaoLinkSchemeParser());
}
