/*
 * Runs a one-time reset of stored authorization and user data, driven by a version string in
 * resources. The last completed migration version is persisted in SharedPreferences, so the reset
 * runs only when the configured version is non-empty, not above "3.17" and either nothing has been
 * recorded yet or the recorded version is lower.
 */
package com.torvatec.chargenow.config;

import android.content.SharedPreferences;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.user.UserService;
import com.torvatec.chargenow.data.auth.AuthorizationProvider;

import com.torvatec.chargenow.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class IdmVersionMigration implements Migration {
    private final AuthorizationProvider authorizationRepository;
    private final UserService userService;

    private final SharedPreferences sharedPreferences;

    public IdmVersionMigration(@NotNull AuthorizationProvider dcsAuthorizationRepository,
                               @NotNull UserService userService,
                               @NotNull SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(dcsAuthorizationRepository, "dcsAuthorizationRepository");
        Intrinsics.checkNotNullParameter(userService, "userService");
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        authorizationRepository = dcsAuthorizationRepository;
        this.userService = userService;
        this.sharedPreferences = sharedPreferences;
    }

    private final void resetUserData() {
        authorizationRepository.clearAuthorization();
        userService.deleteUser();

        // Recording "3.17" stops repeats: the branch that resets requires a configured version of
        // at most "3.17", so a recorded "3.17" is never lower than it.
        sharedPreferences.edit().putString("LAST_MIGRATION_VERSION", "3.17").apply();
    }

    @Override
    public void migrate() {
        String idmVersion = ResourceHelper.getString$default(ResourceHelper.INSTANCE,
                R.string.MIGRATE_IDM_VERSION, null, 2, null);
        // A missing key reads as "", which counts as never migrated.
        String lastMigrationVersion = sharedPreferences.getString("LAST_MIGRATION_VERSION", "");
        if (lastMigrationVersion == null) {
            lastMigrationVersion = "";
        }

        Intrinsics.checkNotNullExpressionValue(lastMigrationVersion, "sharedPreferences.getStr…ON_VERSION_KEY, \"\") ?: \"\"");

        // Versions compare as plain strings, character by character, so "3.9" ranks above "3.17"
        // because '9' > '1' and would take the skip branch. As an example, with a configured
        // "3.17" and nothing recorded, the reset runs and records "3.17"; on the next launch
        // "3.17" < "3.17" is false, so nothing happens.
        if (Intrinsics.areEqual(idmVersion, "")) {
            // Migration not necessary
        } else  if ("3.17".compareTo(idmVersion) < 0) {
            // Configured version is newer than 3.17
        } else if (Intrinsics.areEqual(lastMigrationVersion, "") || lastMigrationVersion.compareTo(idmVersion) < 0) {
            resetUserData();
        }
    }
}
