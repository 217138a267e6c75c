package app.service

/**
 * 오디오클립 정보 API, on the AUDIO_CLIP server beside AudioClipApi. No call of the app goes through it yet.
 */
interface AudioClipInfoApi
