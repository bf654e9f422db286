/*
 * Contract for a speech engine: set it up with a Context, speak or stop text, choose a Locale and
 * shut it down.
 */
package com.zalviren.carbon.provider.manager.tts

import android.content.Context
import java.util.Locale

interface TextToSpeechInteractor {
    fun speak(text: CharSequence?): Int
    fun setLanguage(loc: Locale)
    fun init(context: Context)
    fun shutdown()
    fun stop()
}
