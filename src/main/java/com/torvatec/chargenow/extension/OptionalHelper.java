/*
 * Returns the value if the flag is true, otherwise null; the value is evaluated eagerly.
 */
package com.torvatec.chargenow.extension;

import org.jetbrains.annotations.Nullable;

public final class OptionalHelper {
  @Nullable
  public static final <T> T takeIf(boolean $this$takeIf, T value) {
    return ($this$takeIf) ? value : null;
  }
}
