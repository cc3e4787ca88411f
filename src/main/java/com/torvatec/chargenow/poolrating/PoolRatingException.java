/*
 * Checked exception with no added fields, messages or constructors.
 */
package com.torvatec.chargenow.poolrating;

public final class PoolRatingException extends Exception {
}
