/*
 * Supplies a ReportBarPresenter with a LoadAllowedReportsUseCase. The provider handed to the
 * constructor or to create is kept and is resolved only when injectMembers runs, which then passes
 * the result to the static setter. That setter can also be called on its own to set the field on
 * an existing presenter.
 */
package beltenix.omnicomm.activity.report;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.domain.usecases.prefs.LoadAllowedReportsUseCase;

public final class ReportBarPresenter_MembersInjector implements MembersInjector<ReportBarPresenter> {
  private final Provider<LoadAllowedReportsUseCase> loadAllowedReportsUseCaseProvider;

  public ReportBarPresenter_MembersInjector(
      Provider<LoadAllowedReportsUseCase> loadAllowedReportsUseCaseProvider) {
    this.loadAllowedReportsUseCaseProvider = loadAllowedReportsUseCaseProvider;
  }

  public static MembersInjector<ReportBarPresenter> create(
      Provider<LoadAllowedReportsUseCase> loadAllowedReportsUseCaseProvider) {
    return new ReportBarPresenter_MembersInjector(loadAllowedReportsUseCaseProvider);
  }

  @Override
  public void injectMembers(ReportBarPresenter instance) {
    // A fresh get() is made on every injection, so injecting the same presenter twice replaces the
    // use case with whatever the provider returns the second time.
    injectLoadAllowedReportsUseCase(instance, loadAllowedReportsUseCaseProvider.get());
  }

  public static void injectLoadAllowedReportsUseCase(ReportBarPresenter instance,
      LoadAllowedReportsUseCase loadAllowedReportsUseCase) {
    instance.loadAllowedReportsUseCase = loadAllowedReportsUseCase;
  }
}
