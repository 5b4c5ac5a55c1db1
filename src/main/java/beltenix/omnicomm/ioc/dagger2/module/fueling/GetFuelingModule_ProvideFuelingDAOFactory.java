/*
 * Adapts GetFuelingModule to a Dagger Factory of FuelingDAO. Each get() calls provideFuelingDAO
 * without caching and converts a null into NullPointerException. create() is a static form of the
 * constructor.
 */
package beltenix.omnicomm.ioc.dagger2.module.fueling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beltenix.omnicomm.system.report.fueling.dao.FuelingDAO;

public final class GetFuelingModule_ProvideFuelingDAOFactory implements Factory<FuelingDAO> {
  private final GetFuelingModule module;

  public GetFuelingModule_ProvideFuelingDAOFactory(GetFuelingModule module) {
    // No null check happens here; a null module shows up only on the first get().
    this.module = module;
  }

  @Override
  public FuelingDAO get() {
    return Preconditions.checkNotNull(
        module.provideFuelingDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FuelingDAO> create(GetFuelingModule module) {
    return new GetFuelingModule_ProvideFuelingDAOFactory(module);
  }
}
