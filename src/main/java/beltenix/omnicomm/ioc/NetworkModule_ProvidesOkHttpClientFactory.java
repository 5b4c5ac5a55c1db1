/*
 * Supplies an OkHttpClient by passing the PreferencesRepositoryImpl from its provider to
 * NetworkModule.providesOkHttpClient. The module and provider are fixed at construction, and every
 * get() calls both again, so this class caches no client.
 */
package beltenix.omnicomm.ioc;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public NetworkModule_ProvidesOkHttpClientFactory(
      NetworkModule module,
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.module = module;
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  @Override
  public OkHttpClient get() {
    // The repository is fetched first and the module then builds the client; a null client is
    // turned into a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.providesOkHttpClient(preferencesRepositoryImplProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module,
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new NetworkModule_ProvidesOkHttpClientFactory(module, preferencesRepositoryImplProvider);
  }
}
