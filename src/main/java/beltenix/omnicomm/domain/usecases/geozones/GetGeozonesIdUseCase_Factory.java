/*
 * Creates GetGeozonesIdUseCase objects for Dagger, each constructed with a NetworkRepositoryImpl
 * from the stored provider. The repository is requested only inside get, so building or creating
 * the factory triggers no network setup.
 */
package beltenix.omnicomm.domain.usecases.geozones;

import dagger.internal.Factory;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.NetworkRepositoryImpl;

public final class GetGeozonesIdUseCase_Factory implements Factory<GetGeozonesIdUseCase> {
  private final Provider<NetworkRepositoryImpl> networkRepositoryProvider;

  public GetGeozonesIdUseCase_Factory(Provider<NetworkRepositoryImpl> networkRepositoryProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
  }

  @Override
  public GetGeozonesIdUseCase get() {
    return new GetGeozonesIdUseCase(networkRepositoryProvider.get());
  }

  public static Factory<GetGeozonesIdUseCase> create(Provider<NetworkRepositoryImpl> networkRepositoryProvider) {
    return new GetGeozonesIdUseCase_Factory(networkRepositoryProvider);
  }
}
