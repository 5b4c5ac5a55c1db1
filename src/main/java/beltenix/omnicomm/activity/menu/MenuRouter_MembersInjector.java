/*
 * Assigns a PreferencesRepositoryImpl, taken from a provider when injectMembers runs, to a
 * MenuRouter's preferencesRepositoryImpl field. Unlike the activity injectors, it writes the field
 * through its own static setter and does not go through ApplicationActivity_MembersInjector.
 */
package beltenix.omnicomm.activity.menu;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class MenuRouter_MembersInjector implements MembersInjector<MenuRouter> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public MenuRouter_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<MenuRouter> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new MenuRouter_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(MenuRouter instance) {
    injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
  }

  /**
   * Can be called without a provider to set the field on an existing MenuRouter. Calling it again
   * replaces the repository stored before.
   */
  public static void injectPreferencesRepositoryImpl(MenuRouter instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
