/*
 * Checked exception, so callers must catch or declare it; message only.
 */
package com.torvatec.chargenow.exception;

import org.jetbrains.annotations.NotNull;

public final class MessageCheckedException extends Exception {
  public MessageCheckedException(@NotNull String message) {
    super(message);
  }
}
