/*
 * Creates PreferencesRepositoryImpl objects for Dagger, building each one around a
 * PreferencesClient taken from the stored provider.
 */
package beltenix.omnicomm.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import beltenix.omnicomm.data.prefs.PreferencesClient;

public final class PreferencesRepositoryImpl_Factory implements Factory<PreferencesRepositoryImpl> {
  private final Provider<PreferencesClient> preferencesClientProvider;

  public PreferencesRepositoryImpl_Factory(Provider<PreferencesClient> preferencesClientProvider) {
    this.preferencesClientProvider = preferencesClientProvider;
  }

  @Override
  public PreferencesRepositoryImpl get() {
    // Each call builds a new repository and asks the provider for a client again, so two calls
    // give two repositories. Whether they share a client depends on that provider.
    return new PreferencesRepositoryImpl(preferencesClientProvider.get());
  }

  public static Factory<PreferencesRepositoryImpl> create(Provider<PreferencesClient> preferencesClientProvider) {
    return new PreferencesRepositoryImpl_Factory(preferencesClientProvider);
  }
}
