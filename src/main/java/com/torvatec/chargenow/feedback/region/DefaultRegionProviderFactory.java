/*
 * Dagger factory for DefaultRegionProvider. create returns one shared factory held in
 * InstanceHolder, while get and newInstance build a new provider on every call.
 */
package com.torvatec.chargenow.feedback.region;

import dagger.internal.Factory;

public final class DefaultRegionProviderFactory implements Factory<DefaultRegionProvider> {
   public static DefaultRegionProviderFactory create() {
      return InstanceHolder.INSTANCE;
   }

   public static DefaultRegionProvider newInstance() {
      return new DefaultRegionProvider();
   }

   @Override
   public DefaultRegionProvider get() {
      return newInstance();
   }

   private static final class InstanceHolder {
      private static final DefaultRegionProviderFactory INSTANCE = new DefaultRegionProviderFactory();
   }
}
