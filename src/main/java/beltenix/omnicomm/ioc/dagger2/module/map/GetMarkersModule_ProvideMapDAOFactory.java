/*
 * Exposes GetMarkersModule as a Dagger Factory of MapDAO. get() calls provideMapDAO every time and
 * rejects null, and create() only wraps the constructor.
 */
package beltenix.omnicomm.ioc.dagger2.module.map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beltenix.omnicomm.system.report.map.dao.MapDAO;

public final class GetMarkersModule_ProvideMapDAOFactory implements Factory<MapDAO> {
  private final GetMarkersModule module;

  public GetMarkersModule_ProvideMapDAOFactory(GetMarkersModule module) {
    // The module is stored as passed, and a null one fails only inside get().
    this.module = module;
  }

  @Override
  public MapDAO get() {
    return Preconditions.checkNotNull(
        module.provideMapDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MapDAO> create(GetMarkersModule module) {
    return new GetMarkersModule_ProvideMapDAOFactory(module);
  }
}
