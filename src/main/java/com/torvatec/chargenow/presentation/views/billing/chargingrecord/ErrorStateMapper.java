/*
 * Turns any failure into the same ShowErrorMessage carrying the
 * charging_data_fetching_failed_error string, so the view shows one fixed message whatever went
 * wrong; the throwable itself is not passed on.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.R;

import io.reactivex.rxjava3.functions.Function;

final class ErrorStateMapper implements Function<Throwable, ChargingRecordViewState.ShowErrorMessage> {
    static final ErrorStateMapper INSTANCE = new ErrorStateMapper();

    @Override
    public ChargingRecordViewState.ShowErrorMessage apply(Throwable error) {
        return new ChargingRecordViewState.ShowErrorMessage(ResourceHelper.getString$default(ResourceHelper.INSTANCE,
                R.string.charging_data_fetching_failed_error, null, 2, null));
    }
}
