/*
 * Supplies a ReportFuelingLandscapePresenter with its LoadAllowedReportsUseCase after
 * construction; create and the constructor store a Dagger Provider, and injectMembers draws one
 * use case from it and writes it through the static setter.
 */
package beltenix.omnicomm.fragment.proxy.fueling;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.domain.usecases.prefs.LoadAllowedReportsUseCase;

public final class ReportFuelingLandscapePresenter_MembersInjector implements MembersInjector<ReportFuelingLandscapePresenter> {
  /**
   * Only the provider is held here; the use case itself is not fetched until injectMembers runs.
   */
  private final Provider<LoadAllowedReportsUseCase> loadAllowedReportsUseCaseProvider;

  public ReportFuelingLandscapePresenter_MembersInjector(
      Provider<LoadAllowedReportsUseCase> loadAllowedReportsUseCaseProvider) {
    this.loadAllowedReportsUseCaseProvider = loadAllowedReportsUseCaseProvider;
  }

  public static MembersInjector<ReportFuelingLandscapePresenter> create(
      Provider<LoadAllowedReportsUseCase> loadAllowedReportsUseCaseProvider) {
    return new ReportFuelingLandscapePresenter_MembersInjector(loadAllowedReportsUseCaseProvider);
  }

  @Override
  public void injectMembers(ReportFuelingLandscapePresenter instance) {
    // If the provider's get throws, the exception propagates and the presenter's field keeps
    // whatever value it had before.
    injectLoadAllowedReportsUseCase(instance, loadAllowedReportsUseCaseProvider.get());
  }

  public static void injectLoadAllowedReportsUseCase(ReportFuelingLandscapePresenter instance,
      LoadAllowedReportsUseCase loadAllowedReportsUseCase) {
    instance.loadAllowedReportsUseCase = loadAllowedReportsUseCase;
  }
}
