/*
 * Sets the statisticsDAO field of a GetStatistics, either from a stored Provider through
 * injectMembers or directly through the static injectStatisticsDAO.
 */
package beltenix.omnicomm.system.report.statistics.system;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.system.report.statistics.dao.StatisticsDAO;

public final class GetStatistics_MembersInjector implements MembersInjector<GetStatistics> {
  private final Provider<StatisticsDAO> statisticsDAOProvider;

  public GetStatistics_MembersInjector(Provider<StatisticsDAO> statisticsDAOProvider) {
    this.statisticsDAOProvider = statisticsDAOProvider;
  }

  public static MembersInjector<GetStatistics> create(
      Provider<StatisticsDAO> statisticsDAOProvider) {
    return new GetStatistics_MembersInjector(statisticsDAOProvider);
  }

  @Override
  public void injectMembers(GetStatistics instance) {
    injectStatisticsDAO(instance, statisticsDAOProvider.get());
  }

  public static void injectStatisticsDAO(GetStatistics instance, StatisticsDAO statisticsDAO) {
    // Writes the field directly, so GetStatistics.statisticsDAO must be visible to this package.
    // The value is not null-checked here, unlike the component path that wraps it in checkNotNull.
    instance.statisticsDAO = statisticsDAO;
  }
}
