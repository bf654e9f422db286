/*
 * Checks that a trimmed text has an e-mail form: a local part, "@", and a domain of at least two
 * dot-separated labels. Null gives false.
 */
package com.drarerex.frame.provider.utils;

import java.util.regex.Pattern;

/**
 * Checks the form of e-mail addresses.
 */
public final class EmailChecker {

    private static final Pattern EMAIL = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    private EmailChecker() {
    }

    public static boolean isValid(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
