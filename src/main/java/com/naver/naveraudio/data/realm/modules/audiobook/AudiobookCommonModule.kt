package com.naver.naveraudio.data.realm.modules.audiobook

import app.audiobook.realm.AudiobookChapterRO
import app.audiobook.realm.AudiobookRO
import io.realm.annotations.RealmModule

/** Schema of the shared audiobook realm: audiobooks and their chapters. */
@RealmModule(classes = [AudiobookRO::class, AudiobookChapterRO::class])
class AudiobookCommonModule
