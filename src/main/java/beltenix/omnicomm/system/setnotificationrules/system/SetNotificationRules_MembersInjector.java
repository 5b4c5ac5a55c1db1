/*
 * Sets the setNotificationRulesDAO field of a SetNotificationRules instance. The provider is typed
 * to SetNotificationRulesDAO, so which implementation arrives depends on whatever binding supplies
 * that provider. Each injectMembers call fetches one DAO and stores it.
 */
package beltenix.omnicomm.system.setnotificationrules.system;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.system.setnotificationrules.dao.SetNotificationRulesDAO;

public final class SetNotificationRules_MembersInjector implements MembersInjector<SetNotificationRules> {
  private final Provider<SetNotificationRulesDAO> setNotificationRulesDAOProvider;

  public SetNotificationRules_MembersInjector(
      Provider<SetNotificationRulesDAO> setNotificationRulesDAOProvider) {
    this.setNotificationRulesDAOProvider = setNotificationRulesDAOProvider;
  }

  public static MembersInjector<SetNotificationRules> create(
      Provider<SetNotificationRulesDAO> setNotificationRulesDAOProvider) {
    return new SetNotificationRules_MembersInjector(setNotificationRulesDAOProvider);}

  @Override
  public void injectMembers(SetNotificationRules instance) {
    injectSetNotificationRulesDAO(instance, setNotificationRulesDAOProvider.get());
  }

  /**
   * Static, so a caller already holding a DAO can set it without a provider; a null argument is
   * stored unchecked.
   */
  public static void injectSetNotificationRulesDAO(
      SetNotificationRules instance, SetNotificationRulesDAO setNotificationRulesDAO) {
    instance.setNotificationRulesDAO = setNotificationRulesDAO;
  }
}
