/*
 * Unchecked exception that extends RuntimeException directly, not IllegalArgumentException, with
 * message only.
 */
package com.torvatec.chargenow.exception;

import org.jetbrains.annotations.NotNull;

public final class MessageIllegalException extends RuntimeException {
  public MessageIllegalException(@NotNull String message) {
    super(message);
  }
}
