/*
 * Fills the retrofit, typeToIconMap and eventTypes fields of an existing TrackSoapDAO from three
 * providers kept since construction. The create method or the constructor only stores the
 * providers. Each later injectMembers call asks every provider for one value and writes it into
 * the matching field, in the fixed order retrofit, map, event types. The static inject methods do
 * the actual field writes and can also be called alone with a value already in hand.
 */
package beltenix.omnicomm.system.report.track.dao.soap;

import dagger.MembersInjector;

import java.util.Map;

import javax.inject.Provider;

import beltenix.omnicomm.fragment.map.settings.Icon;
import beltenix.omnicomm.system.report.events.Type;

import retrofit2.Retrofit;

public final class TrackSoapDAO_MembersInjector implements MembersInjector<TrackSoapDAO> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Map<Type, Icon>> typeToIconMapProvider;

  private final Provider<int[]> eventTypesProvider;

  public TrackSoapDAO_MembersInjector(
      Provider<Retrofit> retrofitProvider,
      Provider<Map<Type, Icon>> typeToIconMapProvider,
      Provider<int[]> eventTypesProvider) {
    this.retrofitProvider = retrofitProvider;
    this.typeToIconMapProvider = typeToIconMapProvider;
    this.eventTypesProvider = eventTypesProvider;
  }

  public static MembersInjector<TrackSoapDAO> create(
      Provider<Retrofit> retrofitProvider,
      Provider<Map<Type, Icon>> typeToIconMapProvider,
      Provider<int[]> eventTypesProvider) {
    return new TrackSoapDAO_MembersInjector(retrofitProvider, typeToIconMapProvider, eventTypesProvider);}

  @Override
  public void injectMembers(TrackSoapDAO instance) {
    injectRetrofit(instance, retrofitProvider.get());
    injectTypeToIconMap(instance, typeToIconMapProvider.get());
    injectEventTypes(instance, eventTypesProvider.get());
  }

  public static void injectRetrofit(TrackSoapDAO instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectTypeToIconMap(TrackSoapDAO instance, Map<Type, Icon> typeToIconMap) {
    instance.typeToIconMap = typeToIconMap;
  }

  /**
   * The array is assigned by reference, so the DAO holds the very array the caller or provider
   * passed in.
   */
  public static void injectEventTypes(TrackSoapDAO instance, int[] eventTypes) {
    instance.eventTypes = eventTypes;
  }
}
