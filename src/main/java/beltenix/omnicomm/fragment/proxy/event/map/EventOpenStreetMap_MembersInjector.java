/*
 * Sets the preferencesRepositoryImpl field on an existing EventOpenStreetMap: the Dagger Provider
 * passed to the constructor or to create supplies the value each time injectMembers runs, and the
 * static setter does the write.
 */
package beltenix.omnicomm.fragment.proxy.event.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class EventOpenStreetMap_MembersInjector implements MembersInjector<EventOpenStreetMap> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public EventOpenStreetMap_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<EventOpenStreetMap> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new EventOpenStreetMap_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(EventOpenStreetMap instance) {
    injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
  }

  public static void injectPreferencesRepositoryImpl(EventOpenStreetMap instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    // This is a direct field write, so the target field cannot be private; a null instance throws
    // NullPointerException here, while a null repository is stored as is.
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
