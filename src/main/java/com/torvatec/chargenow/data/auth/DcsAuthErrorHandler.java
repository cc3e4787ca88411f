package com.torvatec.chargenow.data.auth;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * doOnError hook for getDcsCredentials. It is empty, so errors pass through unchanged.
 */
final class DcsAuthErrorHandler implements Consumer<Throwable> {
    public static final DcsAuthErrorHandler INSTANCE = new DcsAuthErrorHandler();

    @Override
    public void accept(Throwable t) {
        // Nothing to do here; the error still reaches the subscriber.
    }
}
