/*
 * Dagger factory for BoldTextFormatter. create returns one shared factory held in InstanceHolder,
 * while get and newInstance build a new formatter on every call.
 */
package com.torvatec.chargenow.feedback.style;

import dagger.internal.Factory;

public final class BoldTextFormatterProvider implements Factory<BoldTextFormatter> {
   public static BoldTextFormatterProvider create() {
      return InstanceHolder.INSTANCE;
   }

   public static BoldTextFormatter newInstance() {
      return new BoldTextFormatter();
   }

   @Override
   public BoldTextFormatter get() {
      return newInstance();
   }

   private static final class InstanceHolder {
      private static final BoldTextFormatterProvider INSTANCE = new BoldTextFormatterProvider();
   }
}
