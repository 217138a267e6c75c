package com.naver.naveraudio.audioeditor.ui.component

import sori.timeline.ActionScope

// The edit actions end a merge block in these words. What the block recorded is pushed when the
// merge returns, so commit only marks the end; cancel and abort drop the record.

internal fun ActionScope.commit() = Unit

internal fun ActionScope.cancel() = reset()

internal fun ActionScope.abort() = reset()
