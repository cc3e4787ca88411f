/*
 * Unchecked exception built only from a message together with the Throwable that caused it.
 */
package com.torvatec.chargenow.exception;

import org.jetbrains.annotations.NotNull;

public final class MessageCauseException extends RuntimeException {
  public MessageCauseException(@NotNull String message, @NotNull Throwable throwable) {
    super(message, throwable);
  }
}
