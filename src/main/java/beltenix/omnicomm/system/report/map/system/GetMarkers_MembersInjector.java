/*
 * Supplies an existing GetMarkers with its MapDAO by taking one from the stored Provider on each
 * injectMembers call.
 */
package beltenix.omnicomm.system.report.map.system;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.system.report.map.dao.MapDAO;

public final class GetMarkers_MembersInjector implements MembersInjector<GetMarkers> {
  private final Provider<MapDAO> mapDAOProvider;

  public GetMarkers_MembersInjector(Provider<MapDAO> mapDAOProvider) {
    this.mapDAOProvider = mapDAOProvider;
  }

  public static MembersInjector<GetMarkers> create(Provider<MapDAO> mapDAOProvider) {
    return new GetMarkers_MembersInjector(mapDAOProvider);
  }

  @Override
  public void injectMembers(GetMarkers instance) {
    injectMapDAO(instance, mapDAOProvider.get());
  }

  public static void injectMapDAO(GetMarkers instance, MapDAO mapDAO) {
    // Writes the field directly, which Java allows only because it is not private; no null check
    // is made.
    instance.mapDAO = mapDAO;
  }
}
