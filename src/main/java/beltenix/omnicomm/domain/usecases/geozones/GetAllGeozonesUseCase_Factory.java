/*
 * Builds GetAllGeozonesUseCase objects around a NetworkRepositoryImpl. get asks the provider for a
 * repository on each call, so how many use cases share a repository depends on that provider's
 * scoping, not on this factory.
 */
package beltenix.omnicomm.domain.usecases.geozones;

import dagger.internal.Factory;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.NetworkRepositoryImpl;

public final class GetAllGeozonesUseCase_Factory implements Factory<GetAllGeozonesUseCase> {
  private final Provider<NetworkRepositoryImpl> networkRepositoryProvider;

  public GetAllGeozonesUseCase_Factory(Provider<NetworkRepositoryImpl> networkRepositoryProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
  }

  @Override
  public GetAllGeozonesUseCase get() {
    return new GetAllGeozonesUseCase(networkRepositoryProvider.get());
  }

  public static Factory<GetAllGeozonesUseCase> create(Provider<NetworkRepositoryImpl> networkRepositoryProvider) {
    return new GetAllGeozonesUseCase_Factory(networkRepositoryProvider);
  }
}
