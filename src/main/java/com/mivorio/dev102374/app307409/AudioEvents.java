package com.mivorio.dev102374.app307409;

/**
 * Events of the audio service.
 */
public final class AudioEvents {
    public enum PlaybackState { Paused }

    private AudioEvents() {
    }
}
