/*
 * Hands a consent object to the activity by assigning it straight to the activity's viewModel
 * field, so the activity reads and writes consent through that object.
 */
package com.torvatec.chargenow.presentation.views.settings.usagedata;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public final class UsageDataInjector {
    public static void injectConsent(@NotNull final UsageDataActivity usageDataActivity,
                                     UsageDataConsent consent) {
        usageDataActivity.viewModel = consent;
    }
}
