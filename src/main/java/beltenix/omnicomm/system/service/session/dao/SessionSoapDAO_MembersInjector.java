/*
 * Fills a SessionSoapDAO's retrofit and errorMessage fields from two providers captured at
 * construction. Each injectMembers call fetches the Retrofit first, then the error message string.
 * It writes each into its field through the matching static inject method, which can also be
 * called on its own.
 */
package beltenix.omnicomm.system.service.session.dao;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SessionSoapDAO_MembersInjector implements MembersInjector<SessionSoapDAO> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<String> errorMessageProvider;

  public SessionSoapDAO_MembersInjector(
      Provider<Retrofit> retrofitProvider,
      Provider<String> errorMessageProvider) {
    this.retrofitProvider = retrofitProvider;
    this.errorMessageProvider = errorMessageProvider;
  }

  public static MembersInjector<SessionSoapDAO> create(
      Provider<Retrofit> retrofitProvider,
      Provider<String> errorMessageProvider) {
    return new SessionSoapDAO_MembersInjector(retrofitProvider, errorMessageProvider);}

  @Override
  public void injectMembers(SessionSoapDAO instance) {
    injectRetrofit(instance, retrofitProvider.get());
    injectErrorMessage(instance, errorMessageProvider.get());
  }

  public static void injectRetrofit(SessionSoapDAO instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  /**
   * The string is stored exactly as given; nothing here checks it for null or emptiness.
   */
  public static void injectErrorMessage(SessionSoapDAO instance, String errorMessage) {
    instance.errorMessage = errorMessage;
  }
}
