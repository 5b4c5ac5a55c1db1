/*
 * Gives a RestAuthenticator its login use case through Dagger's MembersInjector contract, so an
 * object built outside the graph can still get that dependency. create wraps a provider, and each
 * injectMembers call takes a fresh value from it and passes it to the static setter.
 */
package beltenix.omnicomm.data.network;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.domain.usecases.login.LoginAuthUseCase;

public final class RestAuthenticator_MembersInjector implements MembersInjector<RestAuthenticator> {
  private final Provider<LoginAuthUseCase> loginAuthUseCaseProvider;

  public RestAuthenticator_MembersInjector(Provider<LoginAuthUseCase> loginAuthUseCaseProvider) {
    this.loginAuthUseCaseProvider = loginAuthUseCaseProvider;
  }

  public static MembersInjector<RestAuthenticator> create(Provider<LoginAuthUseCase> loginAuthUseCaseProvider) {
    return new RestAuthenticator_MembersInjector(loginAuthUseCaseProvider);
  }

  @Override
  public void injectMembers(RestAuthenticator instance) {
    injectLoginAuthUseCase(instance, loginAuthUseCaseProvider.get());
  }

  public static void injectLoginAuthUseCase(RestAuthenticator instance, LoginAuthUseCase loginAuthUseCase) {
    instance.loginAuthUseCase = loginAuthUseCase;
  }
}
