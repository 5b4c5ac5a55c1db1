/*
 * Sets the notificationsDAO field of an existing GetNotifications, using a NotificationsDAO drawn
 * from the Provider given at construction.
 */
package beltenix.omnicomm.system.report.notifications.system;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.system.report.notifications.dao.NotificationsDAO;

public final class GetNotifications_MembersInjector implements MembersInjector<GetNotifications> {
  private final Provider<NotificationsDAO> notificationsDAOProvider;

  public GetNotifications_MembersInjector(Provider<NotificationsDAO> notificationsDAOProvider) {
    this.notificationsDAOProvider = notificationsDAOProvider;
  }

  public static MembersInjector<GetNotifications> create(
      Provider<NotificationsDAO> notificationsDAOProvider) {
    return new GetNotifications_MembersInjector(notificationsDAOProvider);
  }

  @Override
  public void injectMembers(GetNotifications instance) {
    // get() runs on every call, so each injection may receive a fresh or a shared DAO depending on
    // how the provider is bound.
    injectNotificationsDAO(instance, notificationsDAOProvider.get());
  }

  public static void injectNotificationsDAO(GetNotifications instance,
      NotificationsDAO notificationsDAO) {
    // Assignment without checks: a null DAO is stored, and a null instance throws
    // NullPointerException.
    instance.notificationsDAO = notificationsDAO;
  }
}
