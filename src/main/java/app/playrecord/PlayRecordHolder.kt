package app.playrecord

import app.live.BaseModel

/**
 * The model slot ModelProviderManager keeps for play records; the records themselves are read and
 * written through PlayRecordController.
 */
class PlayRecordHolder : BaseModel()
