/*
 * Sets the preferencesRepositoryImpl field of an ApplicationActivity from a provider when
 * injectMembers runs. The static injectPreferencesRepositoryImpl is the one place that writes this
 * field, and the injectors for the navigation, login, report and startup activities call it
 * directly.
 */
package beltenix.omnicomm.activity.application;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class ApplicationActivity_MembersInjector implements MembersInjector<ApplicationActivity> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public ApplicationActivity_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<ApplicationActivity> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new ApplicationActivity_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(ApplicationActivity instance) {
    injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
  }

  /**
   * Public and static so that subtype injectors can reuse it without building this injector. It
   * stores the argument as given, including null, and overwrites any earlier value.
   */
  public static void injectPreferencesRepositoryImpl(ApplicationActivity instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
