/*
 * Fills the preferencesRepositoryImpl field of an EventGoogleMap that already exists, using a
 * Dagger Provider kept since construction; injectMembers asks that provider for a value and hands
 * it to the static setter, which writes the field directly.
 */
package beltenix.omnicomm.fragment.proxy.event.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class EventGoogleMap_MembersInjector implements MembersInjector<EventGoogleMap> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public EventGoogleMap_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<EventGoogleMap> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new EventGoogleMap_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(EventGoogleMap instance) {
    // The provider is asked again on every call, so whether several maps share one repository
    // depends on how that provider is bound.
    injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
  }

  public static void injectPreferencesRepositoryImpl(EventGoogleMap instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
