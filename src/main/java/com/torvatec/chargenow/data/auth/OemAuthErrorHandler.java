package com.torvatec.chargenow.data.auth;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * doOnError hook for getOemCredentials. It is empty, so the error reaches the subscriber
 * unchanged.
 */
final class OemAuthErrorHandler implements Consumer<Throwable> {
    public static final OemAuthErrorHandler INSTANCE = new OemAuthErrorHandler();

    @Override
    public void accept(Throwable t) {
        // Nothing to do here; the error still reaches the subscriber.
    }
}
