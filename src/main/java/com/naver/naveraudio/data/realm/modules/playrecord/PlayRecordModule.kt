package com.naver.naveraudio.data.realm.modules.playrecord

import app.playrecord2.PlayRecordRO
import app.playrecord2.PlayRecordSyncFailListRO
import app.playrecord2.PlayRecordSyncListRO
import io.realm.annotations.RealmModule

/** Schema of the play-record realms, the classes PlayRecordModuleMediator serves. */
@RealmModule(classes = [PlayRecordSyncListRO::class, PlayRecordSyncFailListRO::class, PlayRecordRO::class])
class PlayRecordModule
