/*
 * Injects a GetStatisticsUseCase into a StatisticsReportLandscapeFragment. injectMembers pulls a
 * value from the stored Dagger provider on each call and assigns it through the static setter.
 */
package beltenix.omnicomm.fragment.statistics.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.domain.usecases.statistics.GetStatisticsUseCase;

public final class StatisticsReportLandscapeFragment_MembersInjector implements MembersInjector<StatisticsReportLandscapeFragment> {
  private final Provider<GetStatisticsUseCase> getStatisticsUseCaseProvider;

  public StatisticsReportLandscapeFragment_MembersInjector(
      Provider<GetStatisticsUseCase> getStatisticsUseCaseProvider) {
    this.getStatisticsUseCaseProvider = getStatisticsUseCaseProvider;
  }

  public static MembersInjector<StatisticsReportLandscapeFragment> create(
      Provider<GetStatisticsUseCase> getStatisticsUseCaseProvider) {
    return new StatisticsReportLandscapeFragment_MembersInjector(getStatisticsUseCaseProvider);
  }

  @Override
  public void injectMembers(StatisticsReportLandscapeFragment instance) {
    injectGetStatisticsUseCase(instance, getStatisticsUseCaseProvider.get());
  }

  /**
   * Assigns the field directly, so it cannot be private in the fragment. Whatever value is passed,
   * null included, is stored as given.
   */
  public static void injectGetStatisticsUseCase(StatisticsReportLandscapeFragment instance,
      GetStatisticsUseCase getStatisticsUseCase) {
    instance.getStatisticsUseCase = getStatisticsUseCase;
  }
}
