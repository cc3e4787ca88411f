/*
 * Wraps a TripItemListener's onStopClicked as a two-argument Kotlin function object, so the
 * listener can be handed to a view that expects a Function2. A call to invoke unboxes the untyped
 * arguments, forwards them to the listener bound as receiver, and returns Unit.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.details;

import com.torvatec.chargenow.trip.planning.StopInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class StationClickedRef extends FunctionReferenceImpl implements Function2 {
    /**
     * The cast is valid because the constructor passes the listener to the superclass as receiver;
     * a null p1 throws before the listener runs.
     */
    public final void invokeStopClicked(@NotNull StopInfo p1, int p2) {
        Intrinsics.checkNotNullParameter(p1, "p1");
        ((TripStopAdapter.TripItemListener) this.receiver).onStopClicked(p1, p2);
    }

    public Object invoke(Object first, Object second) {
        this.invokeStopClicked((StopInfo) first, ((Number) second).intValue());
        return Unit.INSTANCE;
    }

    /**
     * Arity 2, the listener as bound receiver, its class, and the method name and JVM signature
     * that Kotlin uses to describe this function reference.
     */
    StationClickedRef(TripStopAdapter.TripItemListener listener) {
        super(2, listener, TripStopAdapter.TripItemListener.class, "onStopClicked",
                "onStopClicked(Lcom/torvatec/chargenow/trip/planning/StopInfo;I)V", 0);
    }
}
