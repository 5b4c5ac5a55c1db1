/*
 * Supplies GetTreeGeozonesUseCase objects, each built on a NetworkRepositoryImpl that get pulls
 * from the stored provider. The factory keeps no instance, so repeated get calls return distinct
 * use cases, and any sharing comes from the provider's scope.
 */
package beltenix.omnicomm.domain.usecases.geozones;

import dagger.internal.Factory;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.NetworkRepositoryImpl;

public final class GetTreeGeozonesUseCase_Factory implements Factory<GetTreeGeozonesUseCase> {
  private final Provider<NetworkRepositoryImpl> networkRepositoryProvider;

  public GetTreeGeozonesUseCase_Factory(Provider<NetworkRepositoryImpl> networkRepositoryProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
  }

  @Override
  public GetTreeGeozonesUseCase get() {
    return new GetTreeGeozonesUseCase(networkRepositoryProvider.get());
  }

  public static Factory<GetTreeGeozonesUseCase> create(Provider<NetworkRepositoryImpl> networkRepositoryProvider) {
    return new GetTreeGeozonesUseCase_Factory(networkRepositoryProvider);
  }
}
