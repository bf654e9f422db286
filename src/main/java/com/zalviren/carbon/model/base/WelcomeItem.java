/*
 * A What's Up card carrying a header and message text, both set once in the constructor.
 */
package com.zalviren.carbon.model.base;

/**
 * The welcome card at the top of the What's Up feed.
 */
public class WelcomeItem implements WhatsUpItem {

    private final String welcomeHeader;
    private final String welcomeMessage;

    public WelcomeItem(String welcomeHeader, String welcomeMessage) {
        this.welcomeHeader = welcomeHeader;
        this.welcomeMessage = welcomeMessage;
    }

    public String getWelcomeHeader() {
        return welcomeHeader;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    @Override
    public int getWhatsUpType() {
        // Negative, unlike the positive types of other cards such as ReferItem's 5.
        return -1;
    }
}
