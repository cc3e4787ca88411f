/*
 * Defines the contract between the charging-record screen and its presenter: the view observes
 * state() and reports user actions through the other methods, which return nothing and take effect
 * only through later emissions on state().
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import com.torvatec.chargenow.billing.invoice.Contract;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;
import org.threeten.bp.YearMonth;

public interface ChargingRecordViewModel {
    @NotNull
    Flowable<ChargingRecordViewState> state();

    void back();

    void setChargingType(@NotNull ChargingType chargingType);

    void selectContract(@NotNull Contract contract);

    void selectYearMonth(@NotNull YearMonth yearMonth);

    void selectAllContracts();

    void refresh();
}
