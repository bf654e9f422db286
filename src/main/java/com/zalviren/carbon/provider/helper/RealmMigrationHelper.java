package com.zalviren.carbon.provider.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers that the local store was rebuilt for a new schema, so the signed-in user's data has to
 * be fetched again before the app can go on.
 */
public final class RealmMigrationHelper {

    private static final String PREFS = "carbon_realm";
    private static final String KEY_MIGRATION_NEEDED = "migration_needed";
    private static final String KEY_SCHEMA_VERSION = "schema_version";

    private RealmMigrationHelper() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isMigrationNeeded(Context context) {
        return preferences(context).getBoolean(KEY_MIGRATION_NEEDED, false);
    }

    public static void setMigrationNeeded(Context context, boolean migrationNeeded) {
        preferences(context).edit().putBoolean(KEY_MIGRATION_NEEDED, migrationNeeded).apply();
    }

    /**
     * Records the schema version the store is opened with. When an older store existed (it is
     * dropped and rebuilt), a migration becomes needed.
     */
    public static void onSchemaVersion(Context context, long schemaVersion) {
        SharedPreferences preferences = preferences(context);
        long stored = preferences.getLong(KEY_SCHEMA_VERSION, -1L);
        SharedPreferences.Editor editor = preferences.edit().putLong(KEY_SCHEMA_VERSION, schemaVersion);
        if (stored != -1L && stored != schemaVersion) editor.putBoolean(KEY_MIGRATION_NEEDED, true);
        editor.apply();
    }
}
