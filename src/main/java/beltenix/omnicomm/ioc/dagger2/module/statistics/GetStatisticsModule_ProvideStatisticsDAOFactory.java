/*
 * Wraps a GetStatisticsModule as a Factory that calls provideStatisticsDAO on every get(), with no
 * caching, and throws NullPointerException if the module returns null. create() is a static
 * shorthand for the constructor, and the module itself is not null-checked here.
 */
package beltenix.omnicomm.ioc.dagger2.module.statistics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beltenix.omnicomm.system.report.statistics.dao.StatisticsDAO;

public final class GetStatisticsModule_ProvideStatisticsDAOFactory implements Factory<StatisticsDAO> {
  private final GetStatisticsModule module;

  public GetStatisticsModule_ProvideStatisticsDAOFactory(GetStatisticsModule module) {
    this.module = module;
  }

  @Override
  public StatisticsDAO get() {
    return Preconditions.checkNotNull(
        module.provideStatisticsDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StatisticsDAO> create(GetStatisticsModule module) {
    return new GetStatisticsModule_ProvideStatisticsDAOFactory(module);
  }
}
