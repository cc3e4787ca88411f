/*
 * Unchecked exception built from a message only, with no cause attached.
 */
package com.torvatec.chargenow.exception;

import org.jetbrains.annotations.NotNull;

public final class MessageRuntimeException extends RuntimeException {
  public MessageRuntimeException(@NotNull String message) {
    super(message);
  }
}
