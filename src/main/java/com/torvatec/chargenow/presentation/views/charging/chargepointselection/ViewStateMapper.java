/*
 * Converts the fetch result into a screen state. A present list, even an empty one, becomes
 * ChargePointsState, and an absent result becomes IdleState. The raw apply bridge casts its input
 * to Option first.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import com.torvatec.chargenow.business.utils.Option;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

final class ViewStateMapper<T, R> implements Function {

    public static final ViewStateMapper INSTANCE = new ViewStateMapper();

    public final ChargePointSelectionState apply(
        Option<? extends List<ChargePointItem>> items
    ) {
        ChargePointSelectionState state;
        if (items instanceof Option.Some) {
            state = new ChargePointSelectionState.ChargePointsState((List) ((Option.Some) items)
                .getElement());
        } else {
            // Any other Option subtype throws; inside the Flowable map this error ends the reload
            // stream.
            if (!(items instanceof Option.None)) {
                throw new NoWhenBranchMatchedException();
            }
            state = ChargePointSelectionState.IdleState.INSTANCE;
        }
        return state;
    }

    @Override
    public Object apply(Object o) {
        return apply((Option) o);
    }
}
