/*
 * Message-only unchecked exception extending RuntimeException directly, not IllegalStateException.
 */
package com.torvatec.chargenow.exception;

import org.jetbrains.annotations.NotNull;

public final class MessageIllegalStateException extends RuntimeException {
  public MessageIllegalStateException(@NotNull String message) {
    super(message);
  }
}
