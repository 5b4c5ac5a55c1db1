/*
 * Dagger members injector that fills FirebaseDeviceIdService's preferencesRepository field.
 * injectMembers takes one repository from the provider on each call and passes it to the static
 * injectPreferencesRepository, which also accepts a repository supplied directly.
 */
package beltenix.omnicomm.system;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class FirebaseDeviceIdService_MembersInjector implements MembersInjector<FirebaseDeviceIdService> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryProvider;

  public FirebaseDeviceIdService_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  public static MembersInjector<FirebaseDeviceIdService> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryProvider) {
    return new FirebaseDeviceIdService_MembersInjector(preferencesRepositoryProvider);
  }

  @Override
  public void injectMembers(FirebaseDeviceIdService instance) {
    // Whether each call gets a fresh repository or a shared one depends on how the provider was
    // bound.
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
  }

  public static void injectPreferencesRepository(
      FirebaseDeviceIdService instance, PreferencesRepositoryImpl preferencesRepository) {
    // Direct field assignment works only because the field is not private and this class sits in
    // the same package.
    instance.preferencesRepository = preferencesRepository;
  }
}
