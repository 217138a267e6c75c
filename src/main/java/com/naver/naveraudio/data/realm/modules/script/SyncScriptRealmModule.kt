package com.naver.naveraudio.data.realm.modules.script

import app.script3.ScriptEntity
import app.script3.ScriptRowEntity
import io.realm.annotations.RealmModule

/** Schema of the sync-script realm: stored scripts and their rows. */
@RealmModule(classes = [ScriptEntity::class, ScriptRowEntity::class])
class SyncScriptRealmModule
