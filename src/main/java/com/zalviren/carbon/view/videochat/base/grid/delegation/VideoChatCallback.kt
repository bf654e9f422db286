/*
 * Declares the events a participant's video tile can receive, covering signal, volume, video add,
 * remove, pause, resume and resize, and audio mute. Each event has an empty default body, so
 * implementers override only what they handle.
 */
package com.zalviren.carbon.view.videochat.base.grid.delegation

import com.amazonaws.services.chime.sdk.meetings.audiovideo.SignalStrength
import com.amazonaws.services.chime.sdk.meetings.audiovideo.VolumeLevel

interface VideoChatCallback {
    fun onSignalStrengthChanged(signalStrength: SignalStrength) {
    }

    fun onVolumeChanged(volumeLevel: VolumeLevel) {
    }

    fun onVideoAdded() {
    }

    fun onVideoRemoved() {
    }

    fun onVideoResumed() {
    }

    fun onVideoPausedChanged(isPaused: Boolean) {
    }

    fun onVideoPaused() {
    }

    fun onAudioMuted() {
    }

    fun onAudioUnmuted() {
    }

    fun onVideoSizeChanged() {
    }
}
