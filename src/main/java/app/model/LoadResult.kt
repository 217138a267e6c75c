package app.model

/** The voice writer's policy: the longest recording, in seconds. */
class LoadResult(@JvmField val limitTimeSec: Int)
