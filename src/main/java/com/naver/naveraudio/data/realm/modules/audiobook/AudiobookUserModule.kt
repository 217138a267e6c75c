package com.naver.naveraudio.data.realm.modules.audiobook

import app.playrecord2.PlayRecordRO
import app.playrecord2.PlayRecordSyncFailListRO
import app.playrecord2.PlayRecordSyncListRO
import app.realm.model.DownloadInfoRO
import io.realm.annotations.RealmModule

/** Schema of the per-user audiobook realm, the classes AudiobookUserModuleMediator serves. */
@RealmModule(
    classes = [PlayRecordSyncListRO::class, PlayRecordSyncFailListRO::class, PlayRecordRO::class, DownloadInfoRO::class]
)
class AudiobookUserModule
