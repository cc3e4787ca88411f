/*
 * Decides whether the info-text button shows, which requires both a BUSINESS or PRIVATE account
 * and pricing being shown. Example: PRIVATE with true gives true, while BUSINESS with false or any
 * other account type gives false.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import com.torvatec.chargenow.data.openinformer.AccountType;

import io.reactivex.rxjava3.functions.BiFunction;

import kotlin.collections.CollectionsKt;

final class PricingVisibilityFunction
        implements BiFunction<AccountType, Boolean, ChargingRecordViewState.ShowInfoTextButton> {
    static final PricingVisibilityFunction INSTANCE = new PricingVisibilityFunction();

    @Override
    public ChargingRecordViewState.ShowInfoTextButton apply(AccountType accountType, Boolean showPricing) {
        boolean showButton = false;
        if (CollectionsKt.listOf(AccountType.BUSINESS, AccountType.PRIVATE).contains(accountType)) {
            if (showPricing) {
                showButton = true;
            }
        }
        return new ChargingRecordViewState.ShowInfoTextButton(showButton);
    }
}
