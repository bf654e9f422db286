package com.zalviren.carbon.provider.enums;

/**
 * The names shown for each kind of account a profile can list, with the account type id the
 * server uses for it.
 */
public enum AccountTypeVisibleName {
    FACEBOOK(1, "Facebook"),
    TWITTER(2, "Twitter"),
    INSTAGRAM(3, "Instagram"),
    EMAIL(5, "Email"),
    SNAPCHAT(6, "Snapchat"),
    LINKEDIN(7, "LinkedIn"),
    PHONE(8, "Phone"),
    SKYPE(9, "Skype"),
    WEBSITE(10, "Website"),
    PINTEREST(11, "Pinterest"),
    YOUTUBE(16, "YouTube"),
    ADDRESS(19, "Address"),
    SLACK(20, "Slack"),
    WECHAT(21, "WeChat");

    private final int typeId;
    private final String visibleName;

    AccountTypeVisibleName(int typeId, String visibleName) {
        this.typeId = typeId;
        this.visibleName = visibleName;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getVisibleName() {
        return visibleName;
    }

    /**
     * The entry for an account type id, or null for an unknown id.
     */
    public static AccountTypeVisibleName fromTypeId(int typeId) {
        for (AccountTypeVisibleName name : values()) {
            if (name.typeId == typeId) return name;
        }
        return null;
    }
}
