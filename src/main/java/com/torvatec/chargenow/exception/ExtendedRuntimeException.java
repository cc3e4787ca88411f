/*
 * Unchecked exception built empty, with a message, or wrapping a cause; no constructor takes both
 * a message and a cause.
 */
package com.torvatec.chargenow.exception;

import org.jetbrains.annotations.NotNull;

public final class ExtendedRuntimeException extends RuntimeException {
  public ExtendedRuntimeException() {
  }

  public ExtendedRuntimeException(@NotNull String message) {
    super(message);
  }

  public ExtendedRuntimeException(@NotNull Throwable throwable) {
    super(throwable);
  }
}
