/*
 * Gives a NewMapFragment its preferences repository. Each time injectMembers runs, the value is
 * read from a Dagger provider held since construction; the static inject method instead sets a
 * supplied value directly.
 */
package beltenix.omnicomm.fragment.new_map;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class NewMapFragment_MembersInjector implements MembersInjector<NewMapFragment> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public NewMapFragment_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<NewMapFragment> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    // A thin factory over the constructor. The provider is stored without validation and is first
    // used when injectMembers runs.
    return new NewMapFragment_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(NewMapFragment instance) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImplProvider.get();
  }

  public static void injectPreferencesRepositoryImpl(
      NewMapFragment instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    // Overwrites any value that injectMembers set earlier.
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
