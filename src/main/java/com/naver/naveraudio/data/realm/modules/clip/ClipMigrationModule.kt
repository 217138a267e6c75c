package com.naver.naveraudio.data.realm.modules.clip

import app.realm.model2.MigrationEpisodeProgressRO
import app.realm.model2.UserEpisodeListRO
import io.realm.annotations.RealmModule

/** Schema of the migration backup realm (MigrationRealm). */
@RealmModule(classes = [MigrationEpisodeProgressRO::class, UserEpisodeListRO::class])
class ClipMigrationModule
