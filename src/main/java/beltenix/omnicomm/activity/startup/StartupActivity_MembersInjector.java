/*
 * Prepares a StartupActivity with four dependencies: the preferences repository declared on
 * ApplicationActivity, an AuthRefreshUseCase, and use cases that save a token and the allowed
 * reports. The constructor only stores the providers. injectMembers resolves each provider in turn
 * and assigns the result through a static setter, and the repository setter is the one shared with
 * ApplicationActivity_MembersInjector.
 */
package beltenix.omnicomm.activity.startup;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.activity.application.ApplicationActivity_MembersInjector;
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;
import beltenix.omnicomm.domain.usecases.login.AuthRefreshUseCase;
import beltenix.omnicomm.domain.usecases.prefs.SaveAllowedReportsUseCase;
import beltenix.omnicomm.domain.usecases.prefs.SaveTokenUseCase;

public final class StartupActivity_MembersInjector implements MembersInjector<StartupActivity> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  /**
   * Named after the target field refreshUseCase rather than its type AuthRefreshUseCase, and
   * injectRefreshUseCase follows the same name.
   */
  private final Provider<AuthRefreshUseCase> refreshUseCaseProvider;

  private final Provider<SaveTokenUseCase> saveTokenUseCaseProvider;

  private final Provider<SaveAllowedReportsUseCase> saveAllowedReportsUseCaseProvider;

  public StartupActivity_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider,
      Provider<AuthRefreshUseCase> refreshUseCaseProvider,
      Provider<SaveTokenUseCase> saveTokenUseCaseProvider,
      Provider<SaveAllowedReportsUseCase> saveAllowedReportsUseCaseProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
    this.refreshUseCaseProvider = refreshUseCaseProvider;
    this.saveTokenUseCaseProvider = saveTokenUseCaseProvider;
    this.saveAllowedReportsUseCaseProvider = saveAllowedReportsUseCaseProvider;
  }

  public static MembersInjector<StartupActivity> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider,
      Provider<AuthRefreshUseCase> refreshUseCaseProvider,
      Provider<SaveTokenUseCase> saveTokenUseCaseProvider,
      Provider<SaveAllowedReportsUseCase> saveAllowedReportsUseCaseProvider) {
    return new StartupActivity_MembersInjector(preferencesRepositoryImplProvider, refreshUseCaseProvider, saveTokenUseCaseProvider, saveAllowedReportsUseCaseProvider);
  }

  @Override
  public void injectMembers(StartupActivity instance) {
    // The four get() calls happen in this order. A provider that throws leaves every later field
    // unset while the earlier ones are already assigned.
    ApplicationActivity_MembersInjector.injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
    injectRefreshUseCase(instance, refreshUseCaseProvider.get());
    injectSaveTokenUseCase(instance, saveTokenUseCaseProvider.get());
    injectSaveAllowedReportsUseCase(instance, saveAllowedReportsUseCaseProvider.get());
  }

  /**
   * Each of the three static setters writes a single StartupActivity field directly, so one
   * dependency can be replaced without touching the others.
   */
  public static void injectRefreshUseCase(StartupActivity instance,
      AuthRefreshUseCase refreshUseCase) {
    instance.refreshUseCase = refreshUseCase;
  }

  public static void injectSaveTokenUseCase(StartupActivity instance,
      SaveTokenUseCase saveTokenUseCase) {
    instance.saveTokenUseCase = saveTokenUseCase;
  }

  /**
   * Like the other setters it stores the argument as given, null included, and overwrites any
   * earlier value.
   */
  public static void injectSaveAllowedReportsUseCase(StartupActivity instance,
      SaveAllowedReportsUseCase saveAllowedReportsUseCase) {
    instance.saveAllowedReportsUseCase = saveAllowedReportsUseCase;
  }
}
