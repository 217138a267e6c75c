package com.naver.naveraudio.data.realm.modules.clip

import data.model.ChannelEpisodes
import data.model.ChannelRO
import data.model.Episode
import data.model.Keyword
import data.model.KeywordList
import io.realm.annotations.RealmModule

/** Schema of the shared clip realm (EpisodeRealm): episodes, channels, play lists, search keywords. */
@RealmModule(classes = [Episode::class, ChannelRO::class, ChannelEpisodes::class, Keyword::class, KeywordList::class])
class ClipCommonModule
