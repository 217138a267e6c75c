package com.naver.naveraudio.network.api.response

/**
 * Result of registering a voice-creator clip. No caller reads its fields yet.
 */
class VoiceCreatorClipRegistResponse
