/*
 * Turns an amenity category into its getValue() text so that a list of categories can be joined
 * into one request parameter; callers share the single INSTANCE.
 */
package com.torvatec.chargenow.data.abrp;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AmenityNameMapper extends Lambda<CharSequence> implements Function1<AmenityCategory, CharSequence> {

  public static final AmenityNameMapper INSTANCE = new AmenityNameMapper();

  @Override
  @NotNull
  public final CharSequence invoke(@NotNull AmenityCategory it) {
    return it.getValue();
  }

  AmenityNameMapper() {
    super(1);
  }
}
