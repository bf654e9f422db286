package com.drarerex.frame.provider.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's language: chosen by the user (kept in preferences) or the device's. Activities wrap
 * their context with it so their resources use that language.
 */
public final class LocaleManager {

    private static final String PREFERENCES = "frame_locale";
    private static final String KEY_LANGUAGE = "language";
    private static final String[] LANGUAGE_KEYS = {"en", "de", "fr", "es", "it", "pt", "nl", "ja", "zh", "ko"};

    private LocaleManager() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * @return the context with the app's language applied; the same context if it has it already
     */
    public static Context wrapContext(Context context) {
        if (context == null) return null;
        Locale locale = getAppLocale(context);
        Configuration current = context.getResources().getConfiguration();
        if (!current.getLocales().isEmpty() && locale.equals(current.getLocales().get(0))) {
            return context;
        }
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(current);
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Stores the language the app should use; null goes back to the device's language.
     */
    public static void setLanguage(Context context, String language) {
        if (context == null) return;
        preferences(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * @return the app's language code, e.g. "en"
     */
    public static String getLanguage(Context context) {
        String language = null;
        if (context != null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            language = preferences(appContext).getString(KEY_LANGUAGE, null);
        }
        return language != null && !language.isEmpty() ? language : Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
    }

    public static Locale getAppLocale(Context context) {
        return getLocaleFromString(getLanguage(context));
    }

    /**
     * @param language a language code or tag, e.g. "de" or "pt-BR"
     */
    public static Locale getLocaleFromString(String language) {
        if (language == null || language.isEmpty()) return Locale.getDefault();
        return Locale.forLanguageTag(language.replace('_', '-'));
    }

    /**
     * @return the language's name in that language, e.g. "Deutsch" for "de"
     */
    public static String getLanguageName(String languageKey) {
        Locale locale = getLocaleFromString(languageKey);
        String name = locale.getDisplayLanguage(locale);
        return name.isEmpty() ? String.valueOf(languageKey) : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    /**
     * @return the code of the language with the given name (as from {@link #getLanguageName}), the
     * input itself when no supported language has that name
     */
    public static String getLanguageKey(String languageName) {
        for (String key : LANGUAGE_KEYS) {
            if (getLanguageName(key).equalsIgnoreCase(languageName)) return key;
        }
        return languageName;
    }

    /**
     * @return the names of the supported languages
     */
    public static String[] getLanguageNames() {
        String[] names = new String[LANGUAGE_KEYS.length];
        for (int i = 0; i < LANGUAGE_KEYS.length; i++) names[i] = getLanguageName(LANGUAGE_KEYS[i]);
        return names;
    }

    public static String[] getLanguageKeys() {
        return LANGUAGE_KEYS.clone();
    }
}
