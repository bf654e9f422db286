/*
 * Immutable bus message for a text-to-speech language switch. It holds the name shown to the user
 * together with the old and new language keys, so receivers can compare them directly. The
 * constructor stores all three as given, with no null or equality checks, so the old and new keys
 * may be the same.
 */
package com.zalviren.carbon.model.event;

/**
 * The text-to-speech language of the player was changed.
 */
public class UpdateTtsLanguageEvent {

    private final String languageVisibleName;
    private final String prevLanguageKey;
    private final String newLanguageKey;

    public UpdateTtsLanguageEvent(String languageVisibleName, String prevLanguageKey, String newLanguageKey) {
        this.languageVisibleName = languageVisibleName;
        this.prevLanguageKey = prevLanguageKey;
        this.newLanguageKey = newLanguageKey;
    }

    /** The chosen language as shown to the user. */
    public String getLanguageVisibleName() {
        return languageVisibleName;
    }

    public String getPrevLanguageKey() {
        return prevLanguageKey;
    }

    public String getNewLanguageKey() {
        return newLanguageKey;
    }

    @Override
    public String toString() {
        return "UpdateTtsLanguageEvent{languageVisibleName='" + languageVisibleName + "', prevLanguageKey='" + prevLanguageKey
                + "', newLanguageKey='" + newLanguageKey + "'}";
    }
}
