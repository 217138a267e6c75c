package com.naver.naveraudio.data.realm.modules.playlist

import app.model2.PublishClipModel
import io.realm.annotations.RealmModule

/** Schema of the play list realm (PlayListRealmHolder). */
@RealmModule(classes = [PublishClipModel::class])
class PlayListCommonModule
