/*
 * Gives a LoginActivity the same preferences repository that ApplicationActivity declares by
 * reusing that class's static setter. LoginActivity must therefore extend ApplicationActivity for
 * the call to compile.
 */
package beltenix.omnicomm.activity.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.activity.application.ApplicationActivity_MembersInjector;
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public LoginActivity_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new LoginActivity_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The provider is asked for a value here and not in the constructor, so a null provider passed
    // at construction fails only at this point, with a NullPointerException.
    ApplicationActivity_MembersInjector.injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
  }
}
