/*
 * Returns its argument unchanged: the same reference, and null for null.
 */
package com.torvatec.chargenow.extension;

public final class IdentityUtils {
  public static final <T> T identity(T obj) {
    return obj;
  }
}
