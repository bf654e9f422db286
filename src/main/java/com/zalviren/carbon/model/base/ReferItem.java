package com.zalviren.carbon.model.base;

/**
 * The card at the end of the What's Up feed that invites the user to refer the event.
 */
public class ReferItem implements WhatsUpItem {

    private final String referHeader;
    private final String referMessage;

    public ReferItem(String referHeader, String referMessage) {
        this.referHeader = referHeader;
        this.referMessage = referMessage;
    }

    public String getReferHeader() {
        return referHeader;
    }

    public String getReferMessage() {
        return referMessage;
    }

    @Override
    public int getWhatsUpType() {
        return 5;
    }
}
