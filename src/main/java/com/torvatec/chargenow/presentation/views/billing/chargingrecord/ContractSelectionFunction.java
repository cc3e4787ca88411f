/*
 * Applies the contract filter by setting each contract's selected flag in place and returning that
 * same list. None marks every contract selected; Some(id) marks only contracts whose id equals it,
 * so Some("c2") over c1 and c2 selects c2 alone. Later steps read isSelected to know which
 * contracts count.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import com.torvatec.chargenow.billing.invoice.Contract;
import com.torvatec.chargenow.business.utils.Option;

import io.reactivex.rxjava3.functions.BiFunction;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class ContractSelectionFunction implements BiFunction<List<Contract>, Option<String>, List<Contract>> {
    static final ContractSelectionFunction INSTANCE = new ContractSelectionFunction();

    @Override
    public List<Contract> apply(List<Contract> contractsList, Option<String> contractFilter) {
        if (contractFilter instanceof Option.None) {
            for (Contract contract : contractsList) {
                contract.setSelected(true);
            }
        } else if (contractFilter instanceof Option.Some) {
            for (Contract contract : contractsList) {
                contract.setSelected(Intrinsics.areEqual((String) ((Option.Some) contractFilter).getElement(), contract.getId()));
            }
        }
        return contractsList;
    }
}
