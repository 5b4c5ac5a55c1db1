/*
 * Injects a PreferencesRepositoryImpl into the matching field of an EventYandexMap after the map
 * is built, by pulling one value from a Dagger Provider and passing it to a static setter.
 */
package beltenix.omnicomm.fragment.proxy.event.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class EventYandexMap_MembersInjector implements MembersInjector<EventYandexMap> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public EventYandexMap_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<EventYandexMap> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new EventYandexMap_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(EventYandexMap instance) {
    injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
  }

  /**
   * Can be called on its own to place a repository that is already in hand, with no provider
   * involved; no argument is checked before the assignment.
   */
  public static void injectPreferencesRepositoryImpl(EventYandexMap instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
