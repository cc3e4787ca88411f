/*
 * Dagger factory with no dependencies: a single lazily created factory instance whose get returns
 * a new SelectionStore on each call.
 */
package com.torvatec.chargenow.selection;

import dagger.internal.Factory;

public final class SelectionStoreFactory implements Factory<SelectionStore> {

    private static final class SingletonHolder {
        /**
         * The holder is only initialized when getInstance first touches it, and class
         * initialization creates the instance once.
         */
        private static final SelectionStoreFactory INSTANCE = new SelectionStoreFactory();
    }

    public static SelectionStoreFactory getInstance() {
        return SelectionStoreFactory.SingletonHolder.INSTANCE;
    }

    public static SelectionStore newInstance() {
        return new SelectionStore();
    }

    @Override
    public SelectionStore get() {
        return newInstance();
    }
}
