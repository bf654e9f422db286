/*
 * Pairs an id with a parsed WebVTT cue. Two cues count as equal when their id, start time and end
 * time all match, while cue text and settings are ignored.
 */
package com.zalviren.carbon.provider.manager.amazonplayer.caption

import com.google.android.exoplayer2.text.webvtt.WebvttCueInfo

data class VttCue(
    val id: Long,
    val webVttCueInfo: WebvttCueInfo,
) {
    // Equal by id and cue timing
    override fun equals(other: Any?): Boolean {
        return when {
            (other is VttCue) && (other.id == id) && (other.webVttCueInfo.startTimeUs == webVttCueInfo.startTimeUs) && (other.webVttCueInfo.endTimeUs == webVttCueInfo.endTimeUs) -> true
            else -> false
        }
    }

    /**
     * Hashing the start time alone agrees with equals, since equal cues always share it. Cues with
     * the same start but different ids only share a bucket.
     */
    override fun hashCode(): Int {
        val webVttCue = webVttCueInfo
        return webVttCue.startTimeUs.hashCode()
    }
}
