package com.zalviren.carbon.provider.enums;

/**
 * Which language the player's language picker sets: the caption language or the text-to-speech
 * language.
 */
public enum PlayerLanguagePickerType {
    CAPTION,
    TTS
}
