/*
 * Dagger members injector for OmnicommApplication that sets its preferencesRepositoryImpl field.
 * injectMembers draws one repository from the stored provider on each call and hands it to the
 * static injectPreferencesRepositoryImpl.
 */
package beltenix.omnicomm.system.application;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class OmnicommApplication_MembersInjector implements MembersInjector<OmnicommApplication> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public OmnicommApplication_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<OmnicommApplication> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new OmnicommApplication_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(OmnicommApplication instance) {
    // Each injectMembers call queries the provider again, so injecting twice may replace the field
    // with a different repository unless the binding is scoped.
    injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
  }

  public static void injectPreferencesRepositoryImpl(
      OmnicommApplication instance, PreferencesRepositoryImpl preferencesRepositoryImpl) {
    // Plain assignment needs the field to be non-private, since this injector writes it directly.
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
