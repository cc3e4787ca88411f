/*
 * flatMap function that turns each Option into a Flowable of zero or one element, shared through
 * one stateless instance.
 */
package com.torvatec.chargenow.extension;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.business.utils.Option.None;
import com.torvatec.chargenow.business.utils.Option.Some;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import kotlin.NoWhenBranchMatchedException;

import org.reactivestreams.Publisher;

// Emits the element of a Some and nothing for None.
final class IgnoreOptionalNoneMapper<T, R>
    implements Function<Option<? extends T>, Publisher<? extends T>> {
  /**
   * Raw-typed singleton; it holds no state, so one instance serves every stream.
   */
  public static final IgnoreOptionalNoneMapper INSTANCE = new IgnoreOptionalNoneMapper();

  @Override
  public final Publisher<? extends T> apply(Option<? extends T> item) {
    Publisher<? extends T> result;
    if (item instanceof Some) {
      // Flowable.just rejects a null element with NullPointerException.
      result = Flowable.just( ((Some<? extends T>) item).getElement() );
    } else {
      // Any Option subtype other than Some or None throws NoWhenBranchMatchedException, which
      // flatMap delivers downstream as an error.
      if (!(item instanceof None)) {
        throw new NoWhenBranchMatchedException();
      }

      result = Flowable.empty();
    }

    return result;
  }
}
