/*
 * Fills the two injected fields of a StatisticsReportFragment from Dagger providers. The
 * constructor or create stores the providers; injectMembers then asks each provider for a value in
 * turn and passes it to a static setter, which writes the fragment's field directly.
 */
package beltenix.omnicomm.fragment.statistics.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;
import beltenix.omnicomm.domain.usecases.statistics.GetStatisticsUseCase;

public final class StatisticsReportFragment_MembersInjector
    implements MembersInjector<StatisticsReportFragment> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  private final Provider<GetStatisticsUseCase> getStatisticsUseCaseProvider;

  public StatisticsReportFragment_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider,
      Provider<GetStatisticsUseCase> getStatisticsUseCaseProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
    this.getStatisticsUseCaseProvider = getStatisticsUseCaseProvider;
  }

  public static MembersInjector<StatisticsReportFragment> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider,
      Provider<GetStatisticsUseCase> getStatisticsUseCaseProvider) {
    return new StatisticsReportFragment_MembersInjector(preferencesRepositoryImplProvider, getStatisticsUseCaseProvider);
  }

  /**
   * Each call fetches values from the providers again, so what the fragment receives depends on
   * how each binding is scoped. The repository is set before the use case.
   */
  @Override
  public void injectMembers(StatisticsReportFragment instance) {
    injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
    injectGetStatisticsUseCase(instance, getStatisticsUseCaseProvider.get());
  }

  /**
   * Writes the field directly, so the fragment's field must stay visible to this package. Being
   * static, it can also be called with a value that does not come from a provider.
   */
  public static void injectPreferencesRepositoryImpl(StatisticsReportFragment instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }

  public static void injectGetStatisticsUseCase(StatisticsReportFragment instance,
      GetStatisticsUseCase getStatisticsUseCase) {
    instance.getStatisticsUseCase = getStatisticsUseCase;
  }
}
