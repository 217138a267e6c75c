package com.naver.naveraudio.data.realm.modules.clip

import app.model.user.UserEpisodeListRO
import app.model.user.UserEpisodeRO
import app.model.user.UserPlayLogSyncListRO
import io.realm.annotations.RealmModule

/** Schema of the per-user clip realm (UserRealm): play records and their sync lists. */
@RealmModule(classes = [UserEpisodeRO::class, UserEpisodeListRO::class, UserPlayLogSyncListRO::class])
class ClipUserModule
