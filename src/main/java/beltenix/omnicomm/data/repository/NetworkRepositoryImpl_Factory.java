/*
 * Supplies NetworkRepositoryImpl objects by taking a RestApi from its provider and passing it to
 * the constructor. Every get call builds a separate repository, so any sharing of one instance
 * must come from scoping outside this class.
 */
package beltenix.omnicomm.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import beltenix.omnicomm.data.network.RestApi;

public final class NetworkRepositoryImpl_Factory implements Factory<NetworkRepositoryImpl> {
  private final Provider<RestApi> apiProvider;

  public NetworkRepositoryImpl_Factory(Provider<RestApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public NetworkRepositoryImpl get() {
    return new NetworkRepositoryImpl(apiProvider.get());
  }

  public static Factory<NetworkRepositoryImpl> create(Provider<RestApi> apiProvider) {
    return new NetworkRepositoryImpl_Factory(apiProvider);
  }
}
