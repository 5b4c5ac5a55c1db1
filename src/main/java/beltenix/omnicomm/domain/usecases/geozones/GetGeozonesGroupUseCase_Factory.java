/*
 * Supplies GetGeozonesGroupUseCase objects, passing each one a NetworkRepositoryImpl taken from
 * the provider at the moment get runs. The factory keeps only the provider, so every get call
 * yields a separately built use case.
 */
package beltenix.omnicomm.domain.usecases.geozones;

import dagger.internal.Factory;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.NetworkRepositoryImpl;

public final class GetGeozonesGroupUseCase_Factory implements Factory<GetGeozonesGroupUseCase> {
  private final Provider<NetworkRepositoryImpl> networkRepositoryProvider;

  public GetGeozonesGroupUseCase_Factory(Provider<NetworkRepositoryImpl> networkRepositoryProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
  }

  @Override
  public GetGeozonesGroupUseCase get() {
    return new GetGeozonesGroupUseCase(networkRepositoryProvider.get());
  }

  public static Factory<GetGeozonesGroupUseCase> create(Provider<NetworkRepositoryImpl> networkRepositoryProvider) {
    return new GetGeozonesGroupUseCase_Factory(networkRepositoryProvider);
  }
}
