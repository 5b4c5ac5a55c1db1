/*
 * Produces GetAllGeozoneWithPageOneUseCase objects for Dagger, each built on a
 * NetworkRepositoryImpl from the stored provider. create and the constructor only keep that
 * provider; no repository is fetched until get is called.
 */
package beltenix.omnicomm.domain.usecases.geozones;

import dagger.internal.Factory;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.NetworkRepositoryImpl;

public final class GetAllGeozoneWithPageOneUseCase_Factory implements Factory<GetAllGeozoneWithPageOneUseCase> {
  private final Provider<NetworkRepositoryImpl> networkRepositoryProvider;

  public GetAllGeozoneWithPageOneUseCase_Factory(Provider<NetworkRepositoryImpl> networkRepositoryProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
  }

  @Override
  public GetAllGeozoneWithPageOneUseCase get() {
    // One repository fetch and one new use case per call, with nothing kept between calls.
    return new GetAllGeozoneWithPageOneUseCase(networkRepositoryProvider.get());
  }

  public static Factory<GetAllGeozoneWithPageOneUseCase> create(Provider<NetworkRepositoryImpl> networkRepositoryProvider) {
    return new GetAllGeozoneWithPageOneUseCase_Factory(networkRepositoryProvider);
  }
}
