package com.torvatec.chargenow.core.common.storage;

/**
 * App-wide local storage that AppModule.createStorage hands out.
 */
public interface Storage {
}
