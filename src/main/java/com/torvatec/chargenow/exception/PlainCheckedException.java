/*
 * Checked exception created without message or cause via its default constructor.
 */
package com.torvatec.chargenow.exception;

public final class PlainCheckedException extends Exception {}
