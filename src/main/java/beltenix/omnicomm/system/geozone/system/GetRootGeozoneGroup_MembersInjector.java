/*
 * Dagger members injector for GetRootGeozoneGroup. injectMembers asks the provider for a
 * GeozoneDAO on every call and stores it through injectGeozoneDAO, which can also be called with a
 * DAO supplied directly.
 */
package beltenix.omnicomm.system.geozone.system;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.system.geozone.GeozoneDAO;

public final class GetRootGeozoneGroup_MembersInjector implements MembersInjector<GetRootGeozoneGroup> {
  private final Provider<GeozoneDAO> geozoneDAOProvider;

  public GetRootGeozoneGroup_MembersInjector(Provider<GeozoneDAO> geozoneDAOProvider) {
    this.geozoneDAOProvider = geozoneDAOProvider;
  }

  public static MembersInjector<GetRootGeozoneGroup> create(Provider<GeozoneDAO> geozoneDAOProvider) {
    return new GetRootGeozoneGroup_MembersInjector(geozoneDAOProvider);
  }

  @Override
  public void injectMembers(GetRootGeozoneGroup instance) {
    // The provider is consulted at injection time, not when the injector is built, so a binding
    // that fails surfaces only here.
    injectGeozoneDAO(instance, geozoneDAOProvider.get());
  }

  public static void injectGeozoneDAO(
      GetRootGeozoneGroup instance, GeozoneDAO geozoneDAO) {
    instance.geozoneDAO = geozoneDAO;
  }
}
