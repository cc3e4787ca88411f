package com.torvatec.chargenow.data.auth;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Side-effect hook for doOnError. It neither swallows nor replaces the error.
 */
final class DcsTokenErrorHandler implements Consumer<Throwable> {
    public static final DcsTokenErrorHandler INSTANCE = new DcsTokenErrorHandler();

    @Override
    public void accept(Throwable t) {
        // Nothing to do here; the error still reaches the subscriber.
    }
}
