package beltenix.omnicomm.system.report.events.dao.soap;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger members injector that gives an EventsSoapDAO its Retrofit. injectMembers takes one
 * Retrofit from the provider on each call and assigns it with the static injectRetrofit.
 */
public final class EventsSoapDAO_MembersInjector implements MembersInjector<EventsSoapDAO> {
  private final Provider<Retrofit> retrofitProvider;

  public EventsSoapDAO_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<EventsSoapDAO> create(Provider<Retrofit> retrofitProvider) {
    return new EventsSoapDAO_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(EventsSoapDAO instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(EventsSoapDAO instance, Retrofit retrofit) {
    // The assignment needs the retrofit field to be non-private, and calling it again simply
    // replaces the earlier instance.
    instance.retrofit = retrofit;
  }
}
