/*
 * Exposes GetRootCarGroupModule as a Dagger Factory of CarDAO. Each get() asks the module for a
 * CarDAO and refuses null, and create() simply wraps the constructor.
 */
package beltenix.omnicomm.ioc.dagger2.module.car;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beltenix.omnicomm.system.car.dao.CarDAO;

public final class GetRootCarGroupModule_ProvideCarDAOFactory implements Factory<CarDAO> {
  private final GetRootCarGroupModule module;

  public GetRootCarGroupModule_ProvideCarDAOFactory(GetRootCarGroupModule module) {
    // Stored without a null check; a missing module surfaces as an error on the first get().
    this.module = module;
  }

  @Override
  public CarDAO get() {
    return Preconditions.checkNotNull(
        module.provideCarDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CarDAO> create(GetRootCarGroupModule module) {
    return new GetRootCarGroupModule_ProvideCarDAOFactory(module);
  }
}
