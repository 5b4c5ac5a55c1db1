package beltenix.omnicomm.system.notificationsrules.system;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.system.notificationsrules.dao.NotificationsRulesDAO;

/**
 * Dagger members injector for GetNotificationsRules. It keeps a provider of the
 * NotificationsRulesDAO interface type, and on each injectMembers call it takes one DAO from that
 * provider and stores it in the object's notificationsRulesDAO field through the static
 * injectNotificationsRulesDAO.
 */
public final class GetNotificationsRules_MembersInjector implements MembersInjector<GetNotificationsRules> {
  private final Provider<NotificationsRulesDAO> notificationsRulesDAOProvider;

  public GetNotificationsRules_MembersInjector(
      Provider<NotificationsRulesDAO> notificationsRulesDAOProvider) {
    this.notificationsRulesDAOProvider = notificationsRulesDAOProvider;
  }

  public static MembersInjector<GetNotificationsRules> create(
      Provider<NotificationsRulesDAO> notificationsRulesDAOProvider) {
    return new GetNotificationsRules_MembersInjector(notificationsRulesDAOProvider);
  }

  @Override
  public void injectMembers(GetNotificationsRules instance) {
    // Because the provider is typed by the interface, which implementation arrives depends on how
    // it is bound.
    injectNotificationsRulesDAO(instance, notificationsRulesDAOProvider.get());
  }

  public static void injectNotificationsRulesDAO(
      GetNotificationsRules instance,
      NotificationsRulesDAO notificationsRulesDAO) {
    // A null DAO is stored as-is, so any failure appears only when the object later uses the
    // field.
    instance.notificationsRulesDAO = notificationsRulesDAO;
  }
}
