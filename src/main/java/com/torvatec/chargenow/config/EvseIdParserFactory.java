/*
 * Dagger factory that hands out a new EvseIdParser on each request, with a single lazily created
 * instance of the factory itself.
 */
package com.torvatec.chargenow.config;

import dagger.internal.Factory;

public final class EvseIdParserFactory implements Factory<EvseIdParser> {

    /**
     * The holder class is initialized on the first getInstance call, so the single factory is
     * created lazily and once.
     */
    private static final class InstanceHolder {
        private static final EvseIdParserFactory INSTANCE;

        static {

            INSTANCE = new EvseIdParserFactory();
        }

    }

    public static EvseIdParserFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static EvseIdParser newInstance() {
        return new EvseIdParser();
    }

    @Override
    public EvseIdParser get() {
        // Each get builds a new parser rather than reusing one.
        return newInstance();
    }
}
