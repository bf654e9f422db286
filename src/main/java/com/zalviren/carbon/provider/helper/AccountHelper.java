package com.zalviren.carbon.provider.helper;

import android.text.InputType;
import android.util.Patterns;

import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.enums.AccountTypeVisibleName;
import com.drarerex.frame.provider.helper.ResourceHelper;

import java.util.Locale;

/**
 * Contact and social accounts listed on profiles and events: their kinds, links, input dialogs,
 * checks and formats. Variant type ids (a Facebook page or group, a LinkedIn company page...)
 * behave as their network's base type.
 */
public final class AccountHelper {

    public static final int TYPE_FACEBOOK = 1;
    public static final int TYPE_TWITTER = 2;
    public static final int TYPE_INSTAGRAM = 3;
    public static final int TYPE_EMAIL = 5;
    public static final int TYPE_SNAPCHAT = 6;
    public static final int TYPE_LINKEDIN = 7;
    public static final int TYPE_PHONE = 8;
    public static final int TYPE_SKYPE = 9;
    public static final int TYPE_WEBSITE = 10;
    public static final int TYPE_PINTEREST = 11;
    public static final int TYPE_YOUTUBE = 16;
    public static final int TYPE_ADDRESS = 19;
    public static final int TYPE_SLACK = 20;
    public static final int TYPE_WECHAT = 21;

    private AccountHelper() {
    }

    /**
     * The network (base type) of a type id: variants map to their network, other ids to
     * themselves.
     */
    public static int getAccountType(int typeId) {
        switch (typeId) {
            case 25: case 26: case 27: return TYPE_FACEBOOK;
            case 22: return TYPE_TWITTER;
            case 15: case 17: case 23: case 24: return TYPE_LINKEDIN;
            case 18: case 28: return TYPE_YOUTUBE;
            default: return typeId;
        }
    }

    public static String getTypeName(int typeId) {
        AccountTypeVisibleName name = AccountTypeVisibleName.fromTypeId(getAccountType(typeId));
        return name != null ? name.getVisibleName() : ResourceHelper.getString(R.string.account_type_other);
    }

    //region links

    public static String getAccountUri(int typeId, @Nullable String detail) {
        return getAccountUri(typeId, detail, false);
    }

    /**
     * The address that opens the account: mailto, tel, a map search, or the network's page of the
     * handle. A detail that already is a web address is used as it is. Unknown types open the
     * detail as a web page when openAsWebPage is set, else the detail is returned unchanged.
     */
    public static String getAccountUri(int typeId, @Nullable String detail, boolean openAsWebPage) {
        String value = detail != null ? detail.trim() : "";
        if (value.isEmpty()) return "";
        int type = getAccountType(typeId);
        if (type == TYPE_EMAIL) return "mailto:" + value;
        if (type == TYPE_PHONE) return "tel:" + value.replaceAll("[^0-9+*#,;]", "");
        if (type == TYPE_ADDRESS) return "geo:0,0?q=" + android.net.Uri.encode(value);
        if (type == TYPE_SKYPE) return "skype:" + value + "?chat";
        if (isWebAddress(value)) return value;
        String handle = stripHandle(value);
        switch (type) {
            case TYPE_FACEBOOK: return "https://www.facebook.com/" + handle;
            case TYPE_TWITTER: return "https://twitter.com/" + handle;
            case TYPE_INSTAGRAM: return "https://www.instagram.com/" + handle;
            case TYPE_SNAPCHAT: return "https://www.snapchat.com/add/" + handle;
            case TYPE_LINKEDIN: return "https://www.linkedin.com/in/" + handle;
            case TYPE_PINTEREST: return "https://www.pinterest.com/" + handle;
            case TYPE_YOUTUBE: return "https://www.youtube.com/" + handle;
            case TYPE_SLACK: return "https://" + handle + ".slack.com";
            case TYPE_WECHAT: return "weixin://dl/chat?" + handle;
            case TYPE_WEBSITE: return "https://" + value;
            default: return openAsWebPage ? "https://" + value : value;
        }
    }

    private static boolean isWebAddress(String value) {
        String lower = value.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static String stripHandle(String value) {
        return value.startsWith("@") ? value.substring(1) : value;
    }

    //endregion

    //region dialogs

    public static String getInputDialogTitle() {
        return ResourceHelper.getString(R.string.account_add_title);
    }

    public static String getEditDialogTitle() {
        return ResourceHelper.getString(R.string.account_edit_title);
    }

    public static String getInputDialogMessage(int typeId) {
        return ResourceHelper.getFormattedString(R.string.account_add_message, getTypeName(typeId));
    }

    public static String getEditDialogMessage(int typeId) {
        return ResourceHelper.getFormattedString(R.string.account_edit_message, getTypeName(typeId));
    }

    public static String getInputHint(int typeId) {
        switch (getAccountType(typeId)) {
            case TYPE_EMAIL: return ResourceHelper.getString(R.string.account_hint_email);
            case TYPE_PHONE: return ResourceHelper.getString(R.string.account_hint_phone);
            case TYPE_WEBSITE: return ResourceHelper.getString(R.string.account_hint_website);
            case TYPE_ADDRESS: return ResourceHelper.getString(R.string.account_hint_address);
            default: return ResourceHelper.getString(R.string.account_hint_handle);
        }
    }

    public static int getInputType(int typeId) {
        switch (getAccountType(typeId)) {
            case TYPE_EMAIL: return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case TYPE_PHONE: return InputType.TYPE_CLASS_PHONE;
            case TYPE_WEBSITE: return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            case TYPE_ADDRESS: return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
                    | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            default: return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
        }
    }

    //endregion

    //region checks and formats

    public static boolean isValidAccount(@Nullable String input, int typeId) {
        if (input == null || input.trim().isEmpty()) return false;
        String value = input.trim();
        switch (getAccountType(typeId)) {
            case TYPE_EMAIL: return Patterns.EMAIL_ADDRESS.matcher(value).matches();
            case TYPE_PHONE: return value.replaceAll("[^0-9]", "").length() >= 3 && value.matches("[0-9+()\\-. #*,;/]+");
            case TYPE_WEBSITE: return Patterns.WEB_URL.matcher(value).matches();
            case TYPE_ADDRESS: return true;
            default: return !value.contains(" ") || isWebAddress(value);
        }
    }

    /**
     * The detail as it is stored: trimmed, e-mail addresses in lower case and handles without a
     * leading "@". Null when nothing is left.
     */
    public static String formatAccountDetail(@Nullable String input, int typeId) {
        if (input == null) return null;
        String value = input.trim();
        if (value.isEmpty()) return null;
        switch (getAccountType(typeId)) {
            case TYPE_EMAIL: return value.toLowerCase(Locale.ROOT);
            case TYPE_PHONE: case TYPE_WEBSITE: case TYPE_ADDRESS: return value;
            default: return isWebAddress(value) ? value : stripHandle(value);
        }
    }

    /**
     * The detail as it is shown: handles of social networks get a leading "@".
     */
    public static String formatAccount(int typeId, @Nullable String detail) {
        if (detail == null) return "";
        String value = detail.trim();
        switch (getAccountType(typeId)) {
            case TYPE_TWITTER: case TYPE_INSTAGRAM: case TYPE_SNAPCHAT:
                return isWebAddress(value) || value.startsWith("@") ? value : "@" + value;
            default: return value;
        }
    }

    /**
     * The detail as it is put in the edit box: the handle of a social network's page address.
     */
    public static String getEditableDetail(@Nullable String detail, int typeId) {
        if (detail == null) return "";
        String value = detail.trim();
        int type = getAccountType(typeId);
        if (type == TYPE_EMAIL || type == TYPE_PHONE || type == TYPE_WEBSITE || type == TYPE_ADDRESS) return value;
        if (isWebAddress(value)) {
            String withoutSlash = value.endsWith("/") ? value.substring(0, value.length() - 1) : value;
            int slash = withoutSlash.lastIndexOf('/');
            if (slash >= 0 && slash < withoutSlash.length() - 1) return withoutSlash.substring(slash + 1);
        }
        return stripHandle(value);
    }

    //endregion
}
