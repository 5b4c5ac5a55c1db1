/*
 * Sets the five use-case fields of an existing LoginFormFragment: auth, token save and load,
 * login-password save, and allowed-reports save. The injector holds one provider per field.
 * injectMembers asks each provider once, in field order, and passes the result to a matching
 * static setter that assigns the field directly. The constructor and create take the providers in
 * that same order, and their distinct generic types make a swapped argument a compile error.
 */
package beltenix.omnicomm.fragment.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.domain.usecases.login.LoginAuthUseCase;
import beltenix.omnicomm.domain.usecases.prefs.LoadTokenUseCase;
import beltenix.omnicomm.domain.usecases.prefs.SaveAllowedReportsUseCase;
import beltenix.omnicomm.domain.usecases.prefs.SaveLoginPasswordUseCase;
import beltenix.omnicomm.domain.usecases.prefs.SaveTokenUseCase;

public final class LoginFormFragment_MembersInjector implements MembersInjector<LoginFormFragment> {
  private final Provider<LoginAuthUseCase> loginAuthUseCaseProvider;

  private final Provider<SaveTokenUseCase> saveTokenUseCaseProvider;

  private final Provider<SaveLoginPasswordUseCase> saveLoginPasswordUseCaseProvider;

  private final Provider<LoadTokenUseCase> loadTokenUseCaseProvider;

  private final Provider<SaveAllowedReportsUseCase> saveAllowedReportsUseCaseProvider;

  public LoginFormFragment_MembersInjector(
          Provider<LoginAuthUseCase> loginAuthUseCaseProvider,
      Provider<SaveTokenUseCase> saveTokenUseCaseProvider,
      Provider<SaveLoginPasswordUseCase> saveLoginPasswordUseCaseProvider,
      Provider<LoadTokenUseCase> loadTokenUseCaseProvider,
      Provider<SaveAllowedReportsUseCase> saveAllowedReportsUseCaseProvider) {
    this.loginAuthUseCaseProvider = loginAuthUseCaseProvider;
    this.saveTokenUseCaseProvider = saveTokenUseCaseProvider;
    this.saveLoginPasswordUseCaseProvider = saveLoginPasswordUseCaseProvider;
    this.loadTokenUseCaseProvider = loadTokenUseCaseProvider;
    this.saveAllowedReportsUseCaseProvider = saveAllowedReportsUseCaseProvider;
  }

  public static MembersInjector<LoginFormFragment> create(
          Provider<LoginAuthUseCase> loginAuthUseCaseProvider,
      Provider<SaveTokenUseCase> saveTokenUseCaseProvider,
      Provider<SaveLoginPasswordUseCase> saveLoginPasswordUseCaseProvider,
      Provider<LoadTokenUseCase> loadTokenUseCaseProvider,
      Provider<SaveAllowedReportsUseCase> saveAllowedReportsUseCaseProvider) {
    // This only wraps the providers. No provider is queried until injectMembers runs, so creating
    // the injector costs nothing beyond the object itself.
    return new LoginFormFragment_MembersInjector(loginAuthUseCaseProvider, saveTokenUseCaseProvider, saveLoginPasswordUseCaseProvider, loadTokenUseCaseProvider, saveAllowedReportsUseCaseProvider);
  }

  @Override
  public void injectMembers(LoginFormFragment instance) {
    // All five values come from their providers at this moment, so a fragment injected twice gets
    // whatever each provider returns on the second call. A provider that throws leaves the later
    // fields as they were.
    injectLoginAuthUseCase(instance, loginAuthUseCaseProvider.get());
    injectSaveTokenUseCase(instance, saveTokenUseCaseProvider.get());
    injectSaveLoginPasswordUseCase(instance, saveLoginPasswordUseCaseProvider.get());
    injectLoadTokenUseCase(instance, loadTokenUseCaseProvider.get());
    injectSaveAllowedReportsUseCase(instance, saveAllowedReportsUseCaseProvider.get());
  }

  public static void injectLoginAuthUseCase(LoginFormFragment instance,
      LoginAuthUseCase loginAuthUseCase) {
    // Each setter is a bare field write with no checks. The fragment field must be reachable from
    // this package, and a null argument is stored as given.
    instance.loginAuthUseCase = loginAuthUseCase;
  }

  public static void injectSaveTokenUseCase(LoginFormFragment instance,
      SaveTokenUseCase saveTokenUseCase) {
    instance.saveTokenUseCase = saveTokenUseCase;
  }

  public static void injectSaveLoginPasswordUseCase(LoginFormFragment instance,
      SaveLoginPasswordUseCase saveLoginPasswordUseCase) {
    instance.saveLoginPasswordUseCase = saveLoginPasswordUseCase;
  }

  public static void injectLoadTokenUseCase(LoginFormFragment instance,
      LoadTokenUseCase loadTokenUseCase) {
    instance.loadTokenUseCase = loadTokenUseCase;
  }

  public static void injectSaveAllowedReportsUseCase(LoginFormFragment instance,
      SaveAllowedReportsUseCase saveAllowedReportsUseCase) {
    instance.saveAllowedReportsUseCase = saveAllowedReportsUseCase;
  }
}
