/*
 * Presents GetFuelModule as a Dagger Factory of FuelDAO. get() asks provideFuelDAO on each call
 * and throws on a null result, while create() returns a new wrapper.
 */
package beltenix.omnicomm.ioc.dagger2.module.fuel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beltenix.omnicomm.system.report.fuel.dao.FuelDAO;

public final class GetFuelModule_ProvideFuelDAOFactory implements Factory<FuelDAO> {
  private final GetFuelModule module;

  public GetFuelModule_ProvideFuelDAOFactory(GetFuelModule module) {
    // Stored unchecked, so a null module fails when get() is first used.
    this.module = module;
  }

  @Override
  public FuelDAO get() {
    return Preconditions.checkNotNull(
        module.provideFuelDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FuelDAO> create(GetFuelModule module) {
    return new GetFuelModule_ProvideFuelDAOFactory(module);
  }
}
