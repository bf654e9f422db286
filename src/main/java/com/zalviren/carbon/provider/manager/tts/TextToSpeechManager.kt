/*
 * Wraps Android's TextToSpeech so that calls made before its asynchronous init callback reports
 * SUCCESS, or after a failed init, are skipped or answered with ERROR. onInit sets the ready flag
 * and a speech rate of 1.1. speak passes through three overloads that fill in a null Bundle and a
 * null utterance id. shutdown clears both fields, so init must run again before further use.
 */
package com.zalviren.carbon.provider.manager.tts

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import java.util.Locale

class TextToSpeechManager : TextToSpeechInteractor {
    private var engine: TextToSpeech? = null
    /**
     * Set only by onInit on SUCCESS and cleared by shutdown; every engine call except shutdown
     * checks it.
     */
    private var ready = false

    override fun init(context: Context) {
        engine = TextToSpeech(context) { onInit(it) }
    }

    private fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            ready = true
            // This only takes effect because ready was set just above; setSpeechRate ignores the
            // call while ready is false.
            setSpeechRate(1.1f)
        }
    }

    override fun speak(text: CharSequence?): Int {
        // Always use QUEUE_ADD
        return speakText(text, TextToSpeech.QUEUE_ADD)
    }

    fun speakText(text: CharSequence?, mode: Int): Int {
        return speakWithBundle(text, mode, null)
    }

    fun speakWithBundle(text: CharSequence?, mode: Int, params: Bundle?): Int {
        return speakWithParams(text, mode, params, null)
    }

    fun speakWithParams(text: CharSequence?, mode: Int, params: Bundle?, utteranceId: String?): Int {
        return if (ready && engine != null) {
            engine!!.speak(text, mode, params, utteranceId)
        } else {
            TextToSpeech.ERROR
        }
    }

    override fun setLanguage(loc: Locale) {
        if (ready && engine != null) {
            engine!!.setLanguage(loc)
        }
    }

    fun setSpeechRate(rate: Float) {
        if (ready && engine != null) {
            engine!!.setSpeechRate(rate)
        }
    }

    override fun shutdown() {
        // The engine is shut down whether or not init has reported SUCCESS yet.
        engine?.shutdown()
        engine = null
        ready = false
    }

    override fun stop() {
        if (ready && engine != null) engine!!.stop()
    }
}
