/*
 * Turns an optional speed from the navigation distance stream into an event. A present value
 * becomes ShowMaxSpeedBanner and an absent one becomes Idle.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import com.torvatec.chargenow.business.utils.Option;

import io.reactivex.rxjava3.functions.Function;

import kotlin.NoWhenBranchMatchedException;

final class SpeedMapper<T, R> implements Function<Option<? extends Double>, NavigationEvent> {
    public static final SpeedMapper INSTANCE = new SpeedMapper<>();

    SpeedMapper() {
    }

    // Converts the speed from m/s to km/h.
    @Override
    public final NavigationEvent apply(Option<? extends Double> speed) {
        NavigationEvent showMaxSpeedBanner;
        if (speed instanceof Option.Some) {
            // Multiplies by 3.6, so 25.0 becomes 90.0.
            showMaxSpeedBanner = new NavigationEvent.ShowMaxSpeedBanner(((Number) ((Option.Some) speed).getElement()).doubleValue() * 3.6d);
        } else if (speed instanceof Option.None) {
            showMaxSpeedBanner = NavigationEvent.Idle.INSTANCE;
        } else {
            // Reached only by an Option that is neither Some nor None.
            throw new NoWhenBranchMatchedException();
        }
        return showMaxSpeedBanner;
    }
}
