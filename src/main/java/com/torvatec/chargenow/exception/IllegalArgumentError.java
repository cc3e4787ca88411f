/*
 * Unchecked IllegalArgumentException subtype with no message, only its default constructor.
 */
package com.torvatec.chargenow.exception;

public final class IllegalArgumentError extends IllegalArgumentException {}
