/*
 * Makes GetAddressGeoUseCase objects, which take no constructor arguments. create always returns
 * one shared factory, but get still builds a new use case on every call.
 */
package beltenix.omnicomm.domain.usecases;

import dagger.internal.Factory;

public final class GetAddressGeoUseCase_Factory implements Factory<GetAddressGeoUseCase> {
  @Override
  public GetAddressGeoUseCase get() {
    return new GetAddressGeoUseCase();
  }

  public static Factory<GetAddressGeoUseCase> create() {
    return INSTANCE;
  }

  /**
   * A single instance is enough because the factory holds no state.
   */
  private static final GetAddressGeoUseCase_Factory INSTANCE = new GetAddressGeoUseCase_Factory();
}
