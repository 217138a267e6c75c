/*
 * Maps each controller stage to the component that handles it and tracks which stage is current.
 * Typed getters cast the registered component, so registering the wrong class under a stage fails
 * only when its getter runs.
 */
package com.naver.voicewriter.component;

import app.event2.EventComponent;

import java.util.HashMap;
import java.util.Map;

class StateRegistry {
    private final Map<ControllerState, EventComponent> handlers = new HashMap<>();

    private ControllerState currentState;

    void setCurrentState(ControllerState state) {
        currentState = state;
    }

    /**
     * A second register for the same stage replaces the first.
     */
    void register(ControllerState state, EventComponent component) {
        handlers.put(state, component);
    }

    void clear() {
        handlers.clear();
    }

    /**
     * Null when no stage is current or nothing is registered for it; clear leaves currentState
     * unchanged.
     */
    EventComponent getCurrent() {
        return currentState == null ? null : handlers.get(currentState);
    }

    RecordingComponent getRecording() {
        return (RecordingComponent)handlers.get(ControllerState.RECORDING);
    }

    LoadComponent getPreparing() {
        return (LoadComponent)handlers.get(ControllerState.PREPARING);
    }

    LanguageComponent getReady() {
        return (LanguageComponent)handlers.get(ControllerState.READY);
    }

    WavToAacComponent getProcessing() {
        return (WavToAacComponent)handlers.get(ControllerState.PROCESSING);
    }

    PlaybackComponent getAudioControlling() {
        return (PlaybackComponent)handlers.get(ControllerState.AUDIO_CONTROLLING);
    }

    RegisteringState getRegistering() {
        return (RegisteringState)handlers.get(ControllerState.REGISTERING);
    }
}
