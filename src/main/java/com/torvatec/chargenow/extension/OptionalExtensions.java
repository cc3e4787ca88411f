/*
 * Converts between Option and nullable values, and filters a Flowable of Options down to the
 * present elements through IgnoreOptionalNoneMapper.
 */
package com.torvatec.chargenow.extension;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.business.utils.Option.None;
import com.torvatec.chargenow.business.utils.Option.Some;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OptionalExtensions {
  @Nullable
  public static final <T> T toNullable(@NotNull Option<? extends T> $this$toNullable) {
    Object value;
    if ($this$toNullable instanceof Some) {
      value = ((Some) $this$toNullable).getElement();
    } else {
      // Option subtypes other than Some and None throw NoWhenBranchMatchedException instead of
      // mapping to null.
      if (!($this$toNullable instanceof None)) {
        throw new NoWhenBranchMatchedException();
      }

      value = null;
    }

    return (T) value;
  }

  @NotNull
  public static final <T> Option<T> toOptional(@Nullable T $this$toOptional) {
    // Null maps to the shared None.INSTANCE; every non-null value is wrapped in a new Some.
    return ($this$toOptional != null) ? (Option<T>) (new Some<T>($this$toOptional)) : (Option<T>) None.INSTANCE;
  }

  @NotNull
  public static final <T> Flowable<T> ignoreOptionalNone(
      @NotNull Flowable<Option<T>> $this$ignoreOptionalNone) {
    // The raw Function cast lets the single shared mapper instance serve any element type.
    Flowable flowable = $this$ignoreOptionalNone.flatMap((Function) IgnoreOptionalNoneMapper.INSTANCE);
    return flowable;
  }
}
