/*
 * Injects a Retrofit, taken from the Provider held since construction, into the retrofit field of
 * an already built NotificationsSoapDAO.
 */
package beltenix.omnicomm.system.report.notifications.dao.soap;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * The provider field is final, so one injector always draws from the same source; create and the
 * constructor can be used interchangeably.
 */
public final class NotificationsSoapDAO_MembersInjector implements MembersInjector<NotificationsSoapDAO> {
  private final Provider<Retrofit> retrofitProvider;

  public NotificationsSoapDAO_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<NotificationsSoapDAO> create(Provider<Retrofit> retrofitProvider) {
    return new NotificationsSoapDAO_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(NotificationsSoapDAO instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(NotificationsSoapDAO instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
