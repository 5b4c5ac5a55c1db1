/*
 * Reads a Retrofit from the held Provider and stores it in the retrofit field of an existing
 * MapSoapDAO.
 */
package beltenix.omnicomm.system.report.map.dao.soap;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MapSoapDAO_MembersInjector implements MembersInjector<MapSoapDAO> {
  private final Provider<Retrofit> retrofitProvider;

  public MapSoapDAO_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<MapSoapDAO> create(Provider<Retrofit> retrofitProvider) {
    return new MapSoapDAO_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(MapSoapDAO instance) {
    // One get() per injection, so each MapSoapDAO receives whatever the provider yields at that
    // moment.
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(MapSoapDAO instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
