package beltenix.omnicomm.system.notificationsrules.dao.soap;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger members injector that sets the retrofit field of a NotificationsRulesSoapDAO.
 * injectMembers fetches one Retrofit from the provider on each call and writes it through the
 * static injectRetrofit.
 */
public final class NotificationsRulesSoapDAO_MembersInjector implements MembersInjector<NotificationsRulesSoapDAO> {
  private final Provider<Retrofit> retrofitProvider;

  public NotificationsRulesSoapDAO_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<NotificationsRulesSoapDAO> create(Provider<Retrofit> retrofitProvider) {
    return new NotificationsRulesSoapDAO_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(NotificationsRulesSoapDAO instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(NotificationsRulesSoapDAO instance,
      Retrofit retrofit) {
    // Writing the field directly requires it to be package-visible; a later call replaces the
    // earlier Retrofit without any check.
    instance.retrofit = retrofit;
  }
}
