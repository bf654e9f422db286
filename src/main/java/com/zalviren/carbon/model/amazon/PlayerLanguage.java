package com.zalviren.carbon.model.amazon;

/**
 * A caption or text-to-speech language the player offers, as shown to the user, and whether it
 * is the one chosen.
 */
public class PlayerLanguage {

    private final String visibleLanguage;
    private boolean selected;

    public PlayerLanguage(String visibleLanguage) {
        this.visibleLanguage = visibleLanguage;
    }

    public String getVisibleLanguage() {
        return visibleLanguage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "PlayerLanguage{visibleLanguage='" + visibleLanguage + "', selected=" + selected + '}';
    }
}
