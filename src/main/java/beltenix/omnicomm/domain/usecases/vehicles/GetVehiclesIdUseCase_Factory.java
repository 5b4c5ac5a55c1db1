/*
 * Supplies GetVehiclesIdUseCase objects to Dagger: each get() call asks the held provider for a
 * NetworkRepositoryImpl and passes it to a new use case.
 */
package beltenix.omnicomm.domain.usecases.vehicles;

import dagger.internal.Factory;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.NetworkRepositoryImpl;

public final class GetVehiclesIdUseCase_Factory implements Factory<GetVehiclesIdUseCase> {
  private final Provider<NetworkRepositoryImpl> networkRepositoryProvider;

  public GetVehiclesIdUseCase_Factory(Provider<NetworkRepositoryImpl> networkRepositoryProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
  }

  @Override
  public GetVehiclesIdUseCase get() {
    // A new use case is built on every call, and whether the repository instance is shared depends
    // on how its provider is scoped.
    return new GetVehiclesIdUseCase(networkRepositoryProvider.get());
  }

  public static Factory<GetVehiclesIdUseCase> create(
      Provider<NetworkRepositoryImpl> networkRepositoryProvider) {
    return new GetVehiclesIdUseCase_Factory(networkRepositoryProvider);
  }
}
