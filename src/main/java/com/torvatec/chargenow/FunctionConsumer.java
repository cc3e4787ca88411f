/*
 * Lets a Kotlin one-argument function be used where RxJava expects a Consumer.
 */
package com.torvatec.chargenow;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class FunctionConsumer implements Consumer {
    private final Function1 function;

    FunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object item) {
        // The function's result is discarded, but a null result throws.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(function.invoke(item), "invoke(...)");
    }
}
