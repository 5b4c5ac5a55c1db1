/*
 * Fills the loadAllowedReportsUseCase and preferencesRepositoryImpl fields of an existing
 * FuelReportFragment. The injector keeps one provider per field. injectMembers reads each provider
 * once per call and passes the result to a static setter that assigns the field.
 */
package beltenix.omnicomm.fragment.fuel;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;
import beltenix.omnicomm.domain.usecases.prefs.LoadAllowedReportsUseCase;

public final class FuelReportFragment_MembersInjector
    implements MembersInjector<FuelReportFragment> {
  private final Provider<LoadAllowedReportsUseCase> loadAllowedReportsUseCaseProvider;

  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public FuelReportFragment_MembersInjector(
          Provider<LoadAllowedReportsUseCase> loadAllowedReportsUseCaseProvider,
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.loadAllowedReportsUseCaseProvider = loadAllowedReportsUseCaseProvider;
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<FuelReportFragment> create(
          Provider<LoadAllowedReportsUseCase> loadAllowedReportsUseCaseProvider,
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new FuelReportFragment_MembersInjector(loadAllowedReportsUseCaseProvider, preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(FuelReportFragment instance) {
    // Calling injectMembers again on the same fragment overwrites both fields with whatever the
    // providers return at that moment.
    injectLoadAllowedReportsUseCase(instance, loadAllowedReportsUseCaseProvider.get());
    injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
  }

  public static void injectLoadAllowedReportsUseCase(FuelReportFragment instance,
      LoadAllowedReportsUseCase loadAllowedReportsUseCase) {
    instance.loadAllowedReportsUseCase = loadAllowedReportsUseCase;
  }

  public static void injectPreferencesRepositoryImpl(FuelReportFragment instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    // This is a plain assignment with no null check. A null from the caller or the provider is
    // stored as is and shows up only when the fragment uses the field.
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
