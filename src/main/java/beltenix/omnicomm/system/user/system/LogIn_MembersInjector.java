/*
 * Fills a LogIn instance's routeReceiver and routeService fields from two providers kept since
 * construction. injectMembers asks the receiver provider first and the service provider second,
 * taking one value from each per call. It stores them through the two static inject methods, and
 * repeating the call replaces both fields.
 */
package beltenix.omnicomm.system.user.system;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.system.service.route.RouteService;
import beltenix.omnicomm.system.service.route.broadcast.RouteReceiver;

public final class LogIn_MembersInjector implements MembersInjector<LogIn> {
  private final Provider<RouteReceiver> routeReceiverProvider;

  private final Provider<RouteService> routeServiceProvider;

  public LogIn_MembersInjector(
      Provider<RouteReceiver> routeReceiverProvider,
      Provider<RouteService> routeServiceProvider) {
    this.routeReceiverProvider = routeReceiverProvider;
    this.routeServiceProvider = routeServiceProvider;
  }

  public static MembersInjector<LogIn> create(
      Provider<RouteReceiver> routeReceiverProvider,
      Provider<RouteService> routeServiceProvider) {
    return new LogIn_MembersInjector(routeReceiverProvider, routeServiceProvider);}

  @Override
  public void injectMembers(LogIn instance) {
    injectRouteReceiver(instance, routeReceiverProvider.get());
    injectRouteService(instance, routeServiceProvider.get());
  }

  /**
   * Each static method writes a single field, so a caller can set the receiver and the service
   * separately, in any order, without either provider.
   */
  public static void injectRouteReceiver(LogIn instance, RouteReceiver routeReceiver) {
    instance.routeReceiver = routeReceiver;
  }

  public static void injectRouteService(LogIn instance, RouteService routeService) {
    instance.routeService = routeService;
  }
}
