/*
 * Assigns the routeDAO field of a RouteIntentService from a RouteDAO provider. injectMembers takes
 * one DAO from the provider per call and passes it to injectRouteDAO. Calling it again on the same
 * service overwrites the field with whatever the provider returns next.
 */
package beltenix.omnicomm.system.service.route.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.system.service.route.RouteDAO;

public final class RouteIntentService_MembersInjector implements MembersInjector<RouteIntentService> {
  private final Provider<RouteDAO> routeDAOProvider;

  public RouteIntentService_MembersInjector(Provider<RouteDAO> routeDAOProvider) {
    this.routeDAOProvider = routeDAOProvider;
  }

  public static MembersInjector<RouteIntentService> create(
      Provider<RouteDAO> routeDAOProvider) {
    return new RouteIntentService_MembersInjector(routeDAOProvider);}

  @Override
  public void injectMembers(RouteIntentService instance) {
    injectRouteDAO(instance, routeDAOProvider.get());
  }

  public static void injectRouteDAO(RouteIntentService instance, RouteDAO routeDAO) {
    instance.routeDAO = routeDAO;
  }
}
