/*
 * Turns a stream item into a list of timed caption cues and reports which cue matches the player
 * position. setStreamItem and setLanguage start loadCaptions, which picks a track from the
 * VodService, downloads it, parses it with parseVtt and stores the cues. startCaptionReading polls
 * on the main thread, and readAt compares each position with those cues, firing the shown and
 * hidden callbacks only when the matching cue changes. Loading may finish on a background thread,
 * so the shared fields cues, shownCue, language, enabled and visible are written under the object
 * lock. The companion's preference and parsing helpers work without any instance.
 */
package com.zalviren.carbon.provider.manager.amazonplayer.caption

import android.content.Context
import android.content.res.Resources
import com.zalviren.carbon.model.base.StreamItem
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.network.service.VodService
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.LocaleManager
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.webvtt.WebvttCueInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Captions of on-demand videos: loads the WebVTT track of the chosen language for the stream item
 * and, while reading, reports the cue that matches the player's position as it starts (with its
 * text) and when no cue is left (with an empty text).
 * The caption and text-to-speech languages are kept in the app's preferences.
 *
 * @param defaultLanguage language code used until one is chosen
 * @param captionsEnabled whether captions start enabled
 * @param eventId the stream's event; looked up from the stream item's feature when null
 */
class CaptionManager<T>(
    private val defaultLanguage: String,
    captionsEnabled: Boolean,
    private val eventId: Long?,
    private val vodServiceSingle: Single<VodService>,
) : CaptionInteractor<T> {

    /**
     * Holds only the current caption load; loadCaptions clears it before adding a new one, so an
     * earlier request is disposed and cannot overwrite the cues.
     */
    private val disposables = CompositeDisposable()
    /**
     * The running position poll, or null while captions are not being read.
     */
    private var readingDisposable: Disposable? = null
    private var item: T? = null
    private var streamItem: StreamItem? = null
    private var language: String = defaultLanguage
    private var enabled: Boolean = captionsEnabled
    /**
     * Cues are reported only while enabled and visible are both true; visible starts false, so
     * nothing is reported before showCaption.
     */
    private var visible: Boolean = false
    /**
     * Cues in file order; readAt takes the first one covering the position, so where cues overlap
     * the earlier one wins.
     */
    private var cues: List<VttCue> = emptyList()
    /**
     * The last cue handed to a listener, compared on each poll so callbacks fire only on a change;
     * null means nothing is shown.
     */
    private var shownCue: VttCue? = null

    override fun setCaptionsEnabled(enabled: Boolean) {
        synchronized(this) { this.enabled = enabled }
        // hideCaption also sets visible to false, so after turning captions back on, showCaption
        // is needed before anything is reported.
        if (!enabled) hideCaption()
    }

    override fun setLanguage(language: String) {
        val changed = synchronized(this) {
            // A blank code falls back to the default: with default "en" and "en" current,
            // setLanguage("") changes nothing and starts no load.
            val newLanguage = language.ifBlank { defaultLanguage }
            val different = newLanguage != this.language
            this.language = newLanguage
            different
        }
        if (changed) loadCaptions()
    }

    override fun setItem(item: T) {
        synchronized(this) { this.item = item }
    }

    override fun setStreamItem(streamItem: StreamItem) {
        synchronized(this) {
            this.streamItem = streamItem
            // Cues of the previous item are dropped at once, so none of them is reported while the
            // new track loads or if the load fails.
            cues = emptyList()
            shownCue = null
        }
        loadCaptions()
    }

    override fun resetCaptions() {
        // Only the reported cue is forgotten, so the next poll reports the cue at the current
        // position again.
        synchronized(this) { shownCue = null }
    }

    override fun clearCaptions() {
        // Unlike resetCaptions, the cue list is emptied too, so nothing is reported until a later
        // load fills it.
        synchronized(this) {
            cues = emptyList()
            shownCue = null
        }
    }

    /**
     * Polls the position four times a second on the main thread and reports cue changes.
     */
    override fun startCaptionReading(
        positionProvider: () -> Long,
        onCaptionShown: ((String) -> Unit)?,
        onCaptionHidden: ((String) -> Unit)?,
    ) {
        // Stopping first keeps a single poll running per instance.
        stopCaptionReading()
        // With no initial delay the first read happens at once; an exception from the position
        // provider or a callback reaches the error handler, which logs it, and the poll ends.
        readingDisposable = Observable.interval(0L, 250L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe({ readAt(positionProvider(), onCaptionShown, onCaptionHidden) },
                { error -> Logger.e(TAG, "startCaptionReading: ", error) })
    }

    private fun readAt(positionMs: Long, onShown: ((String) -> Unit)?, onHidden: ((String) -> Unit)?) {
        val (current, previous) = synchronized(this) {
            // This return leaves readAt itself, so no callback fires while captions are off or
            // hidden.
            if (!enabled || !visible) return
            // The player gives milliseconds and cues hold microseconds: 1500 ms becomes 1,500,000
            // µs, which lies in a cue from 1,000,000 to 4,000,000; the end is excluded, so at 4000
            // ms that cue no longer matches.
            val positionUs = positionMs * 1000L
            val cue = cues.firstOrNull { positionUs >= it.webVttCueInfo.startTimeUs && positionUs < it.webVttCueInfo.endTimeUs }
            val before = shownCue
            if (cue == before) return
            shownCue = cue
            cue to before
        }
        // Hiding hands over the empty caption, so a listener can clear what it shows.
        if (previous != null && current == null) onHidden?.invoke("")
        // The callbacks run after the lock is released; moving straight from one cue to the next
        // calls only onShown.
        current?.let { onShown?.invoke(textOf(it)) }
    }

    override fun stopCaptionReading() {
        // shownCue is kept, so a restarted poll reports nothing until the cue at the position
        // differs from the last one reported.
        readingDisposable?.dispose()
        readingDisposable = null
    }

    /**
     * Shows captions in the language (a language code), loading its track when needed.
     */
    override fun showCaption(caption: String) {
        synchronized(this) { visible = true }
        setLanguage(caption)
        // An empty list, for example after clearCaptions, is refilled here; if setLanguage has
        // just started a load, this starts another, and loadCaptions clearing the disposables
        // drops the first.
        if (cues.isEmpty()) loadCaptions()
    }

    override fun hideCaption() {
        synchronized(this) {
            visible = false
            // Clearing the reported cue makes the next show report the current cue again.
            shownCue = null
        }
    }

    /**
     * Loads the track of the current language for the stream item, in the background.
     */
    private fun loadCaptions() {
        val owner = synchronized(this) { streamItem } ?: return
        // The id comes from the parent session first, then the live stream, then the item; with
        // none of these no load starts and the cues stay as they are.
        val streamId = owner.parentSession?.id ?: owner.parentLiveStream?.id ?: owner.parentItem?.id ?: return
        // The language is captured now and compared on success, so a result for a language changed
        // in the meantime is discarded.
        val wanted = synchronized(this) { language }
        disposables.clear()
        disposables.add(vodServiceSingle
            .subscribeOn(Schedulers.io())
            .flatMap { service ->
                val stream = resolveEventId(owner)
                    ?: return@flatMap Single.error<List<VttCue>>(IllegalStateException("No event for stream $streamId"))
                // The track is a case-insensitive language match, else the first track, else an
                // empty cue list; for "EN" a track marked "en" is taken.
                service.getCaptionTracks(stream, streamId).singleOrError().flatMap { document ->
                    val track = document.firstOrNull { it.language.equals(wanted, ignoreCase = true) }
                        ?: document.firstOrNull()
                        ?: return@flatMap Single.just(emptyList<VttCue>())
                    // use closes the response body once it has been read as a string.
                    service.getCaptionFile(track.url).singleOrError().map { body -> body.use { parseVtt(it.string()) } }
                }
            }
            .subscribe({ loaded ->
                synchronized(this) {
                    // The success handler may run on a background thread, hence the lock around
                    // the write.
                    if (language == wanted) {
                        cues = loaded
                        shownCue = null
                    }
                }
            }, { error -> Logger.e(TAG, "loadCaptions: ", error) }))
    }

    private fun resolveEventId(owner: StreamItem): Long? {
        // An event id given to the constructor is used without any lookup.
        eventId?.let { return it }
        // Same order as for the stream id; an unknown component gives null, which fails the load.
        val componentId = owner.parentSession?.componentId ?: owner.parentLiveStream?.componentId ?: owner.parentItem?.componentId
        return componentId?.let { ComponentHelper.getComponent(it)?.eventId }
    }

    companion object {
        private const val TAG = "CaptionManager"
        private const val PREFS = "carbon_captions"
        private const val KEY_CAPTION_LANGUAGE = "caption_language"
        private const val KEY_TTS_LANGUAGE = "tts_language"
        private const val KEY_CAPTIONS_ENABLED = "captions_enabled"
        const val CAPTION_STATE_OFF = "off"

        private fun preferences(context: Context) =
            context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        /**
         * Language of the system's first locale, used when no language is stored.
         */
        private val deviceLanguage: String
            get() = Resources.getSystem().configuration.locales[0].language

        @JvmStatic
        fun getCaptionLanguage(context: Context): String =
            preferences(context).getString(KEY_CAPTION_LANGUAGE, null) ?: deviceLanguage

        @JvmStatic
        fun setCaptionLanguage(context: Context, languageCode: String) {
            preferences(context).edit().putString(KEY_CAPTION_LANGUAGE, languageCode).apply()
        }

        @JvmStatic
        fun getTtsLanguage(context: Context): String =
            preferences(context).getString(KEY_TTS_LANGUAGE, null) ?: deviceLanguage

        @JvmStatic
        fun setTtsLanguage(context: Context, languageCode: String) {
            preferences(context).edit().putString(KEY_TTS_LANGUAGE, languageCode).apply()
        }

        @JvmStatic
        fun getCaptionLanguageName(context: Context): CharSequence = LocaleManager.getLanguageName(getCaptionLanguage(context))

        @JvmStatic
        fun getTtsLanguageName(context: Context): CharSequence = LocaleManager.getLanguageName(getTtsLanguage(context))

        /**
         * Only writes the preference; the enabled state of a CaptionManager instance changes only
         * through its own setCaptionsEnabled.
         */
        @JvmStatic
        fun setCaptionsEnabled(context: Context, enabled: Boolean) {
            preferences(context).edit().putBoolean(KEY_CAPTIONS_ENABLED, enabled).apply()
        }

        /**
         * The caption language code while captions are on, "off" otherwise (for telemetry).
         */
        @JvmStatic
        fun getCaptionState(context: Context): String =
            if (preferences(context).getBoolean(KEY_CAPTIONS_ENABLED, false)) getCaptionLanguage(context) else CAPTION_STATE_OFF

        /**
         * The last lines of the text (all of it when it has fewer).
         */
        @JvmStatic
        fun getLastLines(text: String?, lineCount: Int): CharSequence {
            // Null or empty text, or a count of zero or less, gives an empty result.
            if (text.isNullOrEmpty() || lineCount <= 0) return ""
            // With "a\nb\nc" and 2 the result is "b\nc"; a trailing newline counts as an empty
            // last line, so "a\n" with 1 gives "".
            val lines = text.split('\n')
            return lines.takeLast(lineCount).joinToString("\n")
        }

        /**
         * A cue without text is reported as an empty string.
         */
        private fun textOf(cue: VttCue): String = cue.webVttCueInfo.cue.text?.toString() ?: ""

        /**
         * The cues of a WebVTT file, in file order. Cue settings and styles are ignored.
         */
        @JvmStatic
        fun parseVtt(content: String): List<VttCue> {
            val cues = ArrayList<VttCue>()
            // Line endings are normalised first, then blocks are split on blank lines; the WEBVTT
            // header and other blocks without a timing line are skipped below.
            val blocks = content.replace("\r\n", "\n").replace('\r', '\n').split(Regex("\n\\s*\n"))
            var id = 0L
            for (block in blocks) {
                val lines = block.lines().filter { it.isNotBlank() }
                // Lines before the timing line, such as a cue id, are left out of the text.
                val timingIndex = lines.indexOfFirst { it.contains("-->") }
                if (timingIndex < 0) continue
                val parts = lines[timingIndex].split("-->")
                // A block whose timestamp does not parse is skipped rather than failing the whole
                // file.
                val start = parseTimestampUs(parts[0].trim()) ?: continue
                // Settings after the end time are cut at the first space: "00:04.000 align:start"
                // gives "00:04.000".
                val end = parseTimestampUs(parts[1].trim().substringBefore(' ')) ?: continue
                // Tags are stripped: "<b>Hi</b>" becomes "Hi".
                val text = lines.drop(timingIndex + 1).joinToString("\n").replace(Regex("<[^>]+>"), "")
                val cue = Cue.Builder().setText(text).build()
                // Ids count up from 0 over kept cues only.
                cues.add(VttCue(id++, WebvttCueInfo(cue, start, end)))
            }
            return cues
        }

        private fun parseTimestampUs(value: String): Long? {
            val parts = value.split(':')
            return try {
                // Three fields are read as hours, minutes and seconds, two as minutes and seconds;
                // any other count gives null.
                val (hours, minutes, secondsPart) = when (parts.size) {
                    3 -> Triple(parts[0].toLong(), parts[1].toLong(), parts[2])
                    2 -> Triple(0L, parts[0].toLong(), parts[1])
                    else -> return null
                }
                val seconds = secondsPart.substringBefore('.').toLong()
                // The fraction is padded or cut to three digits: "01:02:03.5" gives 1 h, 2 min, 3
                // s and 500 ms, so ((3600 + 120 + 3) × 1000 + 500) × 1000 = 3,723,500,000 µs;
                // without a dot the milliseconds are 0.
                val millis = secondsPart.substringAfter('.', "0").padEnd(3, '0').take(3).toLong()
                ((hours * 3600 + minutes * 60 + seconds) * 1000 + millis) * 1000
            } catch (e: NumberFormatException) {
                // Any field that is not a number turns the whole timestamp into null.
                null
            }
        }
    }
}
