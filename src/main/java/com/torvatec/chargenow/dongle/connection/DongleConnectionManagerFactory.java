/*
 * Dagger factory that assembles a DongleConnectionManager from four providers: the ABRP
 * repository, the selected-car store, the feature flags and the dongle repository.
 */
package com.torvatec.chargenow.dongle.connection;

import com.torvatec.chargenow.data.abrp.AbrpRepository;
import com.torvatec.chargenow.brand.features.FeatureFlagService;
import com.torvatec.chargenow.selectedcar.SelectedCarStore;
import com.torvatec.chargenow.dongle.DongleRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DongleConnectionManagerFactory implements Factory<DongleConnectionManager> {
  /**
   * The providers are stored unresolved and looked up only when get is called.
   */
  private final Provider<AbrpRepository> abrpRepositoryProvider;

  private final Provider<SelectedCarStore> userCarServiceProvider;

  private final Provider<FeatureFlagService> featureFlagServiceProvider;

  private final Provider<DongleRepository> dongleRepositoryProvider;

  public DongleConnectionManagerFactory(Provider<AbrpRepository> abrpRepositoryProvider,
      Provider<SelectedCarStore> userCarServiceProvider,
      Provider<FeatureFlagService> featureFlagServiceProvider,
      Provider<DongleRepository> dongleRepositoryProvider) {
    this.abrpRepositoryProvider = abrpRepositoryProvider;
    this.userCarServiceProvider = userCarServiceProvider;
    this.featureFlagServiceProvider = featureFlagServiceProvider;
    this.dongleRepositoryProvider = dongleRepositoryProvider;
  }

  public static DongleConnectionManagerFactory create(
      Provider<AbrpRepository> abrpRepositoryProvider,
      Provider<SelectedCarStore> userCarServiceProvider,
      Provider<FeatureFlagService> featureFlagServiceProvider,
      Provider<DongleRepository> dongleRepositoryProvider) {
    // Wraps the providers without resolving any of them.
    return new DongleConnectionManagerFactory(abrpRepositoryProvider, userCarServiceProvider, featureFlagServiceProvider, dongleRepositoryProvider);
  }

  public static DongleConnectionManager newInstance(AbrpRepository abrpRepository,
      SelectedCarStore userCarService, FeatureFlagService featureFlagService,
      DongleRepository dongleRepository) {
    // Constructs directly from ready dependencies. The manager reads the dongle feature flag
    // inside its constructor to pick its initial state, so the flag service passed here must
    // already be able to answer.
    return new DongleConnectionManager(abrpRepository, userCarService, featureFlagService, dongleRepository);
  }

  @Override
  public DongleConnectionManager get() {
    // Each call builds a separate manager with its own relays and ticker, so two managers never
    // share connection state or polling.
    return newInstance(abrpRepositoryProvider.get(), userCarServiceProvider.get(), featureFlagServiceProvider.get(), dongleRepositoryProvider.get());
  }
}
