/*
 * Sets the preferencesRepository field of an existing LoginClickListener from a single provider.
 * injectMembers reads the provider once per call and passes the value to a static setter.
 */
package beltenix.omnicomm.fragment.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class LoginClickListener_MembersInjector
    implements MembersInjector<LoginClickListener> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryProvider;

  public LoginClickListener_MembersInjector(
          Provider<PreferencesRepositoryImpl> preferencesRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  public static MembersInjector<LoginClickListener> create(
          Provider<PreferencesRepositoryImpl> preferencesRepositoryProvider) {
    return new LoginClickListener_MembersInjector(preferencesRepositoryProvider);
  }

  @Override
  public void injectMembers(LoginClickListener instance) {
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
  }

  public static void injectPreferencesRepository(LoginClickListener instance,
      PreferencesRepositoryImpl preferencesRepository) {
    // The field is assigned directly, so it must be visible within this package. Calling this
    // again replaces the earlier repository.
    instance.preferencesRepository = preferencesRepository;
  }
}
