package app.model

/** The id the voice writer's server gives an uploaded recording. */
class AudioIdResult(@JvmField val audioId: String?)
